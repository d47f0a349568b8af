// Stand-in for the thermal camera SDK's display settings; ThermalImage reads the zoom fields.
package com.zentetor.thermalsdk.image;

public class DisplaySettings {
    public float zoomFactor;
    public int zoomPanX;
    public int zoomPanY;
}
