/*
 * Describes one of the user's own devices and maps its login type code to display labels. All
 * three mappings read the same codes: 1 is PC, 2 is iOS, 4 is Android, and any other value falls
 * back to the PC label. The instance getDeviceName delegates to the static getDeviceName(int),
 * which callers can use without an instance. getDeviceLogin and getDeviceLogin2 give a longer and
 * a shorter login label.
 */
package cn.calnotra.bean;

import java.io.Serializable;

public class MyDeviceBean implements Serializable
{
    // 我的设备
    public static final String MYDEVICE_NAME = "我的设备";

    /**
     * This holds the same text as PC_DEVICE_LOGIN, so for a PC code getDeviceName and
     * getDeviceLogin return equal strings.
     */
    public static final String PC_DEVICE_NAME = "文件传输助手";

    public static final String IOS_DEVICE_NAME = "我的IOS";

    public static final String ANDROID_DEVICE_NAME = "我的Android";

    public static final String UNKNOWN_DEVICE_NAME = "其他设备";
    
    public static final String PC_DEVICE_LOGIN = "文件传输助手";

    public static final String PC_DEVICE_LOGIN2 = "PC";

    public static final String IOS_DEVICE_LOGIN = "我的IOS设备";

    public static final String IOS_DEVICE_LOGIN2 = "IOS设备";

    public static final String ANDROID_DEVICE_LOGIN = "我的Android设备";

    public static final String ANDROID_DEVICE_LOGIN2 = "Android设备";
    
    public String mGuid;                  
    
    public int mDeviceLoginType;
    
    public int mStatus;
    
    public String mDeviceType;
    
    /**
     * Leaves mDeviceLoginType at 0, so every label method returns its PC label until the field is
     * set.
     */
    public MyDeviceBean()
    {
        
    }
    
    public MyDeviceBean(String guid, int device_login_type, int status, String type)
    {
        this.mGuid = guid;
        this.mDeviceLoginType = device_login_type;
        this.mStatus = status;
        this.mDeviceType = type;
    }
    
    public String getDeviceName()
    {
        return getDeviceName(mDeviceLoginType);
    }
   

    public String getDeviceLogin()
    {
        String device_type = PC_DEVICE_LOGIN;
        // For example, 4 gives "我的Android设备". Codes such as 0, 3 or 6 match no case and give
        // PC_DEVICE_LOGIN.
        switch (mDeviceLoginType)
        {
            case 1:
                device_type = PC_DEVICE_LOGIN;
                break;
            case 2:
                device_type = IOS_DEVICE_LOGIN;
                break;
            case 4:
                device_type = ANDROID_DEVICE_LOGIN;
                break;
            default:
                device_type = PC_DEVICE_LOGIN;
                break;
        }
        return device_type;
    }

    public String getDeviceLogin2()
    {
        String device_type = PC_DEVICE_LOGIN2;
        // For example, 2 gives "IOS设备", and an unmatched code gives "PC".
        switch (mDeviceLoginType)
        {

            case 1:
                device_type = PC_DEVICE_LOGIN2;
                break;
            case 2:
                device_type = IOS_DEVICE_LOGIN2;
                break;
            case 4:
                device_type = ANDROID_DEVICE_LOGIN2;
                break;
            default:
                device_type = PC_DEVICE_LOGIN2;
                break;
        }
        return device_type;
    }

    /**
     * For example, 2 gives "我的IOS", and 0 or any unlisted code gives "文件传输助手".
     */
    public static String getDeviceName(int loginMode)
    {
        String device_type = PC_DEVICE_NAME;
        switch (loginMode)
        {
            case 1:
                device_type = PC_DEVICE_NAME;
                break;
            case 2:
                device_type = IOS_DEVICE_NAME;
                break;
            case 4:
                device_type = ANDROID_DEVICE_NAME;
                break;
            default:
                device_type = PC_DEVICE_NAME;
                break;
        }
        return device_type;
    }
}
