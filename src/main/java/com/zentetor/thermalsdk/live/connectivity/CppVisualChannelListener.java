/*
 * Forwards visual data callbacks to a native listener identified by a stored pointer, and frees
 * that native object when the Java wrapper is finalized. Each callback checks the pointer first,
 * so once finalize has released it any further call throws NullPointerException instead of
 * reaching the native side.
 */
package com.zentetor.thermalsdk.live.connectivity;

import java.nio.ByteBuffer;

final class CppVisualChannelListener implements VisualChannelListener
{
    /**
     * Address of the native listener; zero means no native object is attached.
     */
    private long mNativeInstance;

    /**
     * Ensure no public constructor in order to prevent direct instantiation of this class
     */
    private CppVisualChannelListener(long cppVisualChannelListener)
    {
        mNativeInstance = cppVisualChannelListener;
    }


    // ------------------ native method implementations ------------------ //

    @Override
    public void onVisualDataReceived(int id, int channel, int type, ByteBuffer data, ByteBuffer header, ByteBuffer footer, long timestamp)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling onVisualDataReceived");
        }
        else
        {
            nativeOnVisualDataReceived(mNativeInstance, id, channel, type, data, header, footer, timestamp);
        }
    }

    private static native void nativeDelete(long instancePtr);

    private static native void nativeOnVisualDataReceived(long instancePtr, int id, int channel, int type, ByteBuffer data, ByteBuffer header, ByteBuffer footer, long timestamp);

    // ------------------ native method implementations end ------------------ //


    @Override
    protected void finalize()
    {
        if (mNativeInstance != 0)
        {
            nativeDelete(mNativeInstance);
            // Zeroing the pointer makes a repeated finalize skip nativeDelete, so the native
            // object is freed only once.
            mNativeInstance = 0;
        }
    }
}
