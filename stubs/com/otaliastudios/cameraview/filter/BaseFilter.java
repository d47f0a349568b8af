// Stand-in for the camera library's BaseFilter: the stand-in CameraView plays the GL renderer
// that creates it, draws it once a frame and destroys it.
package com.otaliastudios.cameraview.filter;

public abstract class BaseFilter {

    public abstract String getFragmentShader();

    public void onCreate(int programHandle) {
    }

    public void onDestroy() {
    }

    protected void onPreDraw(long timestampUs, float[] transformMatrix) {
    }

    protected void onPostDraw(long timestampUs) {
    }

    public void draw(long timestampUs, float[] transformMatrix) {
        onPreDraw(timestampUs, transformMatrix);
        onPostDraw(timestampUs);
    }
}
