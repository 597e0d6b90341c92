/*
 * An empty FileProvider subclass; all behaviour comes from the support-library FileProvider.
 */
package cn.calnotra.activitys.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider { }
