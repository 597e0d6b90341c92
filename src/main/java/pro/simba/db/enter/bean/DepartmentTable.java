/*
 * Holds one department row as a plain mutable record. The all-arguments constructor copies each
 * value as given, the no-argument constructor leaves every field at its Java default, and the
 * accessors read or replace single fields. The stored id is either passed in directly or built by
 * generatePrimaryKey from enterpriseId and deptId, so those two must be set before that call.
 */
package pro.simba.db.enter.bean;

import pro.simba.imsdk.types.Reminder;
import pro.simba.imsdk.types.ReminderStrategy;

/**
 * 部门实体
 */
public class DepartmentTable {
    /**
     * Stored key. Nothing recomputes it when enterpriseId or deptId change later, so call
     * generatePrimaryKey again after changing either of them.
     */
    private String            id;                                                                 // 主键
    private String            deptId;                                                             // 部门ID
    private String            deptName;                                                           // 部门名称
    private long              enterpriseId;                                                       // 企业ID
    private String            parentId;                                                           // 父部门ID
    /**
     * Stored count as supplied; no method here derives it from member records.
     */
    private int               memberCounts;                                                       // 部门成员数
    private int               sortNo;                                                             // 排序号
    private String            synopsis;                                                           // 部门简介
    private Reminder          reminder;                                                           // 消息接收提示
    private ReminderStrategy  reminderStrategy;                                                   // 消息接收策略
    private String            pinyin;                                                             // 拼音
    private String            pinyin2;                                                            // 拼音2
    /**
     * Plain int that stays 0 when the no-argument constructor is used and no setter runs.
     */
    private int               level; //部门层级
    /** 
     * 拓展字段
     */
    private String            extend;

    /**
     * Takes id as given rather than deriving it, so a caller who passes null or a key built
     * another way keeps that value.
     */
    public DepartmentTable(String id, String deptId, String deptName, long enterpriseId, String parentId, int memberCounts, int sortNo, String synopsis, Reminder reminder, ReminderStrategy reminderStrategy, String pinyin, String pinyin2, int level, String extend) {
        this.id = id;
        this.deptId = deptId;
        this.deptName = deptName;
        this.enterpriseId = enterpriseId;
        this.parentId = parentId;
        this.memberCounts = memberCounts;
        this.sortNo = sortNo;
        this.synopsis = synopsis;
        this.reminder = reminder;
        this.reminderStrategy = reminderStrategy;
        this.pinyin = pinyin;
        this.pinyin2 = pinyin2;
        this.level = level;
        this.extend = extend;
    }

    /**
     * Leaves the string and enum fields null and the numeric fields 0 until setters run.
     */
    public DepartmentTable() {

    }

    /**
     * Joins enterpriseId and deptId with an underscore: enterpriseId 42 and deptId "D7" give
     * "42_D7". A null deptId is concatenated as the text "null", so with default values the result
     * is "0_null". Any id set earlier is overwritten.
     */
    public void generatePrimaryKey() {
        id = enterpriseId + "_" + deptId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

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

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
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

    public String getId() {
        return id;
    }

    /**
     * Replaces the key without checking it against enterpriseId and deptId.
     */
    public void setId(String id) {
        this.id = id;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public int getMemberCounts() {
        return memberCounts;
    }

    public void setMemberCounts(int memberCounts) {
        this.memberCounts = memberCounts;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
