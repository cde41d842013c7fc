/*
 * Writes the item a caller reports as an error to the log, under the tag ErrorLogger.
 */
package logging;

import android.util.Log;

public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Object item) {
        Log.e(TAG, String.valueOf(item));
    }
}
