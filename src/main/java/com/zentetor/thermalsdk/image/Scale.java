package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.image.palettes.Palette;

/**
 * The scale contains information about how thermal values are translated into colors.
 **/
public final class Scale {
    private ThermalImage mThermalImage;

    /**
     * Private, so Java code cannot create a Scale. ThermalImage.getScale returns instances from
     * native code.
     */
    private Scale() {

    }

    /**
     * @return A ThermalValue that determines the minimum color value.
     */
    public native ThermalValue getRangeMin();

    /**
     * @return A ThermalValue that determines the maximum color value.
     */
    public native ThermalValue getRangeMax();

    /**
     * Sets min and max values of the scale range.
     *
     * @param min A ThermalValue
     * @param max A ThermalValue
     */
    public native void setRange(ThermalValue min, ThermalValue max);

    /**
     * Set the minimum value of the scale range, keeping the current maximum.
     *
     * @param rangeMin ThermalValue indicating the min range.
     */
    public void setRangeMin(ThermalValue rangeMin) {
        // The current maximum is read back from native state and sent again unchanged, so both
        // bounds always go through the single setRange call.
        setRange(rangeMin, getRangeMax());
    }

    /**
     * Set the maximum value of the scale range, keeping the current minimum.
     *
     * @param rangeMax ThermalValue indicating the max range.
     */
    public void setRangeMax(ThermalValue rangeMax) {
        // Mirror of setRangeMin. The current minimum is read first and passed with the new maximum
        // in one setRange call.
        setRange(getRangeMin(), rangeMax);
    }

    /**
     * Returns the internal image used for the scale.
     *
     * @return a JavaImageBuffer of the scale image.
     */
    public JavaImageBuffer getImage() {
        return nativeGetScaleImage();
    }

    /**
     * @return an image of the fixed full range scale.
     */
    public JavaImageBuffer getFixedFullRangeScaleImage() {
        return nativeGetFixedFullRangeScaleImage();
    }

    /**
     * Retrieves an image which shows the entire fixed scale for a palette.
     *
     * @param palette - the palette used with the thermal image.
     * @return A JavaImageBuffer with an image.
     */
    public static JavaImageBuffer getFixedFullRangeScaleImage(Palette palette) {
        // Static, so only a palette is needed, not an image. The result shows the palette's whole
        // fixed scale.
        return nativeGetFixedFullRangeScaleImageForPalette(palette);
    }

    /**
     * Enables or disables auto adjust of the scale.
     *
     * @param isAutoAdjustEnabled boolean true if the scale range should be adjusted automatically, false if it is adjusted manually.
     */
    public native void enableAutoAdjust(boolean isAutoAdjustEnabled);

    /**
     * @return Whether the scale is adjusted automatically.
     */
    public native boolean isAutoAdjustEnabled();

    native boolean isUseUnderflowAndOverflowColors();

    /**
     * Package-private. The setter goes through a private native method, while the matching getter
     * is itself native.
     */
    void setUseUnderflowAndOverflowColors(boolean isUseUnderflowAndOverflowColors) {
        setUseUnderflowAndOverflowColorsNative(isUseUnderflowAndOverflowColors);
    }

    native boolean isUseBelowAndAboveSpanColors();

    /**
     * Same pattern as the underflow and overflow colors. Writes go through the private native
     * setter.
     */
    void setUseBelowAndAboveSpanColors(boolean isUseBelowAndAboveSpanColors) {
        setUseBelowAndAboveSpanColorsNative(isUseBelowAndAboveSpanColors);
    }

    /**
     * Not yet implemented.
     *
     * @return always false.
     */
    boolean isUseGfScale() {
        return false;
    }

    /**
     * Enables/disables GF Scale. Not yet implemented.
     */
    void setUseGfScale(boolean useGfScale) {

    }

    double getLevel() {
        return 0.0;
    }

    void setLevel(double level) {

    }

    double getSpan() {
        return 0.0;
    }

    void setSpan(double span) {
    }

    AutoGainControl getAutoGainControl() {
        return null;
    }

    void setAutoGainControl(AutoGainControl autoGainControl) {

    }

    private native double[] getAutoAdjustNative();


    @Override
    public String toString() {
        // Every value here is read by a native call, so the text reflects live native state rather
        // than cached fields.
        return "Scale [mIsAutoAdjust=" + isAutoAdjustEnabled() + ", mRangeMin=" + getRangeMin() + ", mRangeMax=" + getRangeMax() + "]";
    }


    private native JavaImageBuffer nativeGetScaleImage();

    private native JavaImageBuffer nativeGetFixedFullRangeScaleImage();

    private static native JavaImageBuffer nativeGetFixedFullRangeScaleImageForPalette(Palette palette);

    private native void setUseUnderflowAndOverflowColorsNative(boolean isUseUnderflowAndOverflowColors);

    private native void setUseBelowAndAboveSpanColorsNative(boolean isUseBelowAndAboveSpanColors);


}
