/*
 * Exposes one UserStatus through a getter only. The package-private field reads null until
 * assigned.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.UserStatus;

public class GetUserStatusResult extends BaseResult {
    UserStatus listStatus;
    public GetUserStatusResult(){

    }

    public UserStatus getListStatus() {
        return listStatus;
    }

}
