/*
 * A span whose URL holds a number: tapping it opens the same NumberOperationDialog used for phone
 * numbers. The text is drawn red without underline instead of in the highlight color. Parcelling
 * writes and reads only the URL through URLSpan.
 */
package cn.calnotra.view.widget.emojitextview;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import cn.calnotra.dialog.NumberOperationDialog;

/**
 * 号码链接点击事件
 */
public class SimbaIdSpan extends URLSpan{

    public SimbaIdSpan(String number) {
        super(number);
    }
    @Override
    public void onClick(View widget) {
        String number = getURL(); // url为号码
        Context context = widget.getContext();
        // Shows nothing if either the widget context or the stored number is null.
        if (context != null && number != null) {
            NumberOperationDialog dialog = new NumberOperationDialog(context, number);
            dialog.show();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.RED);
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

    /**
     * Creator required for Parcelable; newArray only allocates an empty array of the requested
     * size.
     */
    public static final Parcelable.Creator<SimbaIdSpan> CREATOR = new Creator<SimbaIdSpan>() {

        @Override
        public SimbaIdSpan createFromParcel(Parcel source) {
            return new SimbaIdSpan(source);
        }

        @Override
        public SimbaIdSpan[] newArray(int size) {
            return new SimbaIdSpan[size];
        }
    };

    protected SimbaIdSpan(Parcel in) {
        super(in);
    }

}
