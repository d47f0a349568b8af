// Stand-in for the thermal camera SDK's remote Calibration; only named by RemoteControl.
package com.zentetor.thermalsdk.live.remote;

public class Calibration {
}
