package pro.simba.domain.notify.parser.group.entity;

import java.util.List;

public class JoinGroup extends GroupMsg {

    private List<MembersBean> members;

    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public static class MembersBean {

        private String nickName;
        private int userNumber;

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserNumber(int userNumber) {
            this.userNumber = userNumber;
        }

        public String getNickName() {
            return nickName;
        }

        public int getUserNumber() {
            return userNumber;
        }
    }
}
