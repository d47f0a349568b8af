package com.zentetor.thermalsdk.image;

/**
 * A visual light image.
 */
final class VisualImage extends ImageBase {
    private static final String TAG = "VisualImage";
    private Bitmap mImage;
    private AlignmentData mAlignmentData;

    /**
     * Get the visual image as a Java-managed buffer of pixel data.
     *
     * @return a JavaImageBuffer for the visual image data.
     */
    @Override
    public JavaImageBuffer getImage() {
        // Returns the buffer the bitmap was built with. This is null when the bitmap was made
        // without a buffer.
        return mImage.getBuffer();
    }

    /**
     * @return AlignmentData of the visual image.
     */
    AlignmentData getAlignmentData() {
        return mAlignmentData;
    }

    /**
     * @param alignmentData AlignmentData of the visual image.
     */
    void setAlignmentData(AlignmentData alignmentData) {
        mAlignmentData = alignmentData;
    }

}
