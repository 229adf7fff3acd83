/*
 * Sends debug-level messages to the Android log under the given tag.
 */
package app.base.util;

import android.util.Log;

public class AppLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
