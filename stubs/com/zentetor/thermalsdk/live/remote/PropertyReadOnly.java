// Stand-in for the thermal camera SDK's read-only remote property that can be subscribed to.
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

public interface PropertyReadOnly<T> extends PropertyNonsubscribableAndReadOnly<T> {
    ErrorCode subscribe(OnReceived<T> updates);

    void unsubscribe();
}
