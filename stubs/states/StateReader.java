package states;

/**
 * Stand-in for the runtime's StateReader, a type that a step keeps across suspension.
 */
public interface StateReader {
}
