// Stand-in for the thermal camera SDK's ZoomSettings; only named by the SDK's own classes.
package com.zentetor.thermalsdk.image;

public class ZoomSettings {
}
