// Stand-in for the camera library's Flash control; the stand-in CameraView keeps the value it is given.
package com.otaliastudios.cameraview.controls;

public enum Flash {
    OFF, ON, AUTO, TORCH
}
