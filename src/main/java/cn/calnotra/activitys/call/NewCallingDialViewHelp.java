/*
 * Drives the in-call dial pad. initUI finds the keypad's text view and shows the caller's name
 * there, then makes this object the click listener for the twelve keys 0 to 9, star and sharp.
 * Each key press plays a short tone, sends a DTMF code on the current line through
 * Phone.getInstanceOpt(), and adds the key's character to pressNum. The text view then shows
 * pressNum in place of the name. initUI must run before any key press, because onClick writes to
 * the text view that initComponent looks up.
 */
package cn.calnotra.activitys.call;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.util.SoundTool;

import com.dalromex.Phone;

public class NewCallingDialViewHelp implements View.OnClickListener {

    private CallingActivity activity;
    String phoneFormat = "";
    /**
     * Only ever appended to here, so it holds every key pressed since this helper was created, in
     * press order.
     */
    String pressNum = "";//输入的电话号码
    /**
     * Shows activity.name until the first key press, then shows pressNum.
     */
    TextView tv_callNumberOrWho;//号码显示

    public NewCallingDialViewHelp(CallingActivity activity, String formatPhone) {
        super();
        this.activity = activity;
        this.phoneFormat = formatPhone;
    }

    /**
     * 通话中对view进行赋值
     */
    public void initUI() {
        // initComponent runs before initEvent, so tv_callNumberOrWho is set before any key
        // listener is attached that could use it.
        initData();
        initComponent();
        initEvent();
    }

    private void initComponent() {
        // The keypad's input view is reused to show the caller's name and the keys pressed.
        tv_callNumberOrWho = (TextView) activity.findViewById(R.id.tv_keyboard_inputinfo);
        tv_callNumberOrWho.setTextColor(Color.BLACK);
        tv_callNumberOrWho.setText(activity.name);
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 初始化事件
     */
    protected void initEvent() {
        // All twelve keys share this one listener, and onClick tells them apart by view id.
        activity.findViewById(R.id.keyboard_0).setOnClickListener(this);
        activity.findViewById(R.id.keyboard_1).setOnClickListener(this);
        activity.findViewById(R.id.keyboard_2).setOnClickListener(this);
        activity.findViewById(R.id.keyboard_3).setOnClickListener(this);
        activity.findViewById(R.id.keyboard_4).setOnClickListener(this);
        activity.findViewById(R.id.keyboard_5).setOnClickListener(this);
        activity.findViewById(R.id.keyboard_6).setOnClickListener(this);
        activity.findViewById(R.id.keyboard_7).setOnClickListener(this);
        activity.findViewById(R.id.keyboard_8).setOnClickListener(this);
        activity.findViewById(R.id.keyboard_9).setOnClickListener(this);
        activity.findViewById(R.id.keyboard_star).setOnClickListener(this);
        activity.findViewById(R.id.keyboard_sharp).setOnClickListener(this);

    }

    /**
     * Every tone plays at a fixed volume of 0.2f, and onClick picks the sound id for each key.
     */
    private void play(int soundId) {
        SoundTool.getInstance().play(soundId, 0.2f);
    }

    @Override
    public void onClick(View v) {

        // Each case plays a tone, sends DTMF, appends the key's character and redraws the text. A
        // view id outside these cases does nothing.
        switch (v.getId()) {
            case R.id.keyboard_1: {
                play(1);
                // currentLine is read when the key is pressed, so the digit goes to whichever line
                // is current at that moment.
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 1);
                pressNum += "1";
                tv_callNumberOrWho.setText(pressNum);
                break;
            }
            case R.id.keyboard_2: {
                play(2);
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 2);
                pressNum += "2";
                tv_callNumberOrWho.setText(pressNum);
                break;
            }
            case R.id.keyboard_3: {
                play(3);
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 3);
                pressNum += "3";
                tv_callNumberOrWho.setText(pressNum);
                break;
            }
            case R.id.keyboard_4: {
                play(4);
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 4);
                pressNum += "4";
                tv_callNumberOrWho.setText(pressNum);
                break;
            }
            case R.id.keyboard_5: {
                play(5);
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 5);
                pressNum += "5";
                tv_callNumberOrWho.setText(pressNum);
                break;
            }
            case R.id.keyboard_6: {
                play(6);
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 6);
                pressNum += "6";
                tv_callNumberOrWho.setText(pressNum);
                break;
            }
            case R.id.keyboard_7: {
                play(7);
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 7);
                pressNum += "7";
                tv_callNumberOrWho.setText(pressNum);
                break;
            }
            case R.id.keyboard_8: {
                play(8);
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 8);
                pressNum += "8";
                tv_callNumberOrWho.setText(pressNum);
                break;
            }
            case R.id.keyboard_9: {
                play(9);
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 9);
                pressNum += "9";
                tv_callNumberOrWho.setText(pressNum);
                break;
            }
            case R.id.keyboard_star: {
                // Star plays sound 11 but sends DTMF code 10, unlike the digit keys, which use
                // their own digit for both.
                play(11);
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 10);
                pressNum += "*";
                tv_callNumberOrWho.setText(pressNum);
                break;
            }
            case R.id.keyboard_0: {
                play(0);
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 0);
                pressNum += "0";
                tv_callNumberOrWho.setText(pressNum);

                break;
            }
            case R.id.keyboard_sharp: {
                // Sharp plays sound 12 and sends DTMF code 11; for example, pressing # after 5
                // shows "5#".
                play(12);
                Phone.getInstanceOpt().digitDTMF(Phone.getInstanceOpt().currentLine, 11);
                pressNum += "#";
                tv_callNumberOrWho.setText(pressNum);

                break;
            }
        }
    }

}
