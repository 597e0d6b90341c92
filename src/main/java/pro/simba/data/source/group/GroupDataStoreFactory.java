/*
 * Hands callers a group data source backed by the remote implementation.
 */
package pro.simba.data.source.group;

import pro.simba.data.source.group.remote.GroupRemoteDataSource;

/**
 * 群管理数据源工厂类
 */
public class GroupDataStoreFactory {

    public static IGroupDataSource createGroupDataSource() {
        return new GroupRemoteDataSource();
    }
}
