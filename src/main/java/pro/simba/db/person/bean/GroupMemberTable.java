/*
 * Holds one group member as mostly private fields, with a full constructor, an empty constructor
 * and plain accessors. The key comes from generatePrimaryKey, which joins groupNumber and
 * userMember, so both numbers must be set before it runs. memberIdentity holds a
 * GroupMemberIdentity object from pro.simba.imsdk.types rather than a number or string.
 */
package pro.simba.db.person.bean;

import pro.simba.imsdk.types.GroupMemberIdentity;

public class GroupMemberTable {
    private long userMember;// 成员ID
    private String nickName;// 成员昵称
    private String memberAlias;//群成员别名
    private String avatar;//群成员头像
    /**
     * memberIdentity is a reference and stays null after the no-argument constructor.
     */
    private GroupMemberIdentity memberIdentity;//群成员的身份
    private String extend;// 扩展消息
    private long groupNumber;//群号
    private String pinyin;
    private String pinyin2;
    /**
     * indexer is public while every other field is private, so code can change it without calling
     * setIndexer.
     */
    public String indexer;
    private String id; //主键ID

    /**
     * The parameter order differs from the field order: id and groupNumber come first, then
     * userMember. Because the two longs are adjacent, swapping them compiles without error.
     */
    public GroupMemberTable(String id, long groupNumber, long userMember, String nickName, String memberAlias, String avatar, GroupMemberIdentity memberIdentity, String extend,
                        String pinyin, String pinyin2, String indexer) {
        this.id = id;
        this.groupNumber = groupNumber;
        this.userMember = userMember;
        this.nickName = nickName;
        this.memberAlias = memberAlias;
        this.avatar = avatar;
        this.memberIdentity = memberIdentity;
        this.extend = extend;
        this.pinyin = pinyin;
        this.pinyin2 = pinyin2;
        this.indexer = indexer;
    }

    public GroupMemberTable(){

    }
    /**
     * groupNumber 500 and userMember 42 give "500_42", and an unset number adds "0". Decimal
     * numbers contain no underscore, so each pair of numbers maps to its own id.
     */
    public void generatePrimaryKey(){
        this.id =groupNumber +"_"+  userMember;
    }
    public long getUserMember() {
        return userMember;
    }

    public void setUserMember(long userMember) {
        this.userMember = userMember;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMemberAlias() {
        return memberAlias;
    }

    public void setMemberAlias(String memberAlias) {
        this.memberAlias = memberAlias;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public GroupMemberIdentity getMemberIdentity() {
        return memberIdentity;
    }

    public void setMemberIdentity(GroupMemberIdentity memberIdentity) {
        this.memberIdentity = memberIdentity;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin2() {
        return pinyin2;
    }

    public void setPinyin2(String pinyin2) {
        this.pinyin2 = pinyin2;
    }

    public String getIndexer() {
        return indexer;
    }

    public void setIndexer(String indexer) {
        this.indexer = indexer;
    }
}
