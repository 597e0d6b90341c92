package cn.calnotra.view.chatmsg;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.AudioPlayer;
import cn.calnotra.util.SdCardUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.TalkView;

import java.io.IOException;

import pro.simba.data.source.im.mapper.MessageItemMapper;

/**
 * Row for a received voice message. Bubble width grows with the duration, between minWidth and
 * maxWidth; a red mark shows until the message has been played.
 */
public class FromAudioTalkMsgView extends FromMsgBaseView {

    protected TalkView fromTalkImage;
    protected LinearLayout fromTalkLayout;
    protected ImageView fromTalkStatusImg;
    protected TextView fromDurationText;

    public int interval = 10;
    private int minWidth = 120;// 音频录制的最小和最大宽度
    private int maxWidth = 300;

    public FromAudioTalkMsgView(Context context, MessageOperationListener messageOperationListener) {
        super(context, messageOperationListener);
        // The context is cast to Activity, so this view must be created with an Activity context.
        int[] arrays = UIUtils.getScreenWidthHight((Activity) context);
        if (arrays != null && arrays.length == 2) {
            // Example: a screen width of 1080 gives minWidth 145, maxWidth 648 and interval 4. A
            // width of 800 gives 110, which is raised to 120.
            minWidth = (arrays[0] / 8) + 10;// 这里是用来算出语音录制的最小和最大宽度
            if (minWidth < 120) {
                minWidth = 120;
            }
            maxWidth = (arrays[0] / 5) * 3;
            interval = (maxWidth - minWidth) / 120;
        }

    }


    @Override
    protected void initView(View convertView) {
        super.initView(convertView);

        fromTalkImage = (TalkView) convertView.findViewById(R.id.chatmessage_img_fromtalk);
        fromTalkImage.isMyTalk = false;
        fromTalkLayout = (LinearLayout) convertView.findViewById(R.id.chatmessage_layout_fromtalk);
        fromTalkStatusImg = (ImageView) convertView.findViewById(R.id.chatmessage_fromtalk_audiostatus);
        fromDurationText = (TextView) convertView.findViewById(R.id.chatmessage_text_fromtalktime);

        convertView.setTag(R.id.from_msg_audiotalk, this);

    }

    @Override
    protected View inflateView() {
        return mInflater.inflate(R.layout.list_say_item_from_talk, null);
    }

    public void initComponentValue(int position, SimbaChatMessage msg) {
        super.initComponentValue(position, msg);

        displayTalkMsg(msg);
    }


    protected void displayTalkMsg(SimbaChatMessage msg) {
        ViewGroup.LayoutParams lp = fromTalkLayout.getLayoutParams();
        fromTalkLayout.setTag(msg);

        // Duration, scaled width and the unread mark are shown only when the SD card is present,
        // the duration is not -1, and the audio file exists. Otherwise the row gets the minimum
        // width and a blank duration.
        if (SdCardUtils.isSdCardExist() && msg.getDuration() != -1 && AudioPlayer.getInstance().isExists(msg.mContent)) {
            // 未播放过的语音显示未读标记
            if (msg.mShow == 0 && !msg.isRoaming()) {
                fromTalkStatusImg.setVisibility(View.VISIBLE);
            } else {
                fromTalkStatusImg.setVisibility(View.GONE);
            }

            fromDurationText.setText(msg.getDuration() + "\"");
            fromTalkLayout.setTag(msg);
            if (lp != null) {
                int layoutWidth = 0;
                // Example: with minWidth 145, a 20-second clip gives 345. Results are capped at
                // maxWidth.
                layoutWidth = minWidth + (msg.getDuration() * 10);
                if (layoutWidth > maxWidth) {
                    layoutWidth = maxWidth;
                }
                lp.width = layoutWidth;
                fromTalkLayout.setLayoutParams(lp);
            }
        } else {
            fromDurationText.setText("");

            if (lp != null) {
                lp.width = minWidth;
                fromTalkLayout.setLayoutParams(lp);
            }

            fromTalkStatusImg.setVisibility(View.GONE);
        }

        // Rows are reused, so the playing animation is resynced on every bind. The player's
        // listener is re-pointed at this row when its file is playing.
        if (AudioPlayer.getInstance().isPlaying(msg.mContent)) {
            AudioPlayer.getInstance().setListener(msg.mContent, mPlayAudioListener);
            fromTalkImage.startPlayer();
        } else {
            fromTalkImage.stopPlayer();
        }

    }


    @Override
    protected void initEvent() {
        super.initEvent();

        displayPopupList(fromTalkLayout);
        displayChoiceList(mChoiceImageButton);

        fromTalkLayout.setOnClickListener(mTalkClickListener);
    }

    @Override
    protected void unEvent() {
        super.unEvent();

        unTouchAndLongClickListener(fromTalkLayout);
        fromTalkLayout.setOnClickListener(null);
    }


    View.OnClickListener mTalkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Playback needs the SD card, so nothing is marked or played without it.
            if (!SdCardUtils.isSdCardExist()) {
                ToastUtils.display(mContext,
                        R.string.SD_card_not_detected_the_function_of_voice_intercom_temporarily_cannot_use);
                return;
            }

            // 标记为已播放
            if (msg.mShow != 2) {
                msg.mShow = 2;
                DaoFactory.getInstance().getMessageItemDao().updateMsg(MessageItemMapper.transformSimbaChatMessage(msg));
                fromTalkStatusImg.setVisibility(View.GONE);
            }

            String filenanme = msg.mContent;
            try {
                // A click toggles playback: it stops this file if it is playing, otherwise it
                // starts it.
                if (AudioPlayer.getInstance().isPlaying(filenanme)) {
                    AudioPlayer.getInstance().stopPlay();
                } else {
                    // A false result means the recording file is missing.
                    boolean fileExists = AudioPlayer.getInstance().play(filenanme, mPlayAudioListener);
                    if (!fileExists) {
                        ToastUtils.display(mContext, R.string.the_recording_file_does_not_exist);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    AudioPlayer.PlayAudioListener mPlayAudioListener = new AudioPlayer.PlayAudioListener() {

        @Override
        public void stopPlay(String path) {
            // The path is compared with the currently bound message, because the row may have been
            // rebound to another message while audio was playing.
            if (path != null && path.equals(msg.mContent)) {
                fromTalkImage.stopPlayer();
            }

        }

        @Override
        public void startPlay(String path) {
            if (path != null && path.equals(msg.mContent)) {
                fromTalkImage.startPlayer();
            }
        }
    };
}
