/*
 * Gson-mapped bean carrying only an enterprise number from the enterId key; zero if the key is
 * absent.
 */
package pro.simba.domain.notify.parser.syncmsg.enter.model;

import com.google.gson.annotations.SerializedName;

public class EnterDissolve {


    @SerializedName("enterId")
    private long mEnterId; //"企业号"

    public long getEnterId() {
        return mEnterId;
    }

    public void setEnterId(long enterId) {
        mEnterId = enterId;
    }
}
