// Stand-in for the thermal camera SDK's connection status listener.
package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;

public interface ConnectionStatusListener {
    /**
     * Called when a connected camera is lost without disconnect() being called.
     */
    void onDisconnected(ErrorCode errorCode);
}
