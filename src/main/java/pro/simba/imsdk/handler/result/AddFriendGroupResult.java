/*
 * Carries one integer friend-group id on top of BaseResult. The id reads 0 until setFriendGroupId
 * stores a value.
 */
package pro.simba.imsdk.handler.result;

public class AddFriendGroupResult extends BaseResult {
    private int friendGroupId = 0;
    public AddFriendGroupResult(){};
    public int getFriendGroupId() {
        return friendGroupId;
    }

    public void setFriendGroupId(int friendGroupId) {
        this.friendGroupId = friendGroupId;
    }
}
