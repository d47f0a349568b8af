// Stand-in for the camera library's Facing control; the stand-in CameraView keeps the value it is given.
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK, FRONT
}
