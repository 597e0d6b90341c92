/*
 * Converts enterprise data between three shapes: records from the IM SDK (EnterInfo,
 * DepartmentInfo, EnterUserInfo and others), the app's beans (CompanyBean, DepartBean,
 * UserInfoBean) and database rows (EnterTable, DeptMemberTable, EnterUserTable). Every method is
 * static and builds a new object field by field, except transformDepartmentUserTree, which fills
 * and returns a bean the caller passes in. List overloads call the single-item method for each
 * element and keep input order. Null handling differs by method: some return null, one returns an
 * empty object, and the rest dereference the argument directly.
 */
package pro.simba.data.source.enter.mapper;

import android.support.annotation.NonNull;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.service.thrift.enter.EnterCreateResult;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.imsdk.handler.result.CreateEnterResult;
import pro.simba.imsdk.types.DepartmentInfo;
import pro.simba.imsdk.types.DepartmentUserTree;
import pro.simba.imsdk.types.EnterInfo;
import pro.simba.imsdk.types.EnterUserInfo;

public class EnterDataMapper {

    /**
     * Copies each SDK field into a new CompanyBean and calls initPinYin only after every field is
     * set; the user count becomes a decimal string, so 42 is stored as "42".
     */
    public static CompanyBean transformEnterInfo(@NonNull EnterInfo data) {
        CompanyBean companyBean = new CompanyBean();

        companyBean.enterId = data.getEnterId();
        companyBean.setName(data.getEnterName());
        companyBean.setAddress(data.getAddress());
        companyBean.setWebsite(data.getWebsite());
        companyBean.setSynopsis(data.getSynopsis());
        companyBean.tel_no = data.getTelephone();
        companyBean.fax_no = data.getFax();
        companyBean.post_no = data.getPostcode();
        companyBean.ver = data.getVersion();
        companyBean.joinTime = data.getJoinTime();
        // company2EnterTable reads this string back with Integer.parseInt, so it has to stay a
        // plain integer string.
        companyBean.setNbr("" + data.getUserNumber());
        companyBean.setShort_name(data.getShortName());

        companyBean.initPinYin();
        return companyBean;
    }

    /**
     * Returns one bean per element in input order; an empty list gives an empty list, and a null
     * element throws NullPointerException inside the single-item overload.
     */
    public static List<CompanyBean> transformEnterInfo(@NonNull List<EnterInfo> data) {
        List<CompanyBean> list = new ArrayList<>();

        for (EnterInfo item : data)
            list.add(transformEnterInfo(item));
        return list;
    }

    /**
     * Fills the caller's bean in place and returns that same instance; enterId and departId come
     * from the arguments, while the tree supplies only the user number and sort order.
     */
    public static DepartRelationBean transformDepartmentUserTree(DepartRelationBean departRelationBean, @NonNull DepartmentUserTree departmentUserTree, long enterId, String departId) {
        departRelationBean.enterid = enterId;
        departRelationBean.departId = departId;
        departRelationBean.userid = departmentUserTree.getUserNumber();
        departRelationBean.order = departmentUserTree.getSortNo();
        return departRelationBean;
    }

    public static EnterCreateResult transformCreateEnterResult(@NonNull CreateEnterResult data) {
        EnterCreateResult tempData = new EnterCreateResult();
        tempData.setEnterId(data.getEnterId());
        tempData.setResultcode(data.getResultCode());
        tempData.setResultmsg(data.getResultMessage());
        return tempData;
    }

    /**
     * Maps department id, name, enterprise, parent and sort order one to one; no pinyin is
     * computed here.
     */
    public static DepartBean transformDepartmentInfo(@NonNull DepartmentInfo data) {
        DepartBean tempData = new DepartBean();
        tempData.departId = data.getDeptId();
        tempData.departName = data.getDeptName();
        tempData.enterId = data.getEnterpriseId();
        tempData.parentDepartId = data.getParentId();
        tempData.orderid = data.getSortNo();
        tempData.synopsis = data.getSynopsis();
        return tempData;
    }

    /**
     * Unlike enterUserTable2Userinfo, this neither sets the nickname nor calls initPinYin, so
     * those stay at the bean's defaults.
     */
    public static UserInfoBean transformEnterUserInfo(@NonNull EnterUserInfo data) {
        UserInfoBean tempData = new UserInfoBean();
        tempData.userid = data.getUserNumber();
        tempData.enterId = data.getEnterId();
        tempData.realName = data.getRealName();
        tempData.officePhone = data.getOfficePhone();
        tempData.fax = data.getFax();
        tempData.email = data.getEmail();
        tempData.mobile = data.getMobile();
        tempData.telFixWorkExt = data.getOfficePhoneExt();
        return tempData;
    }

