// Stand-in for Huawei HMS push (HMSAgent kit, com.huawei.android.hms.agent; HMS SDK,
// com.huawei.hms.support.api.push), a vendor push service that is not rebuilt:
// there are no Huawei Mobile Services on this host, so connecting and asking for a push token
// answer with a failure code and no token.
package com.huawei.android.hms.agent;

import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** Result code: Huawei Mobile Services are not available. */
    public static final int HMS_UNAVAILABLE = -1;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        return false;
    }

    public static void connect(ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(HMS_UNAVAILABLE);
        }
    }

    public static final class Push {

        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(HMS_UNAVAILABLE, null);
            }
        }

        public static void enableReceiveNotifyMsg(boolean enable) {
        }
    }
}
