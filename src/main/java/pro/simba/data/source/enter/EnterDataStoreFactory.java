/*
 * Hands out IEnterDataSource instances; every call builds a new remote implementation.
 */
package pro.simba.data.source.enter;

import pro.simba.data.source.enter.remote.EnterRemoteDataSource;

public class EnterDataStoreFactory {

    public static IEnterDataSource createEnterDataSource(){
        return new EnterRemoteDataSource();
    }
}
