// Stand-in for the thermal camera SDK's PictureInPicture settings; only named by Fusion.
package com.zentetor.thermalsdk.image.fusion;

public class PictureInPicture {
}
