/*
 * Checks that stepTwo suspends on first entry. It then drives a StepTwoContinuation by hand to see
 * that resuming wraps the given value and keeps the label, the saved argument and the holder.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import outcome.ResultWrapper;
import states.StateHolder;

public class StepOwnerTest {

    @Test
    public void aSuspendedStepResumesWithTheValueItIsGiven() {
        StepOwner owner = new StepOwner();
        StateHolder holder = new StateHolder() {};
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, owner.stepTwo("saved", holder, null));

        // The continuation is built and labelled by hand because the first call returns only the
        // suspension marker.
        StepTwoContinuation continuation = new StepTwoContinuation(owner, null);
        continuation.stored = "saved";
        continuation.state = holder;
        continuation.label = 1;
        Object resumed = continuation.invokeSuspend("value");

        assertEquals("value", ((ResultWrapper) resumed).value);
        assertEquals(1, continuation.label);
        assertEquals("saved", continuation.stored);
        assertSame(holder, continuation.state);
    }
}
