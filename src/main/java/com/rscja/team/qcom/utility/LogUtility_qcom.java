/*
 * The debug check always uses the tag "rscja", while lines are written under the caller's tag;
 * info lines are written whatever the debug setting.
 */
package com.rscja.team.qcom.utility;

import android.util.Log;

/**
 * Logging for the qcom team's code. Debug lines are written only while the tag "rscja" is loggable
 * at debug level (setprop log.tag.rscja DEBUG on a device).
 */
public class LogUtility_qcom {
    private static final String TAG = "rscja";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void myLogDebug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void myLogInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
