/*
 * Supplies the handler set passed to Runtime.initialize: one getter for pushed events and one for
 * each service area, each returning the handler for that area.
 */
package pro.simba.imsdk.handler;

public interface ISDKHandler {
    INotifyHandler getNotifyHandler();

    IAuthServiceHandler getAuthServiceHandler();

    IUserServiceHandler getUserServiceHandler();

    IBizNotifyServiceHandler getBizNotifyServiceHandler();

    IFriendServiceHandler getFriendServiceHandler();

    IGroupServiceHandler getGroupServiceHandler();

    IConfigServiceHandler getConfigServiceHandler();

    IEnterServiceHandler getEnterServiceHandler();

    IIMServiceHandler getIMServiceHandler();
}
