// Stand-in for the thermal camera SDK's ThermalFusion settings; only named by Fusion.
package com.zentetor.thermalsdk.image.fusion;

public class ThermalFusion {
}
