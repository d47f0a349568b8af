// Stand-in for the thermal camera SDK's live camera information; only named by RemoteControl.
package com.zentetor.thermalsdk.live;

public class CameraInformation {
}
