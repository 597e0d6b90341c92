/*
 * Singleton reporting whether enterprise contact data is loading from the server: isLoading is
 * true while its atomic counter is above zero.
 */
package cn.calnotra.manager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 企业通讯录服务器数据加载状态标识
 */

public class OrganizationLoadManager {

    private static OrganizationLoadManager instance = null;
    private AtomicInteger isLoading = new AtomicInteger();

    private OrganizationLoadManager() {
    }

    public boolean isLoading() {
        return isLoading.get() > 0;
    }

    public static OrganizationLoadManager getInstance() {
        if (instance == null) {
            instance = new OrganizationLoadManager();
        }

        return instance;
    }
}
