/*
 * Maps the three history-file filters to the codes 0, 1 and 2 and back again.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: FileListType
 * @Description: 历史文件类型
 */
public enum FileListType {
    /** 会话所有文件 */
    TOTAL(0),
    /** 会话发送的所有文件 */
    TOTAL_SEND(1),
    /** 会话接收到的所有文件 */
    TOTAL_RECEIVE(2),
    ;
    private final int value;

    private FileListType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes such as 7 fall back to TOTAL, so this never returns null, and an unexpected
     * code selects all files of the session.
     */
    public static FileListType findByValue(int value)
    {
        switch (value) {
            case 0:
                return TOTAL;
            case 1:
                return TOTAL_SEND;
            case 2:
                return TOTAL_RECEIVE;
            default:
                return TOTAL;
        }
    }

}
