package com.zentetor.thermalsdk.image.fusion;

import com.zentetor.thermalsdk.image.ColorMode;
import com.zentetor.thermalsdk.image.JavaImageBuffer;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalImageFile;
import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * The fusion settings of a thermal image.
 */
public class Fusion {
    /**
     * The thermal image these fusion settings belong to. It is set once in the constructor and
     * never replaced.
     */
    private ThermalImage mThermalImage;

    /**
     * Delegates to the ThermalImage constructor. The cast requires the file object to be a
     * ThermalImage at run time, or it throws ClassCastException.
     */
    private Fusion(ThermalImageFile image) {
        this((ThermalImage) image);
    }

    /**
     * Private, so Java code cannot create a Fusion. ThermalImage.getFusion returns instances from
     * native code.
     */
    private Fusion(ThermalImage image) {
        mThermalImage = image;
    }

    /**
     * Refer to {@link Blending  Blending } for a description
     * about how to work with alpha.
     *
     * @param alpha The opacity to use for the thermal image when blending the thermal and visible light image.
     * @param colorMode The mode to stylize the thermal image.
     */
    public native void setBlending(double alpha, ColorMode colorMode);

    /**
     *
     * @param x The x position of the rectangle within the visual light photo.
     * @param y The y position of the rectangle within the visual light photo.
     * @param width The width of the rectangle.
     * @param height The height of the rectangle.
     * @param colorMode The mode to stylize the thermal image.
     * @param alpha The opacity to use for the thermal image when blending the thermal and visible light image.
     * @throws IllegalArgumentException if the rectangle is invalid.
     */
    public void setPictureInPicture(int x, int y, int width, int height, ColorMode colorMode, double alpha) throws IllegalArgumentException {
        // Packs the four ints into a Rectangle and forwards colorMode and alpha in the same order.
        // Checks such as a rectangle outside the photo are left to the native overload, which
        // throws IllegalArgumentException.
        setPictureInPicture(new Rectangle(x,y,width,height), colorMode, alpha);
    }

    /**
     * Sets the picture in picture settings.
     *
     * @param rectangle the rectangle within the visual light photo to overlay the thermal image onto.
     * @param colorMode the mode to stylize the thermal image.
     * @param alpha     Refer to {@link Blending  Blending } for a description
     * about how to work with alpha.
     * @throws IllegalArgumentException if the arguments are invalid.
     */
    public native void setPictureInPicture(Rectangle rectangle, ColorMode colorMode, double alpha) throws IllegalArgumentException;

    /**
     * Refer to {@link Msx  Msx } for a description
     * about how to work with setMsx strength.
     *
     * @param strength The amount of detail from the camera's visual light sensors.
     * @throws IllegalArgumentException Invalid arguments will yield exceptions.
     */
    public native void setMsx(double strength) throws IllegalArgumentException;


    /**
     * Refer to {@link ThermalFusion  ThermalFusion } for a description
     * about how to work with thermal fusion.
     *
     * @param lowThreshold A temperature value to render in color.
     * @param highThreshold A temperature value to render in color.
     * @throws IllegalArgumentException Invalid arguments will yield exceptions.
     */
    public native void setThermalFusion(ThermalValue lowThreshold, ThermalValue highThreshold) throws IllegalArgumentException;

    /**
     * Refer to {@link ThermalFusion  ThermalFusion } for a description
     * about how to work with thermal fusion.
     *
     * @param highThreshold All values above this temperature value will be displayed.
     */
    public native void setThermalFusionAbove(ThermalValue highThreshold);

    /**
     * Refer to {@link ThermalFusion  ThermalFusion } for a description
     * about how to work with thermal fusion.
     *
     * @param lowThreshold All values below this temperature value will be displayed.
     */
    public native void setThermalFusionBelow(ThermalValue lowThreshold);

    /**
     * @param colorMode The mode to stylize the thermal image.
     * @see VisualOnly  VisualOnly.setColorMode for a description about how to use the colorMode parameter.
     */
    public native void setVisualOnly(ColorMode colorMode);

    /**
     * @param fusionMode The type of fusion.
     */
    public native void setFusionMode(FusionMode fusionMode);

    /**
     * @return The current fusion settings in a {@link VisualOnly} mode.
     */
    public native VisualOnly getVisualOnly();

    /**
     * @return The current fusion settings in a {@link ThermalFusion} mode.
     */
    public native ThermalFusion getThermalFusion();

    /**
     * @return The current fusion settings in a {@link Msx} mode.
     */
    public native Msx getMsx();

    /**
     * @return The current fusion settings in a {@link Blending} mode.
     */
    public native Blending getBlending();

    /**
     * @return The current fusion settings in a {@link PictureInPicture} mode.
     */
    public native PictureInPicture getPictureInPicture();

    /**
     * @return The currently set {@link FusionMode}
     */
    public native FusionMode getCurrentFusionMode();

    /**
     * Returns the visual image from the thermal image file.
     *
     * @return the visual image.
     */
    public JavaImageBuffer getPhoto() {
        // Each call goes to native code. ThermalImage.getPhoto also ends up here, through
        // getFusion.
        return nativeGetPhoto();
    }

    /**
     *
     * @return int the height in pixels of getPhoto
     */
    public int getPhotoHeight() {
        // A separate native call from getPhoto. Together with getPhotoWidth, it gives the photo's
        // size without fetching the buffer.
        return nativeGetPhotoHeight();
    }

    /**
     * getPhotoWidth
     *
     * @return int the width in pixels of getPhoto
     */
    public int getPhotoWidth() {
        // Width in pixels of the same photo that getPhoto returns. It is read by its own native
        // call.
        return nativeGetPhotoWidth();
    }

    /**
     * Fusion pan X.
     *
     * @return int the pan X
     */
    int getPanX() {
        return 0;
    }

    /**
     * Fusion pan Y.
     *
     * @return int the pan Y
     */
    int getPanY() {
        return 0;
    }

    void getPanning(int x, int y) {
        
    }

    /**
     * Fusion set pan X.
     *
     * @param panX int The pan for X
     */
    void setPanX(int panX) {

    }

    /**
     * Fusion set pan Y.
     *
     * @param panY int The pan for Y
     */
    void setPanY(int panY) {

    }

    void setPanning(int xTranslation, int yTranslation) {
        
    }

    /**
     *
     * @return float, the visual rotation
     */
    float getRotation() {
        return 0;
    }

    /**
     *
     * @param visualRotation float The rotation to set
     */
    void setRotation(float visualRotation) {

    }

    /**
     *
     * @return float, the visual scale
     */
    float getScale(){
        return 0;
    }

    /**
     *
     * @param scale float The scale to set
     */
    void setScale(float scale){

    }

    private native JavaImageBuffer nativeGetPhoto();

    private native int nativeGetPhotoHeight();

    private native int nativeGetPhotoWidth();
}
