// Stand-in for the native part of the thermal camera SDK's ThermalImage, as a Robolectric shadow:
// reads the frame's temperatures and colours them through the palette and fusion mode set.
package com.zentetor.thermalsdk.shadows;

import com.zentetor.thermalsdk.image.EmulatedScene;
import com.zentetor.thermalsdk.image.JavaImageBuffer;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.fusion.Fusion;
import com.zentetor.thermalsdk.image.palettes.Palette;
import com.zentetor.thermalsdk.image.palettes.PaletteManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = ThermalImage.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowThermalImage {

    @RealObject
    private ThermalImage realImage;

    private TemperatureUnit temperatureUnit = TemperatureUnit.CELSIUS;
    /**
     * null until set: the first default palette is used.
     */
    private Palette palette;
    private Fusion fusion;

    @Implementation
    protected void setTemperatureUnitNative(TemperatureUnit unit) {
        temperatureUnit = unit;
    }

    /**
     * @return the temperatures inside the rectangle, row by row, in the unit set.
     * @throws IllegalArgumentException when the rectangle is empty or not inside the image.
     */
    @Implementation
    protected double[] getValuesRectNative(Rectangle rectangle) {
        EmulatedScene.Frame frame = frameOf(realImage);
        if (rectangle.width <= 0 || rectangle.height <= 0 || rectangle.x < 0 || rectangle.y < 0
                || rectangle.x + rectangle.width > frame.width || rectangle.y + rectangle.height > frame.height) {
            throw new IllegalArgumentException(rectangle + " is not inside the " + frame.width + "x" + frame.height + " image");
        }
        double[] values = new double[rectangle.width * rectangle.height];
        int i = 0;
        for (int y = rectangle.y; y < rectangle.y + rectangle.height; y++) {
            for (int x = rectangle.x; x < rectangle.x + rectangle.width; x++) {
                values[i++] = inUnit(frame.celsius[y * frame.width + x]);
            }
        }
        return values;
    }

    @Implementation
    protected void setPalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * @return the same Fusion for every call on this image, so its mode stays set.
     */
    @Implementation
    protected Fusion getFusion() {
        if (fusion == null) {
            fusion = ReflectionHelpers.callConstructor(Fusion.class,
                    ReflectionHelpers.ClassParameter.from(ThermalImage.class, realImage));
        }
        return fusion;
    }

    /**
     * The frame as the fusion mode shows it. The thermal part spans the frame's coldest to its
     * warmest value over the palette.
     */
    @Implementation
    protected JavaImageBuffer getImageNative() {
        EmulatedScene.Frame frame = frameOf(realImage);
        ShadowFusion fusionShadow = Shadow.extract(getFusion());
        int[] pixels;
        switch (fusionShadow.mode) {
            case VISUAL_ONLY:
                pixels = ShadowFusion.photo(frame);
                break;
            case BLENDING:
                pixels = blend(thermal(frame), ShadowFusion.photo(frame));
                break;
            case MSX:
                pixels = withEdges(thermal(frame), ShadowFusion.photo(frame), frame.width, frame.height);
                break;
            default:
                pixels = thermal(frame);
                break;
        }
        return new JavaImageBuffer(frame.width, frame.height, JavaImageBuffer.Format.ARGB_8888, pixels);
    }

    /**
     * @throws IllegalStateException when the image has been closed.
     */
    static EmulatedScene.Frame frameOf(ThermalImage image) {
        EmulatedScene.Frame frame = EmulatedScene.frame(image);
        if (frame == null) {
            throw new IllegalStateException("the image is closed");
        }
        return frame;
    }

    private double inUnit(double celsius) {
        switch (temperatureUnit) {
            case FAHRENHEIT:
                return celsius * 9 / 5 + 32;
            case KELVIN:
                return celsius + 273.15;
            default:
                return celsius;
        }
    }

    private int[] thermal(EmulatedScene.Frame frame) {
        Palette ramp = palette != null ? palette : PaletteManager.getDefaultPalettes().get(0);
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (double c : frame.celsius) {
            min = Math.min(min, c);
            max = Math.max(max, c);
        }
        double span = max - min;
        int[] pixels = new int[frame.celsius.length];
        for (int i = 0; i < pixels.length; i++) {
            // A frame of one temperature sits in the middle of the ramp.
            pixels[i] = ramp.colorAt(span > 0 ? (frame.celsius[i] - min) / span : 0.5);
        }
        return pixels;
    }

    /**
     * Each channel the mean of the thermal and the visual pixel.
     */
    private static int[] blend(int[] thermal, int[] photo) {
        int[] pixels = new int[thermal.length];
        for (int i = 0; i < pixels.length; i++) {
            int color = 0xFF000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                color |= ((((thermal[i] >> shift) & 0xFF) + ((photo[i] >> shift) & 0xFF)) / 2) << shift;
            }
            pixels[i] = color;
        }
        return pixels;
    }

    /**
     * The thermal pixels brightened by the strength of the photo's edges (the change in its grey
     * level across each pixel).
     */
    private static int[] withEdges(int[] thermal, int[] photo, int width, int height) {
        int[] pixels = new int[thermal.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int dx = grey(photo, width, Math.min(x + 1, width - 1), y) - grey(photo, width, Math.max(x - 1, 0), y);
                int dy = grey(photo, width, x, Math.min(y + 1, height - 1)) - grey(photo, width, x, Math.max(y - 1, 0));
                int edge = Math.min(255, Math.abs(dx) + Math.abs(dy));
                int t = thermal[y * width + x];
                int color = 0xFF000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    color |= Math.min(255, ((t >> shift) & 0xFF) + edge) << shift;
                }
                pixels[y * width + x] = color;
            }
        }
        return pixels;
    }

    private static int grey(int[] photo, int width, int x, int y) {
        return photo[y * width + x] & 0xFF;
    }
}
