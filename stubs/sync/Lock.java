package sync;

/**
 * Stand-in for the runtime's Lock, a type that a step keeps across suspension.
 */
public interface Lock {
}
