package cn.calnotra.activitys.base.bean;

/**
 * A result code with the object it carries (200 means the object is set).
 */
public class BaseResultBean<T> extends BaseBean {

    private int code;
    private T resultObject;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getResultObject() {
        return resultObject;
    }

    public void setResultObject(T resultObject) {
        this.resultObject = resultObject;
    }
}
