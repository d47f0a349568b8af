// Stand-in for the thermal camera SDK's palette: a named colour ramp from cold to hot.
package com.zentetor.thermalsdk.image.palettes;

public final class Palette {
    public final String name;
    /**
     * Colours (0xAARRGGBB) evenly spaced from the coldest to the hottest end of the ramp.
     */
    private final int[] stops;

    Palette(String name, int... stops) {
        this.name = name;
        this.stops = stops;
    }

    /**
     * @param t position on the ramp, 0 the cold end and 1 the hot end; clamped to 0..1.
     * @return the colour there, blended linearly between the two nearest stops.
     */
    public int colorAt(double t) {
        double p = Math.max(0, Math.min(1, t)) * (stops.length - 1);
        int i = Math.min((int) p, stops.length - 2);
        double f = p - i;
        int a = stops[i];
        int b = stops[i + 1];
        int color = 0xFF000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            int ca = (a >> shift) & 0xFF;
            int cb = (b >> shift) & 0xFF;
            color |= ((int) Math.round(ca + (cb - ca) * f)) << shift;
        }
        return color;
    }

    @Override
    public String toString() {
        return "Palette{" + name + "}";
    }
}
