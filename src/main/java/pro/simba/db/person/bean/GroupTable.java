/*
 * Holds one group's record as plain mutable fields: numeric identifiers, display text, enum-typed
 * settings and a few free strings. There is no logic beyond construction and field access, so
 * every value is kept exactly as given, including nulls and negative numbers. An object is built
 * either empty, through the no-argument constructor followed by setters, or in one step through
 * one of two full constructors that differ only in whether numbers is filled. Most enum fields
 * share their types with converters in the convert package, which store them as integer columns.
 */
package pro.simba.db.person.bean;

import pro.simba.imsdk.types.GroupAllForbidTalk;
import pro.simba.imsdk.types.GroupAttribute;
import pro.simba.imsdk.types.GroupIdentityVerification;
import pro.simba.imsdk.types.GroupOpenInvitation;
import pro.simba.imsdk.types.GroupShowRecord;
import pro.simba.imsdk.types.GroupState;
import pro.simba.imsdk.types.GroupType;
import pro.simba.imsdk.types.GroupmMemberInvitationFlag;
import pro.simba.imsdk.types.Reminder;
import pro.simba.imsdk.types.ReminderStrategy;

public class GroupTable {
    /**
     * A long, like userNumber, while enterId below is an int; the setters accept any value of
     * these types, including zero and negatives.
     */
    private long groupNumber;
    private String name;
    private long userNumber;
    /**
     * Set only by the 23-argument constructor or setNumbers, so an object built by the other two
     * constructors reports 0 here until setNumbers is called.
     */
    private int numbers;
    private String avatar;
    private String synopsis;
    private String bulletin;
    /**
     * This and the other enum-typed fields start as null and stay null unless a constructor
     * argument or setter supplies a value; no default constant is substituted here.
     */
    private GroupIdentityVerification identityVerification;
    private GroupOpenInvitation openIvitation;
    private GroupShowRecord showRecord;
    private GroupAttribute attribute;
    private GroupType groupType;
    /**
     * Independent of numbers: no code here derives one from the other or keeps the two equal.
     */
    private int groupSize;
    private GroupState groupState;
    /**
     * Held as an int, while deptId beside it is a String, so the two identifiers are stored in
     * different forms.
     */
    private int enterId;
    private String deptId;
    private GroupmMemberInvitationFlag memberIvitationFlag;
    private GroupAllForbidTalk allForbitTalk;
    private Reminder reminder;
    private ReminderStrategy reminderStrategy;
    private String pinyin;
    private String pinyin2;
    private String extend;

    /**
     * Fills every field except numbers, which keeps the int default 0. Arguments are stored as
     * passed, so a null string or enum stays null, and a caller that also needs numbers must call
     * setNumbers afterwards.
     */
    public GroupTable(long groupNumber, String name, long userNumber, String avatar, String synopsis, String bulletin, GroupIdentityVerification identityVerification,
                      GroupOpenInvitation openIvitation, GroupShowRecord showRecord, GroupAttribute attribute, GroupType groupType,
                      int groupSize, GroupState groupState, int enterId, String deptId, GroupmMemberInvitationFlag memberIvitationFlag,
                      GroupAllForbidTalk allForbitTalk, Reminder reminder, ReminderStrategy reminderStrategy, String pinyin,
                      String pinyin2, String extend) {
        this.groupNumber = groupNumber;
        this.name = name;
        this.userNumber = userNumber;
        this.avatar = avatar;
        this.synopsis = synopsis;
        this.bulletin = bulletin;
        this.identityVerification = identityVerification;
        this.openIvitation = openIvitation;
        this.showRecord = showRecord;
        this.attribute = attribute;
        this.groupType = groupType;
        this.groupSize = groupSize;
        this.groupState = groupState;
        this.enterId = enterId;
        this.deptId = deptId;
        this.memberIvitationFlag = memberIvitationFlag;
        this.allForbitTalk = allForbitTalk;
        this.reminder = reminder;
        this.reminderStrategy = reminderStrategy;
        this.pinyin = pinyin;
        this.pinyin2 = pinyin2;
        this.extend = extend;
    }

