/*
 * Holds the integer error codes that the H5 plugin layer reports, plus a small wrapper that stores
 * one code and returns it from getValue.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * apk的错误类型
 */
public class DCloudPluginErrorType {
    /**
     * SOURCE retention means the compiler drops this marker annotation, so it has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DCloudPluginErrorTypeDefault {
    }

    /**
     * Set once in the constructor with no range check, so any int is kept, including codes not
     * listed below.
     */
    private final int mValue;

    @DCloudPluginErrorTypeDefault
    public DCloudPluginErrorType(int areaType) {
        mValue = areaType;
    }

    @DCloudPluginErrorTypeDefault
    public int getValue() {
        return mValue;
    }


    //-1  表示未知错误
    public static final int DEFAULT_ERROR = -1;

    //参数不符合要求
    public static final int REQUEST_PARAMETER_ERROR = 201;

    //返回的该数据不存在
    public static final int RESULT_NOT_EXIST = 202;

    //chatId 不存在
    public static final int CHAT_OBJECT_NOT_EXIST = 203;

    //不是该群成员
    public static final int NOT_MEETING_MEMBER = 204;

    //UNAUTHORIZED  当前用户好友关系异常，无法操作非已有好友或群成员
    public static final int UNAUTHORIZED_ERROR = 205;

    //service异常
    public static final int SERVICE_ERROR = 206;

    //获取资源失败
    public static final int GET_RESOURCE_FAIL = 207;

    //翻页失败,无数据或无更多加载
    public static final int PAGE_TURNS_FAIL = 208;

    //app不存在
    public static final int APP_NOT_EXIST = 210;
}
