/*
 * Returns the friend list with an integer version on top of BaseResult. The version starts at -1
 * rather than 0, and the list starts empty. Both change only through their setters.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.FriendInfo;

public class FriendsResult extends BaseResult{
    private int version = -1;
    private ArrayList<FriendInfo> result = new ArrayList<>();

    public FriendsResult() {
    }

    public int getVersion() {
        return version;
    }

    public ArrayList<FriendInfo> getResult() {
        return result;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setResult(ArrayList<FriendInfo> result) {
        this.result = result;
    }
}
