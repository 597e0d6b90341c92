/*
 * Carries one integer enter id on top of BaseResult. It reads 0 until setEnterId runs.
 */
package pro.simba.imsdk.handler.result;

public class CreateEnterResult extends BaseResult {
    private int enterId = 0;

    public CreateEnterResult() {
    }

    public int getEnterId() {
        return enterId;
    }

    public void setEnterId(int enterId) {
        this.enterId = enterId;
    }
}