    /**
     * Leaves every reference field null and every long and int field 0; callers complete the
     * object through setters, and getters return null or 0 for anything not yet set.
     */
    public GroupTable() {
    }

    /**
     * Does the same assignments as the 22-argument constructor plus numbers, which sits right
     * after userNumber in the parameter list, so this is the only constructor that fills all 23
     * fields.
     */
    public GroupTable(long groupNumber, String name, long userNumber, int numbers, String avatar, String synopsis, String bulletin, GroupIdentityVerification identityVerification, GroupOpenInvitation openIvitation, GroupShowRecord showRecord, GroupAttribute attribute, GroupType groupType, int groupSize, GroupState groupState, int enterId, String deptId, GroupmMemberInvitationFlag memberIvitationFlag, GroupAllForbidTalk allForbitTalk, Reminder reminder, ReminderStrategy reminderStrategy, String pinyin, String pinyin2, String extend) {
        this.groupNumber = groupNumber;
        this.name = name;
        this.userNumber = userNumber;
        this.numbers = numbers;
        this.avatar = avatar;
        this.synopsis = synopsis;
        this.bulletin = bulletin;
        this.identityVerification = identityVerification;
        this.openIvitation = openIvitation;
        this.showRecord = showRecord;
        this.attribute = attribute;
        this.groupType = groupType;
        this.groupSize = groupSize;
        this.groupState = groupState;
        this.enterId = enterId;
        this.deptId = deptId;
        this.memberIvitationFlag = memberIvitationFlag;
        this.allForbitTalk = allForbitTalk;
        this.reminder = reminder;
        this.reminderStrategy = reminderStrategy;
        this.pinyin = pinyin;
        this.pinyin2 = pinyin2;
        this.extend = extend;
    }

    /**
     * Each getter and setter here reads or writes its field directly with no checks, so null
     * references, negative counts and unexpected enum constants pass through unchanged.
     */
    public long getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public GroupIdentityVerification getIdentityVerification() {
        return identityVerification;
    }

    public void setIdentityVerification(GroupIdentityVerification identityVerification) {
        this.identityVerification = identityVerification;
    }

    public GroupOpenInvitation getOpenIvitation() {
        return openIvitation;
    }

    public void setOpenIvitation(GroupOpenInvitation openIvitation) {
        this.openIvitation = openIvitation;
    }

    public GroupShowRecord getShowRecord() {
        return showRecord;
    }

    public void setShowRecord(GroupShowRecord showRecord) {
        this.showRecord = showRecord;
    }

    public GroupAttribute getAttribute() {
        return attribute;
    }

    public void setAttribute(GroupAttribute attribute) {
        this.attribute = attribute;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    /**
     * Returns groupSize as stored; it is not computed from numbers, so the two may differ.
     */
    public int getGroupSize() {
        return groupSize;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public GroupState getGroupState() {
        return groupState;
    }

    public void setGroupState(GroupState groupState) {
        this.groupState = groupState;
    }

    public int getEnterId() {
        return enterId;
    }

    public void setEnterId(int enterId) {
        this.enterId = enterId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public GroupmMemberInvitationFlag getMemberIvitationFlag() {
        return memberIvitationFlag;
    }

    public void setMemberIvitationFlag(GroupmMemberInvitationFlag memberIvitationFlag) {
        this.memberIvitationFlag = memberIvitationFlag;
    }

    public GroupAllForbidTalk getAllForbitTalk() {
        return allForbitTalk;
    }

    public void setAllForbitTalk(GroupAllForbidTalk allForbitTalk) {
        this.allForbitTalk = allForbitTalk;
    }

    /**
     * May be null, because no constructor or setter here replaces a missing value with a default.
     */
    public Reminder getReminder() {
        return reminder;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    public ReminderStrategy getReminderStrategy() {
        return reminderStrategy;
    }

    public void setReminderStrategy(ReminderStrategy reminderStrategy) {
        this.reminderStrategy = reminderStrategy;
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

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * Returns 0 unless the 23-argument constructor or setNumbers supplied a value.
     */
    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }
}
