/*
 * Pairs an enterprise identifier and name with an integer version number, defaulting to 0, "" and
 * 0.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: EnterVersion
 * @Description: 企业版本信息
 */
public class EnterVersion {
    /** 企业ID */
    private int enterId;
    /** 企业名称 */
    private String enterName;
    /** 版本号 */
    private int version;

    /**
     * version starts at 0 here but at -1 in EnterFileInfo, so a fresh EnterVersion and a fresh
     * EnterFileInfo do not report the same version.
     */
    public EnterVersion() {
        this.enterId = 0;
        this.enterName = "";
        this.version = 0;
    }

    public int getEnterId() {
        return enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public int getVersion() {
        return version;
    }

    public void setEnterId(int enterId) {
        this.enterId = enterId;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
