/*
 * Holds a synced refusal of a friend application: the nickname, the original application text and
 * the refusal text, together with the user number inherited from FriendMsg, as plain fields with
 * getters and setters.
 */
package pro.simba.domain.notify.parser.friend.entity;

public class ApplyFriendRefuseSync extends FriendMsg{
    private String nickName;
    private String applicationContent;
    private String refuseContent;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getApplicationContent() {
        return applicationContent;
    }

    public void setApplicationContent(String applicationContent) {
        this.applicationContent = applicationContent;
    }

    public String getRefuseContent() {
        return refuseContent;
    }

    public void setRefuseContent(String refuseContent) {
        this.refuseContent = refuseContent;
    }
}
