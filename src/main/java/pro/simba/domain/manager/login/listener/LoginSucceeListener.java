/*
 * Base for listeners that only act on login success; failure and disconnect do nothing.
 */
package pro.simba.domain.manager.login.listener;

public abstract class LoginSucceeListener implements ILoginListener{

    @Override
    public void onLoginFail() {
    }

    @Override
    public void onDisconnect() {

    }
}
