package app.util.function;

/**
 * Maps an input to an output.
 */
public interface Function<I, O> {

  /**
   * Maps one input to one output; called once per value.
   */
  O apply(I input);

}
