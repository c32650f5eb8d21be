/*
 * Coroutine continuation for StepOwner.stepFour, holding only the owner, the last resume value and
 * label; invokeSuspend records the value, flags label and re-enters stepFour with itself.
 */
package app.coroutine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import outcome.ResultWrapper;

public final class StepFourContinuation extends ContinuationImpl {
    public final StepOwner owner;
    public Object result;
    public int label;

    public StepFourContinuation(StepOwner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the state machine as being resumed
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.stepFour(null, this);
        // Returns COROUTINE_SUSPENDED untouched while stepFour is still waiting, otherwise the
        // value inside a ResultWrapper.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new ResultWrapper(value);
    }
}
