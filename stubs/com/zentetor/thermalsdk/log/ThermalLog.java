// Stand-in for the thermal camera SDK's logger: writes to android.util.Log at the level that was
// set.
package com.zentetor.thermalsdk.log;

import android.util.Log;

public final class ThermalLog {

    /**
     * From quiet to verbose. A message is written when its level is not above the level set.
     */
    public enum LogLevel {
        NONE, ERROR, DEBUG
    }

    private static volatile LogLevel level = LogLevel.ERROR;

    private ThermalLog() {
    }

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void d(String tag, String message) {
        if (level.compareTo(LogLevel.DEBUG) >= 0) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (level.compareTo(LogLevel.ERROR) >= 0) {
            Log.e(tag, message);
        }
    }
}
