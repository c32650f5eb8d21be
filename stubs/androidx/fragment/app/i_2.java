package androidx.fragment.app;

/**
 * Stand-in for the context type that an activity contract is given; nothing calls it.
 */
public class i_2 {
}
