package states;

/**
 * Stand-in for the runtime's StateChange, a type that a step keeps across suspension.
 */
public interface StateChange {
}
