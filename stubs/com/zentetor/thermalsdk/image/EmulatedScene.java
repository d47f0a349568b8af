// Stand-in for the thermal camera SDK's native image core: the emulated scene a camera sees, and the
// temperature field of each frame, kept under the native handle of its ThermalImage.
package com.zentetor.thermalsdk.image;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class EmulatedScene {

    /**
     * The temperature in °C at pixel (x, y) of a width x height frame.
     */
    public interface Field {
        double celsius(int x, int y, int width, int height);
    }

    public static final double ROOM_CELSIUS = 21.0;
    public static final double WARM_CELSIUS = 34.0;

    /**
     * A room at ROOM_CELSIUS with one warm disc in the upper left: centred at (0.3 width, 0.3
     * height), radius 0.15 of the shorter side, WARM_CELSIUS at its centre falling to room
     * temperature at its edge. The image centre is outside the disc and reads ROOM_CELSIUS.
     */
    public static final Field ROOM_WITH_WARM_DISC = new Field() {
        @Override
        public double celsius(int x, int y, int width, int height) {
            double dx = x - 0.3 * width;
            double dy = y - 0.3 * height;
            double r = 0.15 * Math.min(width, height);
            double d2 = (dx * dx + dy * dy) / (r * r);
            return d2 < 1 ? ROOM_CELSIUS + (WARM_CELSIUS - ROOM_CELSIUS) * (1 - d2) : ROOM_CELSIUS;
        }
    };

    /**
     * One captured frame: its size, its number and its temperatures in °C, row by row.
     */
    public static final class Frame {
        public final int width;
        public final int height;
        public final long number;
        public final double[] celsius;

        Frame(int width, int height, long number, double[] celsius) {
            this.width = width;
            this.height = height;
            this.number = number;
            this.celsius = celsius;
        }
    }

    private static volatile Field scene = ROOM_WITH_WARM_DISC;
    private static final Map<Long, Frame> frames = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();

    private EmulatedScene() {
    }

    /**
     * Sets what every camera sees from its next frame on; null restores ROOM_WITH_WARM_DISC.
     */
    public static void set(Field field) {
        scene = field != null ? field : ROOM_WITH_WARM_DISC;
    }

    /**
     * @return a new ThermalImage of width x height holding a first frame of the scene.
     */
    public static ThermalImage open(int width, int height) {
        long handle = handles.incrementAndGet();
        frames.put(handle, render(width, height, 1));
        ThermalImage image = new ThermalImage();
        image.setNativeObject(handle, true);
        return image;
    }

    /**
     * Replaces the image's frame by a new one of the scene as it is now.
     */
    public static void capture(ImageBase image) {
        Frame last = frame(image);
        if (last != null) {
            frames.put(image.mNativeObject, render(last.width, last.height, last.number + 1));
        }
    }

    /**
     * @return the image's current frame, or null when it has none (closed).
     */
    public static Frame frame(ImageBase image) {
        return image.mNativeObject != 0 ? frames.get(image.mNativeObject) : null;
    }

    static void release(long handle) {
        frames.remove(handle);
    }

    private static Frame render(int width, int height, long number) {
        Field field = scene;
        double[] celsius = new double[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                celsius[y * width + x] = field.celsius(x, y, width, height);
            }
        }
        return new Frame(width, height, number, celsius);
    }
}
