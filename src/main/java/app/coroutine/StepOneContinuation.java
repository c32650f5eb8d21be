/*
 * Coroutine continuation for StepOwner.stepOne that also carries a stored object and a Lock field;
 * each invokeSuspend saves the resume value, flags label and re-enters stepOne with null arguments
 * and itself.
 */
package app.coroutine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import outcome.ResultWrapper;
import sync.Lock;

public final class StepOneContinuation extends ContinuationImpl {
    public final StepOwner owner;
    public Object stored;
    public Lock state;
    public Object result;
    public int label;

    public StepOneContinuation(StepOwner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the state machine as being resumed
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.stepOne(null, null, this);
        // Only a non-suspended result is wrapped in ResultWrapper; the marker must stay bare for
        // the caller to detect it.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new ResultWrapper(value);
    }
}
