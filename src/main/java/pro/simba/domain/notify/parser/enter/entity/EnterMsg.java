/*
 * Base type for enterprise messages that implements Parcelable with no state of its own:
 * writeToParcel writes nothing, the Parcel constructor reads nothing, and CREATOR always rebuilds
 * a plain EnterMsg rather than a subclass.
 */
package pro.simba.domain.notify.parser.enter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterMsg implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written here, so a field a subclass adds travels through a Parcel only if that
     * subclass overrides this method and the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public EnterMsg() {
    }

    protected EnterMsg(Parcel in) {
    }

    public static final Parcelable.Creator<EnterMsg> CREATOR = new Parcelable.Creator<EnterMsg>() {
        @Override
        public EnterMsg createFromParcel(Parcel source) {
            return new EnterMsg(source);
        }

        @Override
        public EnterMsg[] newArray(int size) {
            return new EnterMsg[size];
        }
    };
}
