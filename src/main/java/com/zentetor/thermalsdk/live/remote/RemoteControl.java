/*
 * Exposes a camera's remote-control features to Java by delegating each operation to a native
 * method. Sub-controllers such as calibration, focus or palettes come straight from native
 * getters. Camera state, laser and camera information are wrapped in anonymous Property
 * implementations, and each of their methods forwards to one matching native call. The property
 * accessors build a fresh wrapper on every call and keep no Java-side state.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.CameraInformation;

/**
 * Provides access to all commands and properties for controlling the camera remotely.
 *
 * <h1>Getting started with RemoteControl</h1>
 *
 * <p>The {@link RemoteControl} class contains all controllable aspects of a camera.</p>
 * <p>I.e: {@link Battery}, {@link Calibration}, {@link Focus}, {@link FusionController}, {@link PaletteController}, {@link ScaleController} etc.</p>
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class RemoteControl {
  private Camera mCamera;

  // Private, so no other Java class can create instances with new.
  private RemoteControl() {}

  // Native side of cameraState: sync and callback reads, the availability check, and
  // subscribe/unsubscribe for updates.
  private native CameraState nativeCameraStateGetSync();
  private native void nativeCameraStateGet(final OnReceived<CameraState> cb, final OnRemoteError onError);
  private native boolean nativeCameraStateIsAvailable();
  private native ErrorCode nativeCameraStateSubscribe(final OnReceived<CameraState> updates);
  private native void nativeCameraStateUnsubscribe();
  public native FusionController getFusionController();
  // Native side of laserOn; the setters take a primitive boolean while the property interface uses
  // Boolean.
  private native Boolean nativeLaserOnGetSync();
  private native void nativeLaserOnGet(final OnReceived<Boolean> cb, final OnRemoteError onError);
  private native boolean nativeLaserOnIsAvailable();
  private native void nativeLaserOnSet(final boolean value, final OnCompletion onCompletion, final OnRemoteError onError);
  private native ErrorCode nativeLaserOnSetSync(final boolean value);
  private native CameraInformation nativeCameraInformationGetSync();
  private native void nativeCameraInformationGet(final OnReceived<CameraInformation> cb, final OnRemoteError onError);
  private native boolean nativeCameraInformationIsAvailable();
  // These getters are native and return the object the native layer supplies, with no Java wrapper
  // added.
  public native Calibration getCalibration();
  public native TemperatureRange getTemperatureRange();
  public native System getSystem();
  public native Battery getBattery();
  public native Focus getFocus();
  public native Overlay getOverlay();
  public native PaletteController getPaletteController();
  public native IsothermsController getIsothermsController();
  public native Storage getStorage();
  public native ScaleController getScaleController();
  public native MeasurementsController getMeasurementsController();

  /**
   * Access the remote control of the camera state, see {@link CameraState}.
   *
   *  @return The property for the camera state.
   */
  @SuppressWarnings("Convert2Diamond")
  public final Property<CameraState> cameraState() {
    // The wrapper holds no fields, so wrappers from repeated calls all forward to the same native
    // methods.
    return new PropertyReadOnly<CameraState>() {
      @Override
      public boolean isAvailable() {
        return nativeCameraStateIsAvailable();
      }

      @Override
      public void get(OnReceived<CameraState> cb, OnRemoteError onError) {
        nativeCameraStateGet(cb, onError);
      }

      @Override
      public CameraState getSync() {
        return nativeCameraStateGetSync();
      }

      // Subscribe reports failure through the returned ErrorCode; unsubscribe takes no callback,
      // so it cannot target one listener.
      @Override public ErrorCode subscribe(OnReceived<CameraState> updates) { return nativeCameraStateSubscribe(updates); }
      @Override public void unsubscribe() { nativeCameraStateUnsubscribe(); }
    };
  }

  // Gives read and write access to the laser state; get and set are forwarded, and no subscribe
  // method is overridden here.
  @SuppressWarnings("Convert2Diamond")
  public final Property<Boolean> laserOn() {
    return new PropertyNonsubscribable<Boolean>() {

      @Override
      public boolean isAvailable() {
        return nativeLaserOnIsAvailable();
      }

      @Override
      public void get(OnReceived<Boolean> cb, OnRemoteError onError) {
        nativeLaserOnGet(cb, onError);
      }

      @Override
      public Boolean getSync() {
        return nativeLaserOnGetSync();
      }

      // value is unboxed for the native call, so a null value throws NullPointerException before
      // reaching native code; setSync behaves the same way.
      @Override
      public void set(Boolean value, OnCompletion onCompletion, OnRemoteError onError) {
        nativeLaserOnSet(value, onCompletion, onError);
      }

      @Override
      public ErrorCode setSync(final Boolean value) {
        return nativeLaserOnSetSync(value);
      }
    };
  }

  @SuppressWarnings("Convert2Diamond")
  public final Property<CameraInformation> cameraInformation() {
    // Read-only: only availability and the two forms of get reach native code.
    return new PropertyNonsubscribableAndReadOnly<CameraInformation>() {

      @Override
      public boolean isAvailable() {
        return nativeCameraInformationIsAvailable();
      }

      @Override
      public void get(OnReceived<CameraInformation> cb, OnRemoteError onError) {
        nativeCameraInformationGet(cb, onError);
      }

      @Override
      public CameraInformation getSync() {
        return nativeCameraInformationGetSync();
      }
    };
  }
}
