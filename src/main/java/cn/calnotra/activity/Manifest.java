/*
 * Holds a custom permission name as a string constant for code.
 */
package cn.calnotra.activity;

public final class Manifest {

  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.rmzxonline.activity.permission.MIPUSH_RECEIVE";
  }
}
