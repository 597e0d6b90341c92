/*
 * Hands out a new remote authentication data source on every call, typed as IAuthDataSource.
 */
package pro.simba.data.source.auth;

import pro.simba.data.source.auth.remote.AuthRemoteDataSource;

public class AuthDataStoreFactory {

    public static IAuthDataSource createAuthDataSource(){
        return new AuthRemoteDataSource();
    }
}
