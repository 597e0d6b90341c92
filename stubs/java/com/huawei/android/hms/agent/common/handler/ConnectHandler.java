// Stand-in for Huawei HMS push (HMSAgent kit, com.huawei.android.hms.agent; HMS SDK,
// com.huawei.hms.support.api.push), a vendor push service that is not rebuilt:
// told how connecting to HMS ended.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
