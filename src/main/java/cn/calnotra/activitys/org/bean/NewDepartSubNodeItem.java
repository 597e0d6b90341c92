/*
 * Models one row of a department browser, with a type of empty, department, member or all-members.
 * Each constructor fixes the type and copies fields from a department bean or a member relation
 * bean. getNodeTitle then chooses the display text by that type. DepartSubNodeConstructor uses the
 * empty type for spacer rows and the member type for people.
 */
package cn.calnotra.activitys.org.bean;

import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.util.TextUtil;

public class NewDepartSubNodeItem {

    public static final int EMPTY_TYPE = 0;
    public static final int DEPART_TYPE = 1;
    public static final int MEMBER_TYPE = 2;
    public static final int ATALL_TYPE = 3;

    /**
     * The type becomes DEPART_TYPE even when the bean is null; such a row keeps null fields and
     * gets an empty title.
     */
    public NewDepartSubNodeItem(DepartBean mdepart) {
        this.mDepart = mdepart;
        if (mDepart != null) {
            this.departid = mDepart.departId;
            this.name = mDepart.departName;
            this.enterid = mDepart.enterId;
        }
        this.type = DEPART_TYPE;
    }

    /**
     * Reads the count from the bean each time, so a row without a department bean reports 0.
     */
    public int getMemberCount() {
        return mDepart != null ? mDepart.memberCount : 0;
    }

    /**
     * mName is stored only when the relation is non-null and may be null; getNodeTitle then falls
     * back to the cached nickname.
     */
    public NewDepartSubNodeItem(DepartRelationBean mdepartRelation, String mName) {
        this.mDepartRelation = mdepartRelation;
        this.type = MEMBER_TYPE;
        if (mDepartRelation != null) {
            this.departid = mdepartRelation.departId;
            this.userid = mDepartRelation.userid;
            this.enterid = mDepartRelation.enterid;
            this.duty = mDepartRelation.duty;
            this.name = mName;
        }
    }

    public NewDepartSubNodeItem() {
        this.type = EMPTY_TYPE;
    }

    public String departid;

    public String name;

    public long enterid;

    public String duty;

    //成员userid
    public long userid;

    public int type;

    public DepartBean mDepart;

    public DepartRelationBean mDepartRelation;


    /**
     * A department title comes from the bean, not the name field. A member with userid 0, an empty
     * row and the all-members row all give "".
     */
    public String getNodeTitle() {
        switch (type) {
            case DEPART_TYPE:
                if (mDepart != null) {
                    return mDepart.departName;
                }
                break;
            case MEMBER_TYPE:
                if (mDepartRelation != null && mDepartRelation.userid != 0) {
                    return TextUtil.isEmpty(name) ? UserCacheManager.getInstance().getOrgNickName(mDepartRelation.userid, mDepartRelation.enterid) : name;
                }
                break;
        }
        return "";
    }

    /**
     * The label lives only in name, because getNodeTitle has no case for ATALL_TYPE and returns ""
     * for it.
     */
    public static NewDepartSubNodeItem createAtAllUser(){
        NewDepartSubNodeItem item = new NewDepartSubNodeItem();
        item.name = "全体成员";
        item.type = ATALL_TYPE;
        item.userid = -1;
        return item;
    }

}
