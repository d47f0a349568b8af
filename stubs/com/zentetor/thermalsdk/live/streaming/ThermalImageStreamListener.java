// Stand-in for the thermal camera SDK's stream listener: told when a new frame is ready.
package com.zentetor.thermalsdk.live.streaming;

public interface ThermalImageStreamListener {
    void onImageReceived();
}
