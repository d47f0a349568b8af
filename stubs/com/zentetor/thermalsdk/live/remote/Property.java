// Stand-in for the thermal camera SDK's remote property: what RemoteControl's accessors return.
package com.zentetor.thermalsdk.live.remote;

public interface Property<T> {
}
