package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.image.fusion.Fusion;
import com.zentetor.thermalsdk.image.measurements.MeasurementShapeCollection;
import com.zentetor.thermalsdk.image.palettes.Palette;
import com.zentetor.thermalsdk.meterlink.model.SensorPoll;
import com.zentetor.thermalsdk.utils.Pair;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
* A thermal image with its palette, scale, units, measurements and fusion settings.
*/
public class ThermalImage extends ImageBase {
    /**
     * Handle of the native colorizer, where 0 means none. When mNativeColorizerOwned is true, this
     * image frees the colorizer on close or finalize; otherwise it is never freed here.
     */
    private long mNativeColorizerPointer = 0;
    private boolean mNativeColorizerOwned = true;

    /**
     * Not creatable outside the SDK directly.
     */
    ThermalImage() {
    }

    /**
     * Wraps an existing native handle. isAllocated is passed unchanged to
     * ImageBase.setNativeObject.
     */
    private ThermalImage(long nativeDataAndPtr, boolean isAllocated) {
        setNativeObject(nativeDataAndPtr, isAllocated);
    }

    /**
     * @return an image representing the thermal data in the image.
     */
    @Override
    public JavaImageBuffer getImage() {
        return getImageNative();
    }

    /**
     * @return the photo of the fusion settings, or null if the image has no fusion.
     * @deprecated Use {@link #getFusion} instead to get a reference to photo
     */
    @Deprecated
    public JavaImageBuffer getPhoto() {
        // getFusion is a native call and is made twice here. A null fusion gives a null photo
        // instead of an exception.
        return getFusion() != null ? getFusion().getPhoto() : null;
    }

    /**
     * @return The distribution of color in the image.
     */
    public ColorDistribution getColorDistribution() {
        return getColorDistributionNative();
    }

    /**
     * @param colorDistribution The ColorDistribution to use.
     */
    public void setColorDistribution(ColorDistribution colorDistribution) {
        setColorDistributionNative(colorDistribution);
    }

    /**
     * @return The distance unit of the image.
     */
    public DistanceUnit getDistanceUnit() {
        return getDistanceUnitNative();
    }

    /**
     * Update image text format of distance values.
     *
     * @param distanceUnit DistanceUnit to set.
     */
    public void setDistanceUnit(DistanceUnit distanceUnit) {
        setDistanceUnitNative(distanceUnit);
    }

    /**
     * @return The temperature unit used in this image.
     */
    public TemperatureUnit getTemperatureUnit() {
        return getTemperatureUnitNative();
    }

