/*
 * Drives a video call from the line state held by the shared Phone instance and shows each change
 * through the view. startWork chooses to place a call, answer an incoming one, resume a talking or
 * ringing-out call, or close the screen. reject and answer act on Phone's current line.
 */
package cn.calnotra.activitys.sip;

import android.app.Activity;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.call.IncomingActivity;
import cn.calnotra.receiver.CallReceiverHandle;

import com.apkfuns.logutils.LogUtils;
import com.mitatec.SiphoneOperater;
import com.dalromex.Phone;

public class VideoPresenter implements VideoContract.Presenter {

    private static final String tag = "VideoCall";
    private VideoContract.View view;
    private Activity activity;


    /**
     * Registers itself with the view and caches its activity, so the view must return its activity
     * during construction.
     */
    public VideoPresenter(VideoContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        activity = this.view.getActivity();
    }

    @Override
    public void startWork(String from,String call_number,VideoCallViewHelp videoViewHelp){


        String currentPhoneUserName = Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneUserName();
        String currentPhoneNum = Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneNum();
        view.setUserInfo(currentPhoneUserName, currentPhoneNum);

        if ((Phone.getInstanceOpt().getCurrentLineState().isTalking() == false && Phone.getInstanceOpt().getCurrentLineState().isCallouting() == false) && currentPhoneNum != null) {
            String whichActivity = activity.getIntent().getStringExtra("call_from");

            if (whichActivity != null && whichActivity.equals("call"))
            {
                LogUtils.v( "请求呼叫");
                view.showWaitUI();
                view.setStatus(activity.getResources().getString(R.string.videocall_unconected));
                Phone.getInstanceOpt().invite(Phone.getInstanceOpt().regLine, currentPhoneNum, currentPhoneUserName, true);
            } else if (whichActivity != null && whichActivity.equals(IncomingActivity.class.getName())) {
                LogUtils.v( "请求接听");
                view.dismissWaitUI();
                SiphoneOperater.setIsSpeakMode(true);
                Phone.getInstanceOpt().getCurrentLineState().talkStartTime = 0;
                Phone.getInstanceOpt().answer(Phone.getInstanceOpt().currentLine, true);
            }
        } else if (Phone.getInstanceOpt().getCurrentLineState().isTalking()) {
            LogUtils.v("请求恢复通话");

            view.dismissWaitUI();
            view.resetTime();
            view.setStatus(activity.getResources().getString(R.string.videocall_conected));

            view.reSizeSfV();

        } else if (Phone.getInstanceOpt().getCurrentLineState().isCallouting()) {
            LogUtils.v( "请求恢复呼出");

            view.showWaitUI();

            view.setStatus(activity.getResources().getString(R.string.videocall_unconected));
        } else {
            activity.finish();
        }
    }

    @Override
    public void reject(CallReceiverHandle callReceiverHandle) {

        // The receiver is unregistered before the hang-up, and then the view closes the incoming
        // screen.
        callReceiverHandle.cancelRegisterReceive();
        Phone.getInstanceOpt().hangup(Phone.getInstanceOpt().currentLine);

        view.finishIncoming();

    }

    @Override
    public void answer() {
        // The same answer sequence as startWork's incoming branch: speaker mode on, talk start
        // time reset to 0, and a video answer on the current line.
        SiphoneOperater.setIsSpeakMode(true);
        Phone.getInstanceOpt().getCurrentLineState().talkStartTime = 0;
        Phone.getInstanceOpt().answer(Phone.getInstanceOpt().currentLine, true);
    }
}
