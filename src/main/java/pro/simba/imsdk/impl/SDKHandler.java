/*
 * Bundles one handler for each service area behind the ISDKHandler interface. Each field is filled
 * with a new handler when an SDKHandler is constructed. Each getter returns that same stored
 * instance on every call, so all callers of one SDKHandler share the same nine handler objects,
 * and a second SDKHandler gets its own set.
 */
package pro.simba.imsdk.impl;

import pro.simba.imsdk.handler.IAuthServiceHandler;
import pro.simba.imsdk.handler.IBizNotifyServiceHandler;
import pro.simba.imsdk.handler.IConfigServiceHandler;
import pro.simba.imsdk.handler.IEnterServiceHandler;
import pro.simba.imsdk.handler.IFriendServiceHandler;
import pro.simba.imsdk.handler.IGroupServiceHandler;
import pro.simba.imsdk.handler.IIMServiceHandler;
import pro.simba.imsdk.handler.INotifyHandler;
import pro.simba.imsdk.handler.ISDKHandler;
import pro.simba.imsdk.handler.IUserServiceHandler;
import pro.simba.imsdk.impl.handler.AuthServiceHandler;
import pro.simba.imsdk.impl.handler.BizNotifyServiceHandler;
import pro.simba.imsdk.impl.handler.ConfigServiceHandler;
import pro.simba.imsdk.impl.handler.EnterServiceHandler;
import pro.simba.imsdk.impl.handler.FriendServiceHandler;
import pro.simba.imsdk.impl.handler.GroupServiceHandler;
import pro.simba.imsdk.impl.handler.IMServiceHandler;
import pro.simba.imsdk.impl.handler.NotifyHandler;
import pro.simba.imsdk.impl.handler.UserServiceHandler;

public class SDKHandler implements ISDKHandler {

    /**
     * AuthServiceHandler, ConfigServiceHandler, FriendServiceHandler, EnterServiceHandler and
     * BizNotifyServiceHandler each pass every result they receive to ResultHelper. The other
     * handlers are created here the same way. The fields are package-private and not final, so
     * code in this package can replace one after construction, and the getters then return the
     * replacement.
     */
    IAuthServiceHandler authServiceHandler = new AuthServiceHandler();
    IConfigServiceHandler configServiceHandler = new ConfigServiceHandler();
    IFriendServiceHandler friendServiceHandler = new FriendServiceHandler();
    IEnterServiceHandler enterServiceHandler = new EnterServiceHandler();
    IGroupServiceHandler groupServiceHandler = new GroupServiceHandler();
    IIMServiceHandler imServiceHandlerim = new IMServiceHandler();
    IUserServiceHandler userServiceHandler = new UserServiceHandler();
    INotifyHandler notifyHandler = new NotifyHandler();
    IBizNotifyServiceHandler bizNotifyServiceHandler = new BizNotifyServiceHandler();

    @Override
    public IAuthServiceHandler getAuthServiceHandler() {
        return authServiceHandler;
    }

    @Override
    public IEnterServiceHandler getEnterServiceHandler() {
        return enterServiceHandler;
    }

    @Override
    public IFriendServiceHandler getFriendServiceHandler() {
        return friendServiceHandler;
    }

    @Override
    public IGroupServiceHandler getGroupServiceHandler() {
        return groupServiceHandler;
    }

    @Override
    public IIMServiceHandler getIMServiceHandler() {
        // Returns the field imServiceHandlerim, whose name differs from the getter's, so search by
        // the field name when tracing it.
        return imServiceHandlerim;
    }

    @Override
    public IUserServiceHandler getUserServiceHandler() {
        return userServiceHandler;
    }

    @Override
    public INotifyHandler getNotifyHandler() {
        return notifyHandler;
    }

    @Override
    public IConfigServiceHandler getConfigServiceHandler() {
        return configServiceHandler;
    }

    @Override
    public IBizNotifyServiceHandler getBizNotifyServiceHandler() {
        // Like every getter here, it creates nothing and returns whatever the field currently
        // holds.
        return bizNotifyServiceHandler;
    }
}