    /**
     * Update image text format of temperature values.
     *
     * @param temperatureUnit Temperature unit to set.
     */
    public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
        setTemperatureUnitNative(temperatureUnit);
    }

    /**
     * @return the collected measurement shapes on this image.
     */
    public MeasurementShapeCollection getMeasurements() {
        return getMeasurementsNative();
    }

    /**
     * Getter for display settings for the image.
     *
     * @return DisplaySettings of this image.
     */
    public DisplaySettings getDisplaySettings() {
        return getDisplaySettingsNative();
    }

    /**
     * Setter for display settings of this image.
     *
     * @param displaySettings Settings to attach to the image
     */
    public void setDisplaySettings(DisplaySettings displaySettings) {
        // Only zoom factor and the two pan values are sent. A null displaySettings throws
        // NullPointerException before any native call.
        setDisplaySettingsNative(displaySettings.zoomFactor, displaySettings.zoomPanX, displaySettings.zoomPanY);
    }

    /**
     * Get a list of external sensors signals tied to the image.
     * @return the sensors signals registered when taking the picture.
     */
    public List<SensorPoll> getExternalSensors() {
        // Arrays.asList returns a fixed-size list backed by the array. set works, but add and
        // remove throw UnsupportedOperationException.
        return Arrays.asList(getExternalSensorsNative());
    }

    /**
     * @param texts A list of Pairs containing strings in index 0 and values in index 1.
     * Note!  Will overwrite all existing text annotations.
     */
    public void setTextAnnotations(List<Pair<String,String>> texts) {
        // Flattens the pairs into one array, with text at even indexes and value at odd ones. For
        // example, (a,1),(b,2) becomes [a,1,b,2]. An empty list still makes the native call with a
        // zero-length array, and a null list throws NullPointerException.
        String[] textString = new String[texts.size()*2];
        int i = 0;
        for (Pair<String,String> pair : texts) {
            textString[i] = pair.first;
            textString[i+1] = pair.second;
            i += 2;
        }
        setTextAnnotationsNative(textString);
    }

    /**
     * @return A list of Pairs containing strings in index 0 and values in index 1.
     */
    public native List<Pair<String,String>> getTextAnnotations();

    /**
     * Obtains an array of thermal values, one for each point, in the same order as the points.
     *
     * @param points A list of points from where the values should be taken.
     * @return An array of thermal values from the image.
     * @throws  {@link IllegalArgumentException} if any point is outside the image.
     */
    public double[] getValues(Point[] points) throws IllegalArgumentException {
        // Splits the points into two parallel arrays of equal length, so result index i matches
        // points[i]. A null element throws NullPointerException before the native call.
        int[] pointsX = new int[points.length];
        int[] pointsY = new int[points.length];
        int i = 0;
        for (Point point : points) {
            pointsX[i] = point.x;
            pointsY[i] = point.y;
            i++;
        }
        return getValuesPointsNative(pointsX, pointsY);
    }

    /**
     * Obtains an array of thermal values, one for each point in the rectangle.
     *
     * @param rectangle The rectangle to extract values from.
     * @return An array of thermal values from the image.
     * @throws {@link IllegalArgumentException} if the rectangle is outside the image.
     */
    public double[] getValues(Rectangle rectangle) throws IllegalArgumentException {
        return getValuesRectNative(rectangle);
    }

    /**
     * @return The {@link VoiceAnnotation} for this image.
     */
    public native VoiceAnnotation getVoiceAnnotation();

    /**
     * @return true if the image has a voice annotation attached.
     */
    public native boolean hasVoiceAnnotation();

    /**
     * @return Information about the camera that created this thermal image.
     */
    public native CameraInformation getCameraInformation();

    /**
     * @return The parameters of this image.
     */
    public native ImageParameters getImageParameters();

    /**
     * Getter for the current palette used in the image.
     * @return The current palette of the thermal image.
     */
    public native Palette getPalette();

    /**
     * Set the Palette used to visualize the thermal image.
     */
    public native void setPalette(Palette palette);

    /**
     * @return The fusion settings of the image.
     */
    public native Fusion getFusion();

    /**
     * @param fileName The name of the file to save the image to.
     * @throws IOException if the image cannot be written.
     */
    public void saveAs(String fileName) throws IOException {
        // Same as the two-argument form with a null buffer.
        saveNative(fileName, null);
    }

    /**
     * @param fileName The name of the file to save the image to.
     * @param image A reference to a {@code JavaImageBuffer} backing store.
     * @throws IOException if the image cannot be written.
     */
    public void saveAs(String fileName, JavaImageBuffer image) throws IOException {
        saveNative(fileName, image);
    }

    /**
     * @return The scale of the image.
     */
    public native Scale getScale();

    /**
     * Get statistics of the thermal data in the image.
     *
     * @return Calculated statistics of the image.
     */
    public native ImageStatistics getStatistics();

    /**
     * @return The trigger data of the image.
     */
    native TriggerData getTrigger();

    /**
     * @return The zoom settings of the image.
     */
    native ZoomSettings getZoom();

    native int getMinSignalValue();

    native int getMaxSignalValue();

    /**
     * @return int The value indicating signal underflow.
     */
    native int getUnderflowSignalValue();

    /**
     * @return int The value indicating signal overflow.
     */
    native int getOverflowSignalValue();

    /**
     * @return int the precision used to save temperatures.
     */
    native int getPrecision();

    /**
     * @param point The {@link Point} to get the temperature or signal value from the image.
     * @return The thermal value in the image.
     * @throws IllegalArgumentException thrown when the point is outside the image.
     */
    public native ThermalValue getValueAt(Point point) throws IllegalArgumentException;

    /**
     * @return The time stamp for when the image was taken.
     */
    public native Date getDateTaken();

    /**
     * Releases the colorizer and the native image.
     */
    @Override
    public void close() {
        // The colorizer is freed before the native image. finally ensures super.close still runs
        // if freeing the colorizer throws.
        try {
            destroyNativeColorizer();
        } finally {
            super.close();
        }
    }

    /**
     * Releases the colorizer before finalizing.
     */
    @Override
    protected void finalize() throws Throwable {
        // Same order as close. destroyNativeColorizer zeroes the handle, so after close this does
        // not free the colorizer a second time.
        try {
            destroyNativeColorizer();
        } finally {
            super.finalize();
        }
    }

    /**
     * Adds a reference to a colorizer that will be freed when the image is closed
     *
     * @param nativeColorizerPointer Pointer to image native handle that takes care of colorizing
     * @param nativeColorizerOwned   Controls destruction of colorizer.
     */
    protected void setNativeColorizer(long nativeColorizerPointer, boolean nativeColorizerOwned) {
        // A different handle frees the old one first, if it was owned. Setting the same handle
        // keeps it alive, but the ownership flag is still replaced. Passing the same pointer with
        // false means it will no longer be freed here.
        if (this.mNativeColorizerPointer != nativeColorizerPointer) {
            destroyNativeColorizer();
        }
        this.mNativeColorizerPointer = nativeColorizerPointer;
        this.mNativeColorizerOwned = nativeColorizerOwned;
    }

    private void destroyNativeColorizer() {
        // Frees only when a handle is set and owned. The handle is then zeroed whether or not it
        // was freed, so repeated calls free at most once, provided closeColorizerNative returns
        // normally.
        if (mNativeColorizerPointer != 0 && mNativeColorizerOwned) {
            closeColorizerNative();
        }
        mNativeColorizerPointer = 0;
    }

    @Override
    public String toString() {
        // Each part is fetched by a native call on every invocation. Measurements are printed only
        // as their count.
        return "ThermalImage [mCameraInformation=" + getCameraInformation() + ", mColorDistribution=" + getColorDistribution() + ", mDateTaken=" + getDateTaken() + ", mDistanceUnit=" + getDistanceUnit() + ", mFusion=" + getFusion() + ", mMeasurements=" + (getMeasurements() != null ? getMeasurements().size() : "null") + ", mPalette=" + getPalette() + ", mScale=" + getScale() + ", mStatistics=" + getStatistics() + ", mTemperatureUnit=" + getTemperatureUnit() + ", mThermalParameters=" + getImageParameters() + "]";
    }

    private native ColorDistribution getColorDistributionNative();

    private native void setColorDistributionNative(ColorDistribution colorDistribution);

    private native DistanceUnit getDistanceUnitNative();

    private native void setDistanceUnitNative(DistanceUnit distanceUnit);

    private native TemperatureUnit getTemperatureUnitNative();

    private native void setTemperatureUnitNative(TemperatureUnit temperatureUnit);

    private native MeasurementShapeCollection getMeasurementsNative();

    private native DisplaySettings getDisplaySettingsNative();

    private native void setDisplaySettingsNative(float zoomFactor,int zoomX, int zoomY);

    private native SensorPoll[] getExternalSensorsNative();

    private native void setTextAnnotationsNative(String[] texts);

    private native JavaImageBuffer getImageNative();

    /**
     * Shared by both saveAs overloads. A null buffer is passed through as is.
     */
    protected native void saveNative(String fname, JavaImageBuffer buffer) throws IOException;

    private native double[] getValuesPointsNative(int[] xPoints, int[] yPoints);

    private native double[] getValuesRectNative(Rectangle rectangle);

    private native void closeColorizerNative();

}
