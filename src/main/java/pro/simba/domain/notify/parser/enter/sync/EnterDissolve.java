/*
 * Carries only the ID of a dissolved enterprise, through plain accessors.
 */
package pro.simba.domain.notify.parser.enter.sync;

public class EnterDissolve {

    /** 企业ID */
    private long enterId;

    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }
}
