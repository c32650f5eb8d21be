package suspension;

/**
 * Stand-in for the coroutine runtime's marker that a step has suspended.
 */
public enum SuspendSignal {
    COROUTINE_SUSPENDED
}
