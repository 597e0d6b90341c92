/*
 * Holds a refused friend application: the nickname and the refusal text, on top of the user number
 * inherited from FriendMsg.
 */
package pro.simba.domain.notify.parser.friend.entity;

public class ApplyFriendRefuse extends FriendMsg{
    private String nickName;
    private String refuseContent;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRefuseContent() {
        return refuseContent;
    }

    public void setRefuseContent(String refuseContent) {
        this.refuseContent = refuseContent;
    }
}
