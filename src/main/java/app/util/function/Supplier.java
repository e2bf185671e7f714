package app.util.function;

/**
 * Supplies a value.
 */
public interface Supplier<T> {

  /**
   * Returns a value each time it is called; no argument is taken.
   */
  T get();

}
