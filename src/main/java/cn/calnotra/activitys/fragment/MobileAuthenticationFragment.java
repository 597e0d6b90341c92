package cn.calnotra.activitys.fragment;

/**
 * Binds a mobile number to an account that has none yet. Binding a first number goes through the
 * same steps (send a code to the number, then bind it with the code) and the same layout as
 * changing it, so this is the change-number page.
 */
public class MobileAuthenticationFragment extends ModifyMobileAuthenticationFragment {
}
