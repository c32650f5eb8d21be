package continuation;

/**
 * Stand-in for the coroutine runtime's continuation: keeps its completion and resumes its step
 * through invokeSuspend.
 */
public abstract class SuspendContinuation {
    public final SuspendContinuation completion;

    public SuspendContinuation(SuspendContinuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
