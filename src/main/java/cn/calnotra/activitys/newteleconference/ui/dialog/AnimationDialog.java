/*
 * Shows a dialog with a looping frame animation and a message saying a free call from the given
 * number is coming, after which the user waits for others to join the conference.
 */
package cn.calnotra.activitys.newteleconference.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.util.UIHelper;

public class AnimationDialog extends Dialog {
    private TextView contenttv;

    public AnimationDialog(Context context, String phoneNum) {
        super(context, R.style.mydialog);
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_phone_coming, null);
        // The title view id comes from the pro.simba.imsdk R class rather than the app's own, so
        // the inflated layout must use that id.
        contenttv = (TextView) view.findViewById(pro.simba.imsdk.R.id.title);
        this.setContentView(view);
        
        ImageView iv = (ImageView) view
                .findViewById(R.id.tmDialogNoticePhone_iv);
        iv.setImageResource(R.drawable.listanim_waitphone);
        // The cast requires listanim_waitphone to be a frame animation; the animation starts as
        // soon as the dialog is built.
        AnimationDrawable ad = (AnimationDrawable) iv.getDrawable();
        ad.start();
        String content = "你将收到来自" + phoneNum + "的免费电话，接听后等待其他人进入会议...";
        UIHelper.setFilterStr(contenttv, phoneNum, content);
    }

    /**
     * Replaces the whole text, including whatever setFilterStr applied to the phone number.
     */
    public void setContent(String content) {
        contenttv.setText(content);
    }

}
