/*
 * Builds the ContactItemInfo rows of a contact detail from a UserInfoBean or FriendTable. Each
 * non-empty field becomes one item with its text and a numeric type code; phone-like fields are
 * normalised first with CheckNumberUtils.checkNumber. Most items are appended only if the list has
 * no equal item, a check that relies on ContactItemInfo.equals. convertUnitUserToItemList also
 * reads the enterprise name from the enterprise DAO and adds department rows through
 * addAllDepartName, which reads DepartCacheManager. The order of the blocks sets the order of the
 * returned list.
 */
package cn.calnotra.util;

import cn.calnotra.activitys.event.GetEnterPhoneEvent;
import cn.calnotra.adapter.ContacItemInfoAdapter.ContactItemInfo;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.DepartCacheManager;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.EnterTableDao;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.utils.mapper.DeptMemberMapper;

public class UserDataConvertUtil {

    /**
     * A null user gives an empty list, never null. Type codes used here: 10 for the numeric id, 7
     * for bound, mobile, office and home phones, 2 for the extension, 3 for email and 5 for
     * headship.
     */
    public static List<ContactItemInfo> convertUserToItemList(UserInfoBean userInfoBean) {
        List<ContactItemInfo> list = new ArrayList<>();
        if (userInfoBean != null) {
            if (!TextUtil.isEmpty(userInfoBean.userid + "")) {
                ContactItemInfo bean = new ContactItemInfo();
                // Content is the id as decimal text, and the same id is set as simbaid to link the
                // row to the user.
                bean.setContent(userInfoBean.userid + "");
                bean.setType(10);
                bean.setSimbaid(userInfoBean.userid);

                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
            if (!TextUtil.isEmpty(userInfoBean.bindMobile)) {
                ContactItemInfo bean = new ContactItemInfo();
                // Bound phone and mobile share type 7 and the same normalisation, so when both
                // hold one number only the contains check can stop a second row.
                bean.setContent(CheckNumberUtils.checkNumber(userInfoBean.bindMobile, false));
                bean.setType(7);
                bean.setSimbaid(userInfoBean.userid);

                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
            if (!TextUtil.isEmpty(userInfoBean.mobile)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(CheckNumberUtils.checkNumber(userInfoBean.mobile, false));
                bean.setType(7);
                bean.setSimbaid(userInfoBean.userid);

                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
            if (!TextUtil.isEmpty(userInfoBean.officePhone)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(CheckNumberUtils.checkNumber(userInfoBean.officePhone, false));
                bean.setType(7);
                bean.setSimbaid(userInfoBean.userid);

                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
            if (!TextUtil.isEmpty(userInfoBean.homePhone)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(CheckNumberUtils.checkNumber(userInfoBean.homePhone, false));
                bean.setType(7);
                bean.setSimbaid(userInfoBean.userid);

                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }

            if (!TextUtil.isEmpty(userInfoBean.telFixWorkExt)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(CheckNumberUtils.checkNumber(userInfoBean.telFixWorkExt, false));
                bean.setType(2);
                bean.setSimbaid(userInfoBean.userid);

                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
            // Email and headship rows carry no simbaid, unlike the phone rows above.
            if (!TextUtil.isEmpty(userInfoBean.email)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(userInfoBean.email);
                bean.setType(3);

                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
            if (!TextUtil.isEmpty(userInfoBean.headship)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(userInfoBean.headship);
                bean.setType(5);

                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
        }

        return list;
    }

    /**
     * Returns null, not an empty item, when the friend is null or has no mobile; the mobile is
     * used raw, without checkNumber, and the simbaid comes from the caller.
     */
    public static ContactItemInfo convertUserToItem(FriendTable friendRelationBean, long simbaid) {
        ContactItemInfo item = null;

        if (friendRelationBean != null && !TextUtil.isEmpty(friendRelationBean.getMobile())) {
            item = new ContactItemInfo();
            item.setContent(friendRelationBean.getMobile());
            item.setType(7);
            item.setSimbaid(simbaid);
        }


        return item;
    }


    /**
     * Row order: enterprise name (left out for one's own profile), name, one row per department,
     * mobile (11), office phone (12), extension (2), fax (9), email (3).
     */
    public static List<ContactItemInfo> convertUnitUserToItemList(UserInfoBean userInfoBean, boolean isMySelf) {
        List<ContactItemInfo> list = new ArrayList<>();
        if (userInfoBean != null) {
            // At most one enterprise row is read by enterId; if none is found enterName stays null
            // and the enterprise row is skipped.
            List<EnterTable> mLitEn = EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder()
                    .where(EnterTableDao.Properties.EnterId.eq(userInfoBean.enterId)).limit(1).list();
            String enterName = null;
            if (null != mLitEn && mLitEn.size() > 0 && mLitEn.get(0) != null) {
                enterName = mLitEn.get(0).getEnterName();
            }
            if (!isMySelf && !TextUtil.isEmpty(enterName)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(enterName);
                bean.setType(4);
                bean.setTitle("");
                // The enterprise row shares type 4 with department rows, so isDepartName=false is
                // what tells them apart.
                bean.isDepartName = false;

                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
            // Real name wins over nickname, and at most one name row is added.
            if (!TextUtil.isEmpty(userInfoBean.realName) || !TextUtil.isEmpty(userInfoBean.getNickName())) {
                ContactItemInfo bean = new ContactItemInfo();
                if (!TextUtil.isEmpty(userInfoBean.realName)) {
                    bean.setContent(userInfoBean.realName);
                } else {
                    bean.setContent(userInfoBean.getNickName());
                }
                bean.setType(4);
                bean.setTitle("");

                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }

            // Department rows go between the name and the phone numbers and skip the contains
            // check, so two equal department texts both appear.
            addAllDepartName(list, userInfoBean);

            if (!TextUtil.isEmpty(userInfoBean.mobile)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(CheckNumberUtils.checkNumber(userInfoBean.mobile, false));
                // Types 11 and 12 here keep mobile and office phone apart, where
                // convertUserToItemList gives both type 7.
                bean.setType(11);
                bean.setSimbaid(userInfoBean.userid);
                GetEnterPhoneEvent temp = new GetEnterPhoneEvent();
                temp.setPhone(bean);
                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
            if (!TextUtil.isEmpty(userInfoBean.officePhone)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(CheckNumberUtils.checkNumber(userInfoBean.officePhone, false));
                bean.setType(12);
                bean.setSimbaid(userInfoBean.userid);

                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
            // Extension, fax and email rows get no simbaid, only the mobile and office phone do.
            if (!TextUtil.isEmpty(userInfoBean.telFixWorkExt)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(CheckNumberUtils.checkNumber(userInfoBean.telFixWorkExt, false));
                bean.setType(2);
                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
            if (!TextUtil.isEmpty(userInfoBean.fax)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(CheckNumberUtils.checkNumber(userInfoBean.fax, false));
                bean.setType(9);
                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
            if (!TextUtil.isEmpty(userInfoBean.email)) {
                ContactItemInfo bean = new ContactItemInfo();
                bean.setContent(userInfoBean.email);
                bean.setType(3);
                if (!list.contains(bean)) {
                    list.add(bean);
                }
            }
        }

        return list;
    }

    private static void addDepartName(List<ContactItemInfo> list, UserInfoBean userInfoBean) {
        List<DepartRelationBean> departs = DeptMemberMapper.deptMember2DepartRelationBean(DepartCacheManager.getInstance().getDeptMember(userInfoBean.enterId, userInfoBean.userid));
        StringBuilder depart = new StringBuilder();

        if (departs != null && departs.size() > 0) {
            boolean bool = false;
            for (DepartRelationBean departRelationBean : departs) {
                DepartBean departBean = DepartCacheManager.getInstance().getDepart(departRelationBean.departId, departRelationBean.enterid);

                if (departBean != null) {
                    if (!bool) {
                        depart.append(departBean.departName);
                        bool = true;
                    } else {
                        depart.append("," + departBean.departName);
                    }

                    if (!TextUtil.isEmpty(departRelationBean.duty)) {
                        depart.append("" + departRelationBean.duty);
                    }
                } else {
                    if (!bool) {
                        depart.append(userInfoBean.enterName);
                        bool = true;
                    } else {
                        depart.append("," + userInfoBean.enterName);
                    }

                    if (!TextUtil.isEmpty(departRelationBean.duty)) {
                        depart.append("" + departRelationBean.duty);
                    }
                }
            }
        }

        String d = depart.toString();
        if (!TextUtil.isEmpty(d)) {
            ContactItemInfo bean = new ContactItemInfo();
            bean.setContent(d);
            bean.setType(4);
            bean.setTitle("");

            list.add(bean);
        }
    }

    /**
     * Adds one type-4 row per membership. The text is the cached department name, or the user's
     * enterName when that department is not cached, followed by "(duty)" if a duty is set.
     * Example: memberships Sales with duty Manager plus an uncached one with no duty, enterName
     * "Acme", give "Sales(Manager)" titled "1" and "Acme" titled "2".
     */
    private static void addAllDepartName(List<ContactItemInfo> list, UserInfoBean userInfoBean) {
        List<DepartRelationBean> departs = DeptMemberMapper.deptMember2DepartRelationBean(DepartCacheManager.getInstance().getDeptMember(userInfoBean.enterId, userInfoBean.userid));
        StringBuilder depart = null;

        if (departs != null && departs.size() > 0) {
            int n = 0;
            for (DepartRelationBean departRelationBean : departs) {
                depart = new StringBuilder();
                DepartBean departBean = DepartCacheManager.getInstance().getDepart(departRelationBean.departId, departRelationBean.enterid);

                if (departBean != null) {
                    depart.append(departBean.departName);
                    if (!TextUtil.isEmpty(departRelationBean.duty)) {
                        String s = "(" + departRelationBean.duty + ")";
                        depart.append(s);
                    }

                } else {
                    depart.append(userInfoBean.enterName);
                    if (!TextUtil.isEmpty(departRelationBean.duty)) {
                        String s = "(" + departRelationBean.duty + ")";
                        depart.append(s);
                    }
                }
                // n counts every membership, even one whose text comes out empty and is skipped,
                // so titles track position in departs.
                n++;
                String d = depart.toString();
                if (!TextUtil.isEmpty(d)) {
                    ContactItemInfo bean = new ContactItemInfo();
                    bean.setContent(d);
                    bean.setType(4);
                    // A single membership gets an empty title, so the numbering only appears when
                    // there are several.
                    if (departs.size() > 1) {
                        bean.setTitle(n + "");
                    } else {
                        bean.setTitle("");
                    }
                    // The row keeps its membership bean and is marked as a department row for
                    // whatever handles it later.
                    bean.departRelationBean = departRelationBean;
                    bean.isDepartName = true;

                    list.add(bean);
                }
            }
        }
    }
}
