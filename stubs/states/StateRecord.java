package states;

/**
 * Stand-in for the runtime's StateRecord, a type that a step keeps across suspension.
 */
public interface StateRecord {
}
