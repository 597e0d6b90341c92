/*
 * Carries an IM SDK login outcome: a numeric code and a result string.
 */
package cn.calnotra.bean;

/**
 * IM SDK 登录结果事件
 */
public class ImSdkLoginEvent
{
    public int code;
    public String result;
    
    public ImSdkLoginEvent(int code, String result)
    {
        this.code = code;
        this.result = result;
    }
}
