// Stand-in for the thermal camera SDK's writable remote property without subscription.
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

public interface PropertyNonsubscribable<T> extends PropertyNonsubscribableAndReadOnly<T> {
    void set(T value, OnCompletion onCompletion, OnRemoteError onError);

    ErrorCode setSync(T value);
}
