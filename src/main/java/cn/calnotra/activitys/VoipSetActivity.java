/*
 * Shows and edits per-user VoIP settings: switches for decode, encode, low bit rate and RTP
 * encryption, plus a call mode row. Each switch is loaded from SystemSetSharePrefs under the
 * current user id string, and each change is written back under the same id. The call mode is
 * picked in SelectCallModeDialog, stored as a string and passed to AudioSession. Tapping the title
 * six times shows a stored build time.
 */
package cn.calnotra.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.application.LoginAdressTool;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.SelectCallModeDialog;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.util.SystemSetSharePrefs;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.switchbutton.SwitchButton;

import com.dalromex.AudioSession;

public class VoipSetActivity extends SimbaHeaderActivity implements View.OnClickListener
{
    /**
     * Counts title taps; only the sixth tap resets it.
     */
    private int number=0;
    protected RelativeLayout layout_callmode;
    protected TextView tv_mode;
    protected SwitchButton cbox_decode;
    protected SwitchButton cbox_encode;
    protected SwitchButton cbox_lowbit;
    protected SwitchButton cbox_rtp_encrypt;
    private SwitchButton mVoipTcpSwitchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voipset);
        initComponent();
        initEvent();
        // 右边按钮
        mRightBtn.setVisibility(View.INVISIBLE);
        // 标题
        mTitleText.setText(R.string.voip_set);
    }
    
    
    @Override
    protected void initComponent()
    {
        super.initComponent();
        cbox_decode = (SwitchButton) findViewById(R.id.voipset_checkbox_decode);
        cbox_encode = (SwitchButton) findViewById(R.id.voipset_checkbox_encode);
        cbox_lowbit = (SwitchButton) findViewById(R.id.voipset_checkbox_lowbit);
        cbox_rtp_encrypt = (SwitchButton) findViewById(R.id.voipset_checkbox_rtp_encrypt);
        layout_callmode = (RelativeLayout) findViewById(R.id.voipset_layout_callmode);
        tv_mode = (TextView) findViewById(R.id.voipset_tv_mode);

        // Switch states are set before initEvent attaches the listeners, so loading them neither
        // writes preferences nor opens the note dialog.
        initSwitchState();
        String mode = SystemSetSharePrefs.getCallMode();
        // Only the stored string "1" shows media mode; null or any other value shows phone mode.
        if (mode != null && mode.equals("1"))
        {
                tv_mode.setText("媒体模式");
        } else
        {
            tv_mode.setText("电话模式");
        }

    }
    private void initSwitchState(){
        cbox_decode.setChecked(SystemSetSharePrefs.isHdecode(GlobalVarData.getInstance().getCurrentSimbaIdStr()));
        cbox_encode.setChecked(SystemSetSharePrefs.isHencode(GlobalVarData.getInstance().getCurrentSimbaIdStr()));
        cbox_lowbit.setChecked(SystemSetSharePrefs.isLowBit(GlobalVarData.getInstance().getCurrentSimbaIdStr()));
        cbox_rtp_encrypt.setChecked(SystemSetSharePrefs.isRtpEncrypt(GlobalVarData.getInstance().getCurrentSimbaIdStr()));
        // With TCP VoIP in use, the RTP encryption switch is shown off and locked, while the
        // stored RTP value is left as it was.
        if(LoginAdressTool.isEmployTcpVoip()){
            cbox_rtp_encrypt.setChecked(false);
            cbox_rtp_encrypt.setEnabled(false);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        cbox_decode.setOnCheckedChangeListener(new cn.calnotra.view.switchbutton.SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(cn.calnotra.view.switchbutton.SwitchButton buttonView,
                                         boolean isChecked) {
                // Turning decode on, like encode below, shows the note dialog and then saves;
                // turning it off only saves.
                if(isChecked){
                    showNote();
                }
                SystemSetSharePrefs.setHdecode(isChecked,GlobalVarData.getInstance().getCurrentSimbaIdStr());
            }
        });

        cbox_encode.setOnCheckedChangeListener(new cn.calnotra.view.switchbutton.SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(cn.calnotra.view.switchbutton.SwitchButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    showNote();
                }
                SystemSetSharePrefs.setHencode(isChecked ,GlobalVarData.getInstance().getCurrentSimbaIdStr());
            }
        });
        
        cbox_lowbit.setOnCheckedChangeListener(new cn.calnotra.view.switchbutton.SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(cn.calnotra.view.switchbutton.SwitchButton buttonView,
                                         boolean isChecked) {
                SystemSetSharePrefs.setLowBit(
                        isChecked ,GlobalVarData.getInstance().getCurrentSimbaIdStr());
            }
        });

        cbox_rtp_encrypt.setOnCheckedChangeListener(new cn.calnotra.view.switchbutton.SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(cn.calnotra.view.switchbutton.SwitchButton buttonView,
                                         boolean isChecked) {
                changeRTPSwitch(isChecked);
            }
        });
        
        layout_callmode.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // The chosen mode comes back through SelectModeCallBack and is applied by setMode.
                new SelectCallModeDialog(VoipSetActivity.this, 80, new SelectModeCallBack()
                {

                    @Override
                    public void setCallMode(int mode)
                    {
                        setMode(mode);
                    }
                }).show();
            }
        });
        mTitleText.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
               // Taps are not time-limited, so the toast appears on the sixth tap however far
               // apart they are; the seventh tap starts a new count at 1.
               number++;
                if(number==6){
                    SharedPreferences sp = getSharedPreferences("siphone_info", 0);
                    // Falls back to an empty string when no build time was stored, giving an empty
                    // toast.
                    String time = sp.getString("build_time", "");

                    Toast.makeText( VoipSetActivity.this,time,Toast.LENGTH_LONG).show();
                    number=0;
                }

            }
        });
    }

    private void changeRTPSwitch(boolean isCheck) {
        // Saves under the current user id and sets the switch to the same value.
        SystemSetSharePrefs.setRtpEncrypt(isCheck,GlobalVarData.getInstance().getCurrentSimbaIdStr());
        cbox_rtp_encrypt.setChecked(isCheck);
    }

    @Override
    public void onClick(View v)
    {

    }

    public void showNote()
    {
        final TextDialogBuilder builder = new TextDialogBuilder(this);
        // 15 dp is converted to pixels for this screen's density and used as padding on all four
        // sides of the dialog's custom frame.
        int dp = UIUtils.dp2px(this,15);
        builder.mFrameLayoutCustomView.setPadding(dp,dp,dp,dp);
        builder.setCustomView(R.layout.dialog_textview);
        builder.withTitle("提示");
        builder.withButton1Text("确定");
        builder.setButton1Click(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // The only button just closes the dialog; the setting was already saved by the
                // switch listener.
                builder.cancel();
            }
        });
        builder.show();
       
    }
 
    /**
     * 设置调用模式
     */
    private void setMode(int mode)
    {
        // The mode is stored as its decimal text, e.g. 1 becomes "1", which initComponent reads
        // back; the label changes only for 1 (media) and 2 (phone), so other values leave it as it
        // was.
        SystemSetSharePrefs.setCallMode(mode+"");
        AudioSession.instance.set_sound_mode(mode);
        if(mode==2){
            tv_mode.setText("电话模式");
        }else if(mode==1){
            tv_mode.setText("媒体模式");
        }
    }

    /**
     * 选择模式回调
     */
    public interface SelectModeCallBack
    {
        /**
         * 传入模式
         */
        void setCallMode(int mode);
    }
}
