// Stand-in for the thermal camera SDK's ThermalImageFile; only named by Fusion.
package com.zentetor.thermalsdk.image;

public interface ThermalImageFile {
}
