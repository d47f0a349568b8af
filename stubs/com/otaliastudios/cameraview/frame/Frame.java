// Stand-in for the camera library's Frame: one preview frame from the stand-in CameraView, which
// plays the camera device.
package com.otaliastudios.cameraview.frame;

public class Frame {

    private final long time;

    public Frame(long time) {
        this.time = time;
    }

    /** Milliseconds of SystemClock.elapsedRealtime() when the frame was made. */
    public long getTime() {
        return time;
    }
}
