// Stand-in for the thermal camera SDK's remote Battery; only named by RemoteControl.
package com.zentetor.thermalsdk.live.remote;

public class Battery {
}
