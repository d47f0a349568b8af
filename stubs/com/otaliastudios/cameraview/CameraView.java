// Stand-in for the camera library's CameraView: it does the camera device's and the GL renderer's
// part itself, with a plain scene of its own, frames on the main looper, pictures and a video file.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.filter.BaseFilter;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    private static final String TAG = "CameraView";
    private static final long FRAME_MS = 33;
    /** Picture size while the view has not been laid out yet. */
    private static final int FALLBACK_SIZE = 64;
    private static final int SKY = 0xFF87CEEB;
    private static final int SHADE = 0xFF2F6F8F;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new ArrayList<>();
    private final List<FrameProcessor> processors = new ArrayList<>();
    private final float[] transform = new float[16];

    private BaseFilter filter;
    private boolean filterCreated;
    private boolean previewing;
    private boolean takingPicture;
    private File videoFile;

    private Flash flash = Flash.OFF;
    private Facing facing = Facing.BACK;
    private Mode mode = Mode.PICTURE;
    private Audio audio = Audio.ON;
    /** 0 to 1; the scene is drawn magnified 1 + zoom times. */
    private float zoom;
    private int videoBitRate;
    /** Last focus point in view pixels; negative means none yet, and the scene centres its shape. */
    private float focusX = -1, focusY = -1;

    private final Runnable frameTick = new Runnable() {
        @Override
        public void run() {
            long time = SystemClock.elapsedRealtime();
            // as on a device, GL draws once the view's surface has its size
            if (filter != null && isLaidOut()) {
                if (!filterCreated) createFilter();
                filter.draw(time * 1000, transform);
            }
            Frame frame = new Frame(time);
            for (FrameProcessor processor : new ArrayList<>(processors)) processor.process(frame);
            if (previewing) handler.postDelayed(this, FRAME_MS);
        }
    };

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Matrix.setIdentityM(transform, 0);
    }

    public void setFilter(BaseFilter filter) {
        destroyFilter();
        this.filter = filter;
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void addFrameProcessor(FrameProcessor processor) {
        processors.add(processor);
    }

    /** Starts the preview: a frame now and then about every 33 ms. A second call does nothing. */
    public void open() {
        if (previewing) return;
        previewing = true;
        handler.post(frameTick);
    }

    /** Stops the preview, ends a running recording and destroys the filter. */
    public void close() {
        previewing = false;
        handler.removeCallbacks(frameTick);
        stopVideo();
        destroyFilter();
    }

    /** Compiles the filter's shader into a new program and hands the program to the filter. */
    private void createFilter() {
        int shader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(shader, filter.getFragmentShader());
        GLES20.glCompileShader(shader);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader);
        GLES20.glLinkProgram(program);
        filter.onCreate(program);
        filterCreated = true;
    }

    private void destroyFilter() {
        if (filterCreated) filter.onDestroy();
        filterCreated = false;
    }

    public boolean isTakingPicture() {
        return takingPicture;
    }

    /** Delivers a picture of the current scene to the listeners on the main looper. */
    public void takePictureSnapshot() {
        if (takingPicture) return;
        takingPicture = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                PictureResult result = new PictureResult(drawScene());
                takingPicture = false;
                for (CameraListener listener : new ArrayList<>(listeners)) listener.onPictureTaken(result);
            }
        });
    }

    /** The scene in front of the camera: sky with a darker shape around the focus point, zoomed. */
    private Bitmap drawScene() {
        int w = getWidth() > 0 ? getWidth() : FALLBACK_SIZE;
        int h = getHeight() > 0 ? getHeight() : FALLBACK_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(SKY);
        float cx = focusX < 0 ? w / 2f : focusX;
        float cy = focusY < 0 ? h / 2f : focusY;
        Paint paint = new Paint();
        paint.setColor(SHADE);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 + zoom, 1 + zoom, w / 2f, h / 2f);
        canvas.drawRect(cx - w / 6f, cy - h / 6f, cx + w / 6f, cy + h / 6f, paint);
        return bitmap;
    }

    public boolean isTakingVideo() {
        return videoFile != null;
    }

    /** Starts recording into file, which gets an MP4 'ftyp' box. Does nothing while recording. */
    public void takeVideoSnapshot(File file) {
        if (videoFile != null) return;
        videoFile = file;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(20);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isom");
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<>(listeners)) listener.onVideoRecordingStart();
            }
        });
    }

    /** Ends the recording; the listeners then get onVideoRecordingEnd and onVideoTaken. */
    public void stopVideo() {
        if (videoFile == null) return;
        final VideoResult result = new VideoResult(videoFile);
        videoFile = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<>(listeners)) listener.onVideoRecordingEnd();
                for (CameraListener listener : new ArrayList<>(listeners)) listener.onVideoTaken(result);
            }
        });
    }

    /** x and y are view pixels; the point is kept for the scene. */
    public void startAutoFocus(float x, float y) {
        focusX = x;
        focusY = y;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public Facing getFacing() {
        return facing;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }

    /** Kept between 0 and 1, as the library does. */
    public void setZoom(float zoom) {
        this.zoom = Math.max(0, Math.min(1, zoom));
    }

    public float getZoom() {
        return zoom;
    }

    public void setVideoBitRate(int bitRate) {
        videoBitRate = bitRate;
    }
}
