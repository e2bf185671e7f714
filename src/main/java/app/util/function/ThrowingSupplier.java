package app.util.function;

/**
 * A fork of {@link java.util.function.Supplier} that can throw an exception.
 */
public interface ThrowingSupplier<T, E extends Throwable> {

  /**
   * Returns a value, or throws E.
   */
  T get() throws E;

}
