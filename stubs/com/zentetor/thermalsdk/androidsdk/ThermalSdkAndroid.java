// Stand-in for the thermal camera SDK's Android entry point: keeps the application context for
// USB access and sets the log level.
package com.zentetor.thermalsdk.androidsdk;

import android.content.Context;

import com.zentetor.thermalsdk.log.ThermalLog;

public final class ThermalSdkAndroid {

    private static volatile Context context;

    private ThermalSdkAndroid() {
    }

    public static void init(Context ctx, ThermalLog.LogLevel logLevel) {
        context = ctx.getApplicationContext();
        ThermalLog.setLogLevel(logLevel);
    }

    /**
     * @return the application context given to init, or null before init.
     */
    public static Context getContext() {
        return context;
    }
}
