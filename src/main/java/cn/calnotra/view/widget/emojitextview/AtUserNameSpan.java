/*
 * A clickable span for a user name mention that holds the user id and nickname and draws them in
 * the chat highlight color without underline. A click goes to the supplied listener when one is
 * set. Otherwise it posts an AtEvent on the default EventBus, but only after setClicked(true). The
 * URL stored in the span is the name itself.
 */
package cn.calnotra.view.widget.emojitextview;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.AtEvent;
import cn.calnotra.application.SimbaApplication;

import org.greenrobot.eventbus.EventBus;

//在消息中给某人进行 @
public class AtUserNameSpan extends URLSpan {
    /**
     * Optional; when it is null, clicks fall back to the EventBus path gated by clicked.
     */
    ATUserClickableSpan.AtOnclickListener atOnclickListener;

    public long userid;
    public String nickname;

    public AtUserNameSpan(long userid, String name, ATUserClickableSpan.AtOnclickListener atOnclickListener) {
        super(name);
        this.atOnclickListener = atOnclickListener;
        nickname = name;
        this.userid = userid;
    }

    @Override
    public void onClick(View widget) {
        if (atOnclickListener != null) {
            atOnclickListener.onClick(nickname, userid);
        } else {

            if (clicked) {
                // Passes userid for both id arguments of AtEvent.
                EventBus.getDefault().post(new AtEvent(nickname, userid, userid));
            }

        }

    }

    @Override
    public CharacterStyle getUnderlying() {
        return super.getUnderlying();
    }

    @Override
    public String getURL() {
        return super.getURL();
    }

    @Override
    public int getSpanTypeId() {
        return super.getSpanTypeId();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Uses the application's static context, so that context must be set before any text
        // holding this span is drawn.
        ds.setColor(SimbaApplication.mContext.getResources().getColor(R.color.chat_highlight_text_color));
        ds.setUnderlineText(false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    private boolean clicked = false;


    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public static final Parcelable.Creator<AtUserNameSpan> CREATOR = new Creator<AtUserNameSpan>() {

        @Override
        public AtUserNameSpan createFromParcel(Parcel source) {
            return new AtUserNameSpan(source);
        }

        @Override
        public AtUserNameSpan[] newArray(int size) {
            return new AtUserNameSpan[size];
        }
    };

    /**
     * Restores only the URL, so on a span rebuilt from a parcel userid stays 0, nickname is null,
     * the listener is null and clicked is false.
     */
    protected AtUserNameSpan(Parcel in) {
        super(in);
    }
}
