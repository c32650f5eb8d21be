package callback;

import android.content.Intent;

/**
 * Stand-in for the runtime's activity result: the result code and the returned Intent.
 */
public class ActivityResultData {
    public final int resultCode;
    public final Intent data;

    public ActivityResultData(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
