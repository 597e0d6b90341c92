/*
 * Adds no fields to BaseResult and only gives this outcome a separate result type.
 */
package pro.simba.imsdk.handler.result;

public class ApplyEnterResult extends BaseResult {
    public ApplyEnterResult() {
    }
}
