package states;

/**
 * Stand-in for the runtime's StateHolder, a type that a step keeps across suspension.
 */
public interface StateHolder {
}
