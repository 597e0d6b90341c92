/*
 * Holds static native entry points that query notifications and app-scoped business templates,
 * groups, types and event templates. Every method returns an int; single-item lookups pair a
 * String app id with a short id.
 */
package pro.simba.imsdk.service;

public final class BizNotifyService {

    public static native int getNotifications();

    public static native int getBizTemplates(String appId);

    public static native int getBizTemplate(String appId, short templateId);

    public static native int getBizGroups();

    public static native int getBizGroup(String appId, short groupId);

    public static native int getBizTypes();

    public static native int getBizTypesByGroup(String groupId);

    public static native int getBizType(String appId, short typeId);

    public static native int getEventTemplates(String appId);

    public static native int getEventTemplate(String appId, short eventId);
}
