/*
 * Result type with no fields of its own; only BaseResult's state is reported.
 */
package pro.simba.imsdk.handler.result;

/**
 * 转移部门的结果：只有结果码和结果信息
 */
public class TransferDepartmentResult extends BaseResult {

    public TransferDepartmentResult() {
    }
}
