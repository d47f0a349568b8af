// Stand-in for the thermal camera SDK's image base class: an image tied by its native handle to a
// frame of EmulatedScene.
package com.zentetor.thermalsdk.image;

public abstract class ImageBase {

    /**
     * Handle of this image's frame in EmulatedScene; 0 when there is none.
     */
    long mNativeObject;
    private boolean mIsAllocated;

    public abstract JavaImageBuffer getImage();

    public int getWidth() {
        EmulatedScene.Frame frame = EmulatedScene.frame(this);
        return frame != null ? frame.width : 0;
    }

    public int getHeight() {
        EmulatedScene.Frame frame = EmulatedScene.frame(this);
        return frame != null ? frame.height : 0;
    }

    public String getDescription() {
        EmulatedScene.Frame frame = EmulatedScene.frame(this);
        return frame != null ? "frame " + frame.number + ", " + frame.width + "x" + frame.height : "no frame";
    }

    /**
     * @param isAllocated true when this image owns the frame and frees it on close.
     */
    protected void setNativeObject(long nativeObject, boolean isAllocated) {
        mNativeObject = nativeObject;
        mIsAllocated = isAllocated;
    }

    public void close() {
        if (mIsAllocated && mNativeObject != 0) {
            EmulatedScene.release(mNativeObject);
        }
        mNativeObject = 0;
    }
}
