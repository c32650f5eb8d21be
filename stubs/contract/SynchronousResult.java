package contract;

/**
 * Stand-in for the runtime's synchronous result of an activity contract; nothing reads it.
 */
public class SynchronousResult {
}
