// Stand-in for the thermal camera SDK's fusion modes: how the thermal and the visual image are
// combined.
package com.zentetor.thermalsdk.image.fusion;

public enum FusionMode {
    /** The thermal image alone, coloured by the palette. */
    THERMAL_ONLY,
    /** The visual photo alone. */
    VISUAL_ONLY,
    /** The thermal image and the photo mixed half and half. */
    BLENDING,
    /** The thermal image with the photo's edges drawn in. */
    MSX
}
