/*
 * Carries a session-list result code; the only constructor always replaces the field's default of
 * 1.
 */
package pro.simba.domain.interactor.im.subscriber;

public class GetSessionListEvent {

    /**
     * 处理结果码
     */
    public int status = 1;

    public GetSessionListEvent(int status) {
        this.status = status;
    }
}
