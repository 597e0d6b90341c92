/*
 * Holds a list of EnterUserInfoResult items, so each user entry keeps its own BaseResult part
 * beside its EnterUserInfo. The list starts empty.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

public class EnterUserInfosResult extends BaseResult {
    private ArrayList<EnterUserInfoResult> result = new ArrayList<>();

    public EnterUserInfosResult() {
    }

    public ArrayList<EnterUserInfoResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<EnterUserInfoResult> result) {
        this.result = result;
    }
}
