package com.example.basemvp;

/**
 * Auto-generated file. Stores project's build information.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.example.basemvp";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 51;
    public static final String VERSION_NAME = "4.5.1";
}
