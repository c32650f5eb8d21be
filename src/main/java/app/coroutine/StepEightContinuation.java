package app.coroutine;

import continuation.SuspendContinuation;
import outcome.ResultWrapper;
import states.StateRecord;
import suspension.SuspendSignal;

/**
 * Continuation holding stepEight's locals and label across suspension points.
 */
public final class StepEightContinuation extends SuspendContinuation {
    public final StepOwner owner;
    public StepOwner stored;
    public StateRecord state;
    public Object result;
    public int label;

    public StepEightContinuation(StepOwner owner, SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the state machine as being resumed
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.stepEight(null, null, this);
        return value == SuspendSignal.COROUTINE_SUSPENDED ? value : new ResultWrapper(value);
    }
}
