package cn.calnotra.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rmzxonline.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "simba";
  public static final int VERSION_CODE = 60502;
  public static final String VERSION_NAME = "6.5.2";
  public static final String CHANNEL = "simba";
  public static final boolean isclearcache = true;
}
