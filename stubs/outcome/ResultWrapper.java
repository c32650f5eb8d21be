package outcome;

/**
 * Stand-in for the coroutine runtime's result: holds the value that a step completed with.
 */
public final class ResultWrapper {
    public final Object value;

    public ResultWrapper(Object value) {
        this.value = value;
    }
}
