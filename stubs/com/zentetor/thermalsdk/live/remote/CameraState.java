// Stand-in for the thermal camera SDK's remote CameraState; only named by RemoteControl.
package com.zentetor.thermalsdk.live.remote;

public class CameraState {
}
