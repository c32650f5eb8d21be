/*
 * Coroutine continuation for StepOwner.stepThree carrying a stored owner and a StateReader;
 * invokeSuspend saves the resume value, flags label and calls stepThree again with two nulls and
 * itself.
 */
package app.coroutine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import outcome.ResultWrapper;
import states.StateReader;

public final class StepThreeContinuation extends ContinuationImpl {
    public final StepOwner owner;
    public StepOwner stored;
    public StateReader state;
    public Object result;
    public int label;

    public StepThreeContinuation(StepOwner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the state machine as being resumed
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.stepThree(null, null, this);
        // The suspension marker passes through unchanged; a finished value is returned inside a
        // ResultWrapper.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new ResultWrapper(value);
    }
}
