/*
 * Carries only an enterprise ID, with no detail of what changed.
 */
package pro.simba.domain.notify.parser.enter.sync;

public class EnterAllModify {
    /** 企业Id */
    private long enterId;

    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }
}
