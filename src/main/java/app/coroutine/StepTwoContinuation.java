/*
 * Coroutine continuation for StepOwner.stepTwo carrying a stored object and a StateHolder;
 * invokeSuspend saves the resume value, flags label and re-enters stepTwo with two nulls and this
 * continuation.
 */
package app.coroutine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import outcome.ResultWrapper;
import states.StateHolder;

public final class StepTwoContinuation extends ContinuationImpl {
    public final StepOwner owner;
    public Object stored;
    public StateHolder state;
    public Object result;
    public int label;

    public StepTwoContinuation(StepOwner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the state machine as being resumed
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.stepTwo(null, null, this);
        // COROUTINE_SUSPENDED is returned as is; any other value from stepTwo is wrapped in
        // ResultWrapper.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new ResultWrapper(value);
    }
}
