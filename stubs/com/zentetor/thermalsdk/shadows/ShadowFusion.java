// Stand-in for the native part of the thermal camera SDK's Fusion, as a Robolectric shadow: keeps
// the fusion mode and renders the visual photo of the frame's scene.
package com.zentetor.thermalsdk.shadows;

import com.zentetor.thermalsdk.image.EmulatedScene;
import com.zentetor.thermalsdk.image.JavaImageBuffer;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.fusion.Fusion;
import com.zentetor.thermalsdk.image.fusion.FusionMode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@Implements(value = Fusion.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowFusion {

    @RealObject
    private Fusion realFusion;

    FusionMode mode = FusionMode.THERMAL_ONLY;

    @Implementation
    protected void setFusionMode(FusionMode fusionMode) {
        mode = fusionMode;
    }

    @Implementation
    protected JavaImageBuffer nativeGetPhoto() {
        ThermalImage image = ReflectionHelpers.getField(realFusion, "mThermalImage");
        EmulatedScene.Frame frame = ShadowThermalImage.frameOf(image);
        return new JavaImageBuffer(frame.width, frame.height, JavaImageBuffer.Format.ARGB_8888, photo(frame));
    }

    /**
     * What a visual camera sees of the scene: a light background (the frame's median temperature)
     * with everything warmer or colder drawn darker, the more so the further it is from the
     * background.
     */
    static int[] photo(EmulatedScene.Frame frame) {
        double[] sorted = frame.celsius.clone();
        Arrays.sort(sorted);
        double background = sorted[sorted.length / 2];
        int[] pixels = new int[frame.celsius.length];
        for (int i = 0; i < pixels.length; i++) {
            int grey = 220 - (int) Math.min(160, 12 * Math.abs(frame.celsius[i] - background));
            pixels[i] = 0xFF000000 | grey << 16 | grey << 8 | grey;
        }
        return pixels;
    }
}
