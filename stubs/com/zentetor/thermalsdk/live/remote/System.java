// Stand-in for the thermal camera SDK's remote System; only named by RemoteControl.
package com.zentetor.thermalsdk.live.remote;

public class System {
}
