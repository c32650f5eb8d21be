/*
 * Implements nine suspending steps as hand-written state machines in the continuation-passing form
 * that Kotlin coroutines use: every method takes a completion continuation and returns either
 * COROUTINE_SUSPENDED or a result. On first entry a method builds its own ContinuationImpl
 * subclass around the completion, stores any arguments there, moves the label from 0 to 1 and
 * suspends. When the method is called again with that continuation after the label's sign bit has
 * been set, it clears the bit and returns the continuation's result field. That value therefore
 * comes from whatever filled the field before the call. The class has no fields, so all per-call
 * state lives in the continuations.
 */
package app.coroutine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import states.StateChange;
import states.StateHolder;
import states.StateReader;
import states.StateRecord;
import sync.Lock;

/**
 * Owner of the nine suspending steps. Each step suspends on first entry with its arguments saved
 * in its continuation, and completes with the value that it is resumed with.
 */
public final class StepOwner {

    /**
     * Returns COROUTINE_SUSPENDED on the first call and the resumed value on the second call.
     * stored and state are kept in a StepOneContinuation so that they survive between the two
     * calls.
     */
    public Object stepOne(Object stored, Lock state, ContinuationImpl completion) {
        StepOneContinuation continuation;
        // The label's sign bit marks a resume. A continuation is reused only if it is of this
        // step's own type and has that bit set. Any other completion, including null, gets a new
        // continuation built around it.
        if (completion instanceof StepOneContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            continuation = resumed;
            // Subtracting Integer.MIN_VALUE clears only the sign bit, because that bit is known to
            // be set. For example, a label of 0x80000001 becomes 1, which then selects the resume
            // branch below.
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StepOneContinuation(this, completion);
        }
        // Label 0 means first entry, so the arguments are saved before suspending. Setting label 1
        // makes the next call take the resume branch instead of suspending again.
        if (continuation.label == 0) {
            continuation.stored = stored;
            continuation.state = state;
            continuation.label = 1;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        stored = continuation.stored;
        state = continuation.state;
        // This method never computes the result itself. It returns whatever the continuation's
        // result field holds at the time of the resume.
        return continuation.result;
    }

    /**
     * Same two-call pattern as stepOne, with a StateHolder kept across the suspension in a
     * StepTwoContinuation.
     */
    public Object stepTwo(Object stored, StateHolder state, ContinuationImpl completion) {
        StepTwoContinuation continuation;
        if (completion instanceof StepTwoContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            continuation = resumed;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StepTwoContinuation(this, completion);
        }
        if (continuation.label == 0) {
            continuation.stored = stored;
            continuation.state = state;
            continuation.label = 1;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        stored = continuation.stored;
        state = continuation.state;
        return continuation.result;
    }

    /**
     * Same pattern, keeping the StepOwner and the StateReader.
     */
    public Object stepThree(StepOwner stored, StateReader state, ContinuationImpl completion) {
        StepThreeContinuation continuation;
        if (completion instanceof StepThreeContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            continuation = resumed;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StepThreeContinuation(this, completion);
        }
        if (continuation.label == 0) {
            continuation.stored = stored;
            continuation.state = state;
            continuation.label = 1;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        stored = continuation.stored;
        state = continuation.state;
        return continuation.result;
    }

    /**
     * Keeps no arguments in its continuation. Only the label moves from 0 to 1 before suspending,
     * and the resume returns the result field.
     */
    public Object stepFour(Object input, ContinuationImpl completion) {
        StepFourContinuation continuation;
        if (completion instanceof StepFourContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            continuation = resumed;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StepFourContinuation(this, completion);
        }
        if (continuation.label == 0) {
            continuation.label = 1;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        return continuation.result;
    }

    /**
     * Same pattern with a single saved argument, the StepOwner passed as stored.
     */
    public Object stepFive(StepOwner stored, ContinuationImpl completion) {
        StepFiveContinuation continuation;
        if (completion instanceof StepFiveContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            continuation = resumed;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StepFiveContinuation(this, completion);
        }
        if (continuation.label == 0) {
            continuation.stored = stored;
            continuation.label = 1;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        stored = continuation.stored;
        return continuation.result;
    }

    /**
     * Same single-argument pattern as stepFive, but with its own StepSixContinuation type. Because
     * of that type check, a stepFive continuation passed here is not taken as a resume.
     */
    public Object stepSix(StepOwner stored, ContinuationImpl completion) {
        StepSixContinuation continuation;
        if (completion instanceof StepSixContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            continuation = resumed;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StepSixContinuation(this, completion);
        }
        if (continuation.label == 0) {
            continuation.stored = stored;
            continuation.label = 1;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        stored = continuation.stored;
        return continuation.result;
    }

    /**
     * Takes the same arguments as stepOne but goes through StepSevenContinuation. Each resume
     * check tests only its own continuation type, so the two steps cannot resume each other's
     * continuations.
     */
    public Object stepSeven(Object stored, Lock state, ContinuationImpl completion) {
        StepSevenContinuation continuation;
        if (completion instanceof StepSevenContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            continuation = resumed;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StepSevenContinuation(this, completion);
        }
        if (continuation.label == 0) {
            continuation.stored = stored;
            continuation.state = state;
            continuation.label = 1;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        stored = continuation.stored;
        state = continuation.state;
        return continuation.result;
    }

    /**
     * Same pattern, keeping a StepOwner and a StateRecord.
     */
    public Object stepEight(StepOwner stored, StateRecord state, ContinuationImpl completion) {
        StepEightContinuation continuation;
        if (completion instanceof StepEightContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            continuation = resumed;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StepEightContinuation(this, completion);
        }
        if (continuation.label == 0) {
            continuation.stored = stored;
            continuation.state = state;
            continuation.label = 1;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        stored = continuation.stored;
        state = continuation.state;
        return continuation.result;
    }

    /**
     * Same pattern, keeping an Object and a StateChange.
     */
    public Object stepNine(Object stored, StateChange state, ContinuationImpl completion) {
        StepNineContinuation continuation;
        if (completion instanceof StepNineContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            continuation = resumed;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StepNineContinuation(this, completion);
        }
        if (continuation.label == 0) {
            continuation.stored = stored;
            continuation.state = state;
            continuation.label = 1;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        stored = continuation.stored;
        state = continuation.state;
        return continuation.result;
    }
}
