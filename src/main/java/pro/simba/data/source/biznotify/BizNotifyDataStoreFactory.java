/*
 * Supplies a new remote business-notification data source on each call, exposed only through
 * IBizNotifyDataSource.
 */
package pro.simba.data.source.biznotify;

import pro.simba.data.source.biznotify.remote.BizNotifyRemoteDataSource;

public class BizNotifyDataStoreFactory {

    public static IBizNotifyDataSource createBizNotifyDataSource() {
        return new BizNotifyRemoteDataSource();
    }
}
