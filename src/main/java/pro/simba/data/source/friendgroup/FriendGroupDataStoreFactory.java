/*
 * Hands out the friend group data source, building a new remote-backed instance on every call.
 */
package pro.simba.data.source.friendgroup;

import pro.simba.data.source.friendgroup.remote.FriendGroupRemoteDataSource;

public class FriendGroupDataStoreFactory {
    public static IFriendgroupDataSource createFriendGroupDataSource() {
        return new FriendGroupRemoteDataSource();
    }
}
