package app.coroutine;

import continuation.SuspendContinuation;
import outcome.ResultWrapper;
import suspension.SuspendSignal;

/**
 * Continuation for stepFour, which keeps only the result and label.
 */
public final class StepFourContinuation extends SuspendContinuation {
    public final StepOwner owner;
    public Object result;
    public int label;

    public StepFourContinuation(StepOwner owner, SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the state machine as being resumed
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.stepFour(null, this);
        return value == SuspendSignal.COROUTINE_SUSPENDED ? value : new ResultWrapper(value);
    }
}
