package app.coroutine;

import continuation.SuspendContinuation;
import outcome.ResultWrapper;
import suspension.SuspendSignal;
import sync.Lock;

/**
 * Continuation holding stepSeven's locals and label across suspension points.
 */
public final class StepSevenContinuation extends SuspendContinuation {
    public final StepOwner owner;
    public Object stored;
    public Lock state;
    public Object result;
    public int label;

    public StepSevenContinuation(StepOwner owner, SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the state machine as being resumed
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.stepSeven(null, null, this);
        return value == SuspendSignal.COROUTINE_SUSPENDED ? value : new ResultWrapper(value);
    }
}
