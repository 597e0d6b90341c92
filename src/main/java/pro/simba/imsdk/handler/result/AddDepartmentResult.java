package pro.simba.imsdk.handler.result;

public class AddDepartmentResult extends BaseResult {
    /**
     * The id of the new department; "" until setDeptId runs.
     */
    private String deptId = "";

    public AddDepartmentResult() {
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
}
