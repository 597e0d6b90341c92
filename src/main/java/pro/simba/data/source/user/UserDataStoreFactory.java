/*
 * Returns a new UserDataSource on every call instead of the shared getInstance one.
 */
package pro.simba.data.source.user;

/**
 * 用户数据源存储仓库
 */
public class UserDataStoreFactory {

    /**
     * 创建用户数据源
     */
    public static IUserDataSource createUserDataSource() {
        return new UserDataSource();
    }
}
