// Stand-in for the thermal camera SDK's remote Focus; only named by RemoteControl.
package com.zentetor.thermalsdk.live.remote;

public class Focus {
}
