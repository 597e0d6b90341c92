/*
 * Offers ways to recommend the app: SMS and two WeChat buttons. Callers normally go through one of
 * the two showInstance methods, which build the recipient list and set the static noList flag that
 * onClick reads to choose between sending one SMS directly and opening ChooseNumToSMSDialog over
 * the whole list. The WeChat buttons appear only when a WeChat key is configured and the matching
 * boolean resource allows them, and before handing off to ActivityUtil.toWX they check that WeChat
 * is installed and supports the API.
 */
package cn.calnotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.adapter.ContacItemInfoAdapter;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐下载
 */
public class RecommendDialog extends SupportDialog implements View.OnClickListener {

    private static final String TAG = RecommendDialog.class.getSimpleName();

    private Context mContext;

    private Button btn_wx_recommend;

    private Button btn_wxf_recommend;

    private Button btn_sms_recommend;

    private Button btn_cancel;

    /**
     * Used only when noList is true, as the SMS recipient; the list overload leaves it empty.
     */
    private String phoneNumber = "";
    /**
     * Static, so it is shared by every instance; each showInstance overload sets it before
     * creating its dialog, and the constructor leaves it untouched.
     */
    static boolean noList = false;

    private List<String> nums;


    /**
     * The constructor does not set noList or phoneNumber, so a dialog built directly keeps
     * whatever mode the last showInstance call left.
     */
    public RecommendDialog(Context context, int op, List<String> phoneNumber) {
        super(context);
        this.mContext = context;
        this.mOp = op;
        this.nums = phoneNumber;
    }

    public static void showInstance(Context context, String phoneNumber) {
        List<String> nums = new ArrayList<>();
        nums.add(phoneNumber);
        // A single number goes straight to the SMS composer with the sms_content text, so the
        // number-choosing dialog is bypassed.
        noList = true;
        RecommendDialog dialog = new RecommendDialog(context, 0, nums);
        dialog.phoneNumber = phoneNumber;
        dialog.show();
    }

    public static void showInstance(Context context,
                                    List<ContacItemInfoAdapter.ContactItemInfo> phones) {
        List<String> nums = new ArrayList<>();
        for (ContacItemInfoAdapter.ContactItemInfo tmp : phones) {
            // Only entries of type 6 or 7 are kept, with dashes stripped; if none match, nums is
            // empty and ChooseNumToSMSDialog is still created and shown with it.
            if (tmp.getType() == 6 || tmp.getType() == 7) {
                nums.add(tmp.getContent().replaceAll("-", ""));
            }
        }
        noList = false;
        Dialog dialog = new RecommendDialog(context, 0, nums);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend);

        initComponent();
        initEvent();
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        btn_cancel = findViewById(R.id.dialog_btn_cancel);
        btn_sms_recommend = findViewById(R.id.dialog_recommend_btn_sms);
        btn_wx_recommend = findViewById(R.id.dialog_recommend_wx);
        btn_wxf_recommend = findViewById(R.id.dialog_recommend_btn_wxf);

        // Without a WeChat key, both WeChat buttons and their separators are hidden. The SMS
        // button then takes the single-item background from the com.brameto.dialog resources.
        if (TextUtil.isEmpty(CustomVersionUtil.getWxKey())) {
            btn_wx_recommend.setVisibility(View.GONE);
            btn_wxf_recommend.setVisibility(View.GONE);
            findViewById(R.id.dialog_recommend_view_l1).setVisibility(
                    View.GONE);
            findViewById(R.id.dialog_recommend_view_l2).setVisibility(
                    View.GONE);
            btn_sms_recommend.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemone_bg);
        }

        // These resource switches apply after the key check, so each WeChat button needs both a
        // key and its own flag set to true to stay visible.
        if (mContext.getResources().getBoolean(R.bool.is_need_wxf_recommend) == false) {
            btn_wxf_recommend.setVisibility(View.GONE);
        }
        if (mContext.getResources().getBoolean(R.bool.is_need_wechat_recommend) == false) {
            btn_wx_recommend.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        btn_cancel.setOnClickListener(this);
        btn_wx_recommend.setOnClickListener(this);
        btn_sms_recommend.setOnClickListener(this);
        btn_wxf_recommend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_recommend_btn_sms:
                if (noList) {
                    CommonUtil.sendSMS(mContext, mContext.getResources()
                            .getString(R.string.sms_content), phoneNumber);
                } else {
                    ChooseNumToSMSDialog dialog = new ChooseNumToSMSDialog(
                            mContext, nums);
                    dialog.show();
                }
                break;
            case R.id.dialog_recommend_btn_wxf:
                IWXAPI apif = WXAPIFactory.createWXAPI(mContext, CustomVersionUtil.getWxKey());

                // On a missing or outdated WeChat the method returns before dismiss, leaving the
                // dialog open behind the toast.
                if (apif.isWXAppInstalled() == false) {
                    ToastUtils.display(mContext, "您还未安装微信app");
                    return;
                } else {
                    if (apif.isWXAppSupportAPI() == false) {
                        ToastUtils.display(mContext, "对不起，当前版本微信不支持");
                        return;
                    }
                }
                ActivityUtil.toWX(mContext, 1);
                break;

            case R.id.dialog_recommend_wx:
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, CustomVersionUtil.getWxKey());

                if (api.isWXAppInstalled() == false) {
                    ToastUtils.display(mContext, "您还未安装微信app");
                    return;
                } else {
                    if (api.isWXAppSupportAPI() == false) {
                        ToastUtils.display(mContext, "对不起，当前版本微信不支持");
                        return;
                    }
                }
                // Same checks as the other WeChat button; the only difference is the second
                // argument to toWX, 0 here and 1 above.
                ActivityUtil.toWX(mContext, 0);

                break;
        }
        // Reached by SMS, by both WeChat buttons after a successful hand-off, and by cancel.
        dismiss();
    }

}
