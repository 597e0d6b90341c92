/*
 * Puts a business-type label, read from the person database's BizTypeTable by TypeCode "group",
 * "friend" or "enter", in front of system and verification message text. The first matching row's
 * TypeName is joined to the content with a full-width colon, and when no row exists a fixed
 * Chinese label for that kind is used instead. The SysMsgBean overload edits the bean in place by
 * its numeric type, while the VerifyInfoTable overload returns a new string and leaves the record
 * unchanged.
 */
package pro.simba.utils;

import cn.calnotra.bean.SysMsgBean;

import java.util.List;

import pro.simba.db.person.BizTypeTableDao;
import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;

public class SysMsgLastPackUtils {

    /**
     * Because the content is changed in place, calling this twice on one bean adds the prefix
     * twice; a type other than 1, 2 or 4 leaves the content as it is.
     */
    public static void packMsgContent(SysMsgBean bean) {
        // 2: group, 1: friend, 4: organization
        if (bean.type == 2) {
            List<BizTypeTable> bizTypeTables = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().queryBuilder().where(BizTypeTableDao.Properties.TypeCode.eq("group")).list();
            if (bizTypeTables.size() > 0) {
                // Only the first row is used if several share the code; e.g. TypeName "Groups" and
                // content "hi" give "Groups：hi".
                bean.setContent(bizTypeTables.get(0).getTypeName() + "：" + bean.getContent());
            } else {
                bean.setContent("群组通知：" + bean.getContent());
            }
        } else if (bean.type == 1) {
            List<BizTypeTable> bizTypeTables = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().queryBuilder().where(BizTypeTableDao.Properties.TypeCode.eq("friend")).list();
            if (bizTypeTables.size() > 0) {
                bean.setContent(bizTypeTables.get(0).getTypeName() + "：" + bean.getContent());
            } else {
                bean.setContent("好友通知：" + bean.getContent());
            }
        } else if (bean.type == 4) {
            // Type 4 looks up the code "enter".
            List<BizTypeTable> bizTypeTables = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().queryBuilder().where(BizTypeTableDao.Properties.TypeCode.eq("enter")).list();
            if (bizTypeTables.size() > 0) {
                bean.setContent(bizTypeTables.get(0).getTypeName() + "：" + bean.getContent());
            } else {
                bean.setContent("组织通知：" + bean.getContent());
            }
        }
    }

    /**
     * Returns an empty string for any code other than group, friend or enter; getBizTypeCode()
     * must not be null, because equals is called on it.
     */
    public static String packMsgContent(VerifyInfoTable verifyInfo) {
        String content = "";
        if (verifyInfo.getBizTypeCode().equals("group")) {
            List<BizTypeTable> bizTypeTables = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().queryBuilder().where(BizTypeTableDao.Properties.TypeCode.eq("group")).list();
            if (bizTypeTables.size() > 0) {
                content = bizTypeTables.get(0).getTypeName() + "：" + verifyInfo.getContent();
            } else {
                content = "群组通知：" + verifyInfo.getContent();
            }
        } else if (verifyInfo.getBizTypeCode().equals("friend")) {
            List<BizTypeTable> bizTypeTables = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().queryBuilder().where(BizTypeTableDao.Properties.TypeCode.eq("friend")).list();
            if (bizTypeTables.size() > 0) {
                content = bizTypeTables.get(0).getTypeName() + "：" + verifyInfo.getContent();
            } else {
                content = "好友通知：" + verifyInfo.getContent();
            }
        } else if (verifyInfo.getBizTypeCode().equals("enter")) {
            List<BizTypeTable> bizTypeTables = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().queryBuilder().where(BizTypeTableDao.Properties.TypeCode.eq("enter")).list();
            if (bizTypeTables.size() > 0) {
                content = bizTypeTables.get(0).getTypeName() + "：" + verifyInfo.getContent();
            } else {
                content = "组织通知：" + verifyInfo.getContent();
            }
        }

        return content;
    }
}
