// Stand-in for the camera library's FrameProcessor; the stand-in CameraView calls it once a frame.
package com.otaliastudios.cameraview.frame;

public interface FrameProcessor {

    void process(Frame frame);
}
