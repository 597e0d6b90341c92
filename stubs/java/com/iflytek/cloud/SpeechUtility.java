// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a vendor speech engine (native
// libmsc) that is not rebuilt: createUtility only keeps the settings the app gives; there is no
// speech service behind it.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    @Override
    public String toString() {
        return "SpeechUtility(" + params + ")";
    }
}
