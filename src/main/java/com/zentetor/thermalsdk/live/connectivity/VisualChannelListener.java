package com.zentetor.thermalsdk.live.connectivity;

import java.nio.ByteBuffer;

/**
 * A listener that will receive visual data from the connected camera
 */
public interface VisualChannelListener
{
    /**
     * Receives one block of visual data with two property buffers and an id.
     */
    void onVisualDataReceived(int frameType, int width, int height, ByteBuffer buffer, ByteBuffer imagePropertiesBuffer1Base64, ByteBuffer imagePropertiesBuffer2AsFilePick, long id);
}
