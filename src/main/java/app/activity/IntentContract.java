/*
 * Base for a contract that builds an Intent from an input and parses the returned Intent and
 * result code; getSynchronousResult returns null unless overridden.
 */
package app.activity;

import contract.SynchronousResult;

import android.content.Context;
import android.content.Intent;

public abstract class IntentContract {
    public SynchronousResult getSynchronousResult(Context context, Object input) {
        return null;
    }

    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(Intent intent, int resultCode);
}
