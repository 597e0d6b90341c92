/*
 * A span that treats its URL as a phone number: tapping it opens a NumberOperationDialog for that
 * number. The text is drawn in the chat highlight color without underline. It keeps URLSpan's
 * parcel format and is rebuilt through CREATOR.
 */
package cn.calnotra.view.widget.emojitextview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.dialog.NumberOperationDialog;

/**
 * 号码链接点击事件
 */
public class NumberSpan extends URLSpan{

    public NumberSpan(String numberStr) {
        super(numberStr);
    }
    @Override
    public void onClick(View widget) {
        String number = getURL(); // url为电话号码
        Context context = widget.getContext();
        // Skips the dialog when the widget has no context or the span was built with a null
        // number.
        if (context != null && number != null) {
            NumberOperationDialog dialog = new NumberOperationDialog(context, number);
            dialog.show();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Depends on the application's static context being set before drawing.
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

    public static final Parcelable.Creator<NumberSpan> CREATOR = new Creator<NumberSpan>() {

        @Override
        public NumberSpan createFromParcel(Parcel source) {
            return new NumberSpan(source);
        }

        @Override
        public NumberSpan[] newArray(int size) {
            return new NumberSpan[size];
        }
    };

    protected NumberSpan(Parcel in) {
        super(in);
    }

}
