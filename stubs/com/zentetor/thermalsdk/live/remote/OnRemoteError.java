// Stand-in for the thermal camera SDK's remote callback OnRemoteError; only named by RemoteControl.
package com.zentetor.thermalsdk.live.remote;

public interface OnRemoteError {
}
