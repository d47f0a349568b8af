// Stand-in for the thermal camera SDK's remote callback OnReceived; only named by RemoteControl.
package com.zentetor.thermalsdk.live.remote;

public interface OnReceived<T> {
}
