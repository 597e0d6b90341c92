package cn.calnotra.view.widget.emojitextview;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import cn.calnotra.activitys.event.AtEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * An "@name" mention drawn as one image over the raw "@id" text, so it is edited and deleted as a
 * whole. userid is the mentioned user (-1 for all members). A tap (through
 * ClickableMovementMethod) goes to the listener, or without one posts an AtEvent.
 */
public class ATUserClickableSpan extends ImageSpan {

    public interface AtOnclickListener {
        void onClick(String name, long userid);
    }

    public final String name;
    public final long userid;
    private final AtOnclickListener listener;

    public ATUserClickableSpan(Drawable drawable, int verticalAlignment, String name, long userid, AtOnclickListener listener) {
        super(drawable, verticalAlignment);
        this.name = name;
        this.userid = userid;
        this.listener = listener;
    }

    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(name, userid);
        } else if (userid > 0) {
            EventBus.getDefault().post(new AtEvent(name, userid, userid));
        }
    }
}
