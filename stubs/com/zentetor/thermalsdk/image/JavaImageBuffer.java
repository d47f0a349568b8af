// Stand-in for the thermal camera SDK's image buffer: the pixels of a rendered image.
package com.zentetor.thermalsdk.image;

public final class JavaImageBuffer {

    public enum Format {
        /** One int per pixel, 0xAARRGGBB. */
        ARGB_8888
    }

    public final int width;
    public final int height;
    public final Format format;
    /**
     * Row by row, width * height entries.
     */
    public final int[] pixels;

    public JavaImageBuffer(int width, int height, Format format, int[] pixels) {
        if (pixels.length != width * height) {
            throw new IllegalArgumentException("expected " + width * height + " pixels, got " + pixels.length);
        }
        this.width = width;
        this.height = height;
        this.format = format;
        this.pixels = pixels;
    }
}
