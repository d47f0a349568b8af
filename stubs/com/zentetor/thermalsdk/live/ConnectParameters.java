// Stand-in for the thermal camera SDK's connect parameters; the emulated camera needs none.
package com.zentetor.thermalsdk.live;

public class ConnectParameters {
}
