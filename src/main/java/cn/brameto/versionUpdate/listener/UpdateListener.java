package cn.brameto.versionUpdate.listener;

/**
 * The outcome of a version check.
 */
public interface UpdateListener {

    void hasUpdate();

    void noHasUpdate();

    void updateFail(int errCode, String errMsg);
}