    public static List<UserInfoBean> transformEnterUserInfo(@NonNull List<EnterUserInfo> datas) {
        List<UserInfoBean> list = null;
        // A null list returns null despite the annotation; an empty list returns an empty list.
        if (datas == null) return list;
        list = new ArrayList<>();
        for (EnterUserInfo data : datas) {
            list.add(transformEnterUserInfo(data));
        }
        return list;
    }

    /**
     * The bean's nbr string must parse as an int, as one produced by transformEnterInfo does;
     * otherwise Integer.parseInt throws NumberFormatException.
     */
    public static EnterTable company2EnterTable(CompanyBean data) {
        EnterTable table = new EnterTable();
        table.setMemberCounts(data.memberCount);
        table.setEnterId(data.enterId);
        table.setEnterName(data.name);
        table.setAddress(data.address);
        table.setFax(data.fax_no);
        table.setUserNumber(Integer.parseInt(data.getNbr()));
        table.setWebsite(data.getWebsite());
        table.setPostcode(data.getPost_no());
        table.setJoinTime(data.joinTime);
        table.setPinyin(data.pinyin);
        table.setPinyin2(data.pinyin2);

        return table;
    }

    /**
     * The user id is narrowed with an int cast, so values outside int range do not survive
     * unchanged; generatePrimaryKey runs last, after enterprise, user, department and sort number
     * are set.
     */
    public static DeptMemberTable departRelation2DeptMemberTable(DepartRelationBean data){
        DeptMemberTable table=new DeptMemberTable();
        table.setEnterId(data.enterid);
        table.setUserNumber((int)data.userid);
        table.setDeptId(data.departId);
        table.setSortNo(data.order);
        table.generatePrimaryKey();
        return table;
    }

    public static List<DeptMemberTable> departRelation2DeptMemberTable(@NonNull List<DepartRelationBean> data){
        List<DeptMemberTable>tables=new ArrayList<>();
        for(DepartRelationBean bean:data){
            tables.add(departRelation2DeptMemberTable(bean));
        }
        return tables;
    }


    /**
     * A null row still yields a new, empty UserInfoBean rather than null; for a real row the real
     * name fills both nickname and realName before initPinYin runs.
     */
    public static UserInfoBean enterUserTable2Userinfo(EnterUserTable data){
        UserInfoBean tempData=new UserInfoBean();
        if(data!=null) {
            tempData.userid = data.getUserNumber();
            tempData.enterId = data.getEnterId();
            tempData.setNickName(data.getRealName());
            tempData.realName = data.getRealName();
            tempData.officePhone = data.getOfficePhome();
            tempData.fax = data.getFax();
            tempData.email = data.getEmail();
            tempData.mobile = data.getMobile();
            tempData.telFixWorkExt = data.getOfficePhomeExt();
            tempData.initPinYin();
        }
        return tempData;
    }

    /**
     * The single-row overload never returns null, so this check drops nothing: a null row becomes
     * an empty bean and the output has one entry per input row.
     */
    public static List<UserInfoBean> enterUserTable2Userinfo(@NonNull List<EnterUserTable>data){
        List<UserInfoBean>userInfoBeanList=new ArrayList<>();
        UserInfoBean bean;
        for(EnterUserTable table:data){
            bean=enterUserTable2Userinfo(table);
            if(bean!=null){
                userInfoBeanList.add(bean);
            }
        }
        return userInfoBeanList;
    }

    /**
     * Returns null for null input; otherwise narrows userid to int, copies contact, avatar and
     * pinyin fields, and calls generatePrimaryKey after all of them are set.
     */
    public static EnterUserTable userinfo2EnterUserTable(UserInfoBean data){
        EnterUserTable table=null;
        if(data==null){
            table=null;
        }else {
            table=new EnterUserTable();
            table.setUserNumber((int)data.userid);
            table.setEnterId(data.enterId);
            // Falls back to the nickname when TextUtil reports the real name empty, so a bean with
            // realName "" and nickname "abc" stores "abc".
            if(!TextUtil.isEmpty(data.realName)) {
                table.setRealName(data.realName);
            }else {
                table.setRealName(data.getNickName());
            }
            table.setOfficePhome(data.officePhone);
            table.setFax(data.fax);
            table.setEmail(data.email);
            table.setMobile(data.mobile);
            table.setOfficePhomeExt(data.telFixWorkExt);
            table.setAvatar(data.faceUrl);
            table.setPinyin(data.pinyin);
            table.setPinyin2(data.pinyin2);
            table.generatePrimaryKey();
        }
        return table;
    }

    /**
     * A null or empty list gives an empty list, never null; null beans map to null and are
     * skipped.
     */
    public static List<EnterUserTable> userinfo2EnterUserTable(List<UserInfoBean> data){
        List<EnterUserTable> tableList=new ArrayList<>();
        if(data!=null && data.size()>0){
            EnterUserTable table=null;
            for(UserInfoBean bean:data){
                table=userinfo2EnterUserTable(bean);
                if(table!=null){ tableList.add(table);}
            }
        }
        return tableList;
    }

}
