/*
 * Holds a list of EnterVersionResult items, each wrapping one EnterVersion with its own BaseResult
 * part. The list starts empty.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

public class EnterVersionsResult extends BaseResult {
    private ArrayList<EnterVersionResult> result = new ArrayList<>();

    public EnterVersionsResult() {
    }

    public ArrayList<EnterVersionResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<EnterVersionResult> result) {
        this.result = result;
    }
}
