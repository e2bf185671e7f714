package app.util.function;

/**
 * A fork of {@link java.util.function.Supplier} that can throw an exception.
 */
public interface ThrowingSupplier<T, E extends Throwable> {

  /**
   * Declared type parameter E is not in the throws clause.
   */
  T get();

}
