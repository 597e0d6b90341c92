/*
 * Lookup of class names by package name that returns a new, empty, modifiable list on every call
 * and ignores both arguments.
 */
package pro.simba.imsdk;

import android.content.Context;

import java.util.ArrayList;

public class ClassUtil {
    /**
     * 包扫描未启用，始终返回空列表
     */
    public static ArrayList<String> getClassName(Context context, String packageName) {
        ArrayList<String> classNameList = new ArrayList<>();
        return classNameList;
    }
}
