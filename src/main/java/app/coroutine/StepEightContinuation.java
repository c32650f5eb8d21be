/*
 * Coroutine continuation for StepOwner.stepEight: the constructor links it to the caller's
 * completion, and invokeSuspend saves the resume value, flags label and re-enters stepEight with
 * itself, passing null for the other two arguments.
 */
package app.coroutine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import outcome.ResultWrapper;
import states.StateRecord;

public final class StepEightContinuation extends ContinuationImpl {
    public final StepOwner owner;
    public StepOwner stored;
    public StateRecord state;
    public Object result;
    public int label;

    public StepEightContinuation(StepOwner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the state machine as being resumed
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.stepEight(null, null, this);
        // COROUTINE_SUSPENDED is passed through unchanged so the caller keeps waiting; any other
        // value is boxed in ResultWrapper.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new ResultWrapper(value);
    }
}
