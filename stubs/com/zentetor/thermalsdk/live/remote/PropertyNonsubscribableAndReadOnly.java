// Stand-in for the thermal camera SDK's read-only remote property without subscription.
package com.zentetor.thermalsdk.live.remote;

public interface PropertyNonsubscribableAndReadOnly<T> extends Property<T> {
    boolean isAvailable();

    void get(OnReceived<T> cb, OnRemoteError onError);

    T getSync();
}
