// Stand-in for the thermal camera SDK's communication interfaces: how a camera is reached.
package com.zentetor.thermalsdk.live;

public enum CommunicationInterface {
    EMULATOR, USB
}
