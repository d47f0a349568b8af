// Stand-in for the camera library's Audio control; the stand-in CameraView keeps the value it is given.
package com.otaliastudios.cameraview.controls;

public enum Audio {
    OFF, ON, MONO, STEREO
}
