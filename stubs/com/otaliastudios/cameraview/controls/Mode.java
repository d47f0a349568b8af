// Stand-in for the camera library's Mode control; the stand-in CameraView keeps the value it is given.
package com.otaliastudios.cameraview.controls;

public enum Mode {
    PICTURE, VIDEO
}
