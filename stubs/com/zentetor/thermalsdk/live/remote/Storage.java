// Stand-in for the thermal camera SDK's remote Storage; only named by RemoteControl.
package com.zentetor.thermalsdk.live.remote;

public class Storage {
}
