package cn.calnotra;

//请求网络数据所使用的参数
public class CommonParameter {

    /**
     * 请求成功状态码
     */
    public final static int SUCCESS_CODE = 200;

    /**
     * 请求失败状态码
     */
    public final static int FAIL_CODE = -1;
    



}
