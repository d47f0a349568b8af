package ixrelia.VrThermalVision;

/**
 * Automatic-generated class with information about the application
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ixrelia.VrThermalVision";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.0.vrTV.2.F";
  public static final int VERSION_CODE = 15;
}
