// Stand-in for the thermal camera SDK's palette manager: the built-in colour ramps.
package com.zentetor.thermalsdk.image.palettes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PaletteManager {

    private static final List<Palette> DEFAULT_PALETTES = Collections.unmodifiableList(Arrays.asList(
            new Palette("iron", 0xFF000000, 0xFF20008C, 0xFFB4008C, 0xFFF08C00, 0xFFFFE040, 0xFFFFFFFF),
            new Palette("rainbow", 0xFF0000A0, 0xFF00B4FF, 0xFF00C800, 0xFFFFFF00, 0xFFFF8000, 0xFFE00000),
            new Palette("arctic", 0xFF000030, 0xFF0050C8, 0xFF80E0FF, 0xFFFFFFFF, 0xFFFFC800),
            new Palette("lava", 0xFF000000, 0xFF500000, 0xFFC81E00, 0xFFFF9600, 0xFFFFFFC8),
            new Palette("white hot", 0xFF000000, 0xFFFFFFFF),
            new Palette("black hot", 0xFFFFFFFF, 0xFF000000)));

    private PaletteManager() {
    }

    /**
     * @return the same read-only list of palettes on every call; the first is the default.
     */
    public static List<Palette> getDefaultPalettes() {
        return DEFAULT_PALETTES;
    }
}
