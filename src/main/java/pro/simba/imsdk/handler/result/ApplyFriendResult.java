/*
 * Adds nothing to BaseResult and only gives this outcome its own result type.
 */
package pro.simba.imsdk.handler.result;

public class ApplyFriendResult extends BaseResult {
    public ApplyFriendResult() {
    }
}
