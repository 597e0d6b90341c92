/*
 * A URL span that draws its text red without underline and does nothing on click. It keeps
 * URLSpan's parcel format, so it can be rebuilt through CREATOR.
 */
package cn.calnotra.view.widget.emojitextview;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class ATMySpan extends URLSpan {
    public ATMySpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {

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
     * Recreates the span by reading back only the URL that the superclass wrote in writeToParcel.
     */
    public static final Parcelable.Creator<ATMySpan> CREATOR = new Creator<ATMySpan>() {

        @Override
        public ATMySpan createFromParcel(Parcel source) {
            return new ATMySpan(source);
        }

        @Override
        public ATMySpan[] newArray(int size) {
            return new ATMySpan[size];
        }
    };

    protected ATMySpan(Parcel in) {
        super(in);
    }
}
