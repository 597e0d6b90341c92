package cn.calnotra.activity.wxapi;

import cn.calnotra.activitys.sso.wechat.WXCallbackActivity;

/**
 * 微信Api的 回调类WXEntryActivity类
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
