/*
 * Translates contact type codes, 1 for user and 2 for group, to and from the SessionType and
 * RecentSessionType enums. Code-to-enum conversion defaults to user, and enum-to-code conversion
 * gives 0 for null or unmatched values.
 */
package pro.simba.data.source.im.mapper;

import pro.simba.imsdk.types.RecentSessionType;
import pro.simba.imsdk.types.SessionType;

/**
 * 会话类型
 */
public class SessionTypeMapper {

    /**
     * Any code other than 2 yields USER, so 0, 1 and 3 all give a user session.
     */
    public static SessionType transformSessionType(int contactType) {
        SessionType sessionType;
        switch (contactType) {
            case 1:
                sessionType = SessionType.SESSION_TYPE_USER;
                break;
            case 2:
                sessionType = SessionType.SESSION_TYPE_GROUP;
                break;
            default:
                sessionType = SessionType.SESSION_TYPE_USER;
        }
        return sessionType;
    }

    public static int transform(SessionType sessionType) {
        // The 0 default covers both a null argument and any constant without a case.
        int mSessionType = 0;
        if (sessionType != null) {
            switch (sessionType) {
                case SESSION_TYPE_USER:
                    mSessionType = 1;
                    break;
                case SESSION_TYPE_GROUP:
                    mSessionType = 2;
                    break;
            }
        }
        return mSessionType;
    }

    /**
     * Uses the same codes as the SessionType overload, so USER and GROUP give 1 and 2 in either
     * enum.
     */
    public static int transform(RecentSessionType sessionType) {
        int mSessionType = 0;
        if (sessionType != null) {
            switch (sessionType) {
                case USER:
                    mSessionType = 1;
                    break;
                case GROUP:
                    mSessionType = 2;
                    break;
            }
        }
        return mSessionType;
    }
}
