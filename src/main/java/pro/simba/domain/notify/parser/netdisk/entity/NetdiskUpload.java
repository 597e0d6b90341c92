/*
 * Pairs the group number of a group's network disk with the text to show in that group when a file
 * is uploaded there.
 */
package pro.simba.domain.notify.parser.netdisk.entity;

/**
 * 网盘上传通知：群网盘有新文件，content 为群里显示的提示
 */
public class NetdiskUpload {
    private long groupNumber;
    private String content;

    public long getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
