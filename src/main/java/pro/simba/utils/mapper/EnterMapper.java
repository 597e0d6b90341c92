/*
 * Converts enterprise data among three forms: the stored row, the company bean, and the service's
 * EnterInfo. Row and bean convert both ways over a shared set of name, version, contact and pinyin
 * fields. EnterInfo converts both ways with the row over a wider set, and on the way in the row's
 * pinyin fields are derived from the enterprise name. List overloads return null for a null list.
 */
package pro.simba.utils.mapper;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.util.PinYinHelper;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.EnterTable;
import pro.simba.imsdk.types.EnterInfo;

public class EnterMapper {

    /**
     * Repeats the single-row mapping inline rather than calling it, so a null element throws here
     * instead of becoming a null entry, and a field added to one copy must also be added to the
     * other.
     */
    public static List<CompanyBean> enterTable2CompanyBean(List<EnterTable> data) {
        if (data == null) {
            return null;
        }
        List<CompanyBean> list = new ArrayList<CompanyBean>();
        for (EnterTable bean : data) {
            CompanyBean table = new CompanyBean();
            table.setName(bean.getEnterName());
            table.enterId = bean.getEnterId();
            table.setVer(bean.getVersion());
            table.setShort_name(bean.getShortName());
            table.setAddress(bean.getAddress());
            table.setSynopsis(bean.getSynopsis());
            table.setPost_no(bean.getPostcode());
            table.setWebsite(bean.getWebsite());
            table.memberCount = bean.getMemberCounts();
            table.tel_no = bean.getTelephone();
            table.fax_no = bean.getFax();
            table.joinTime = bean.getJoinTime();
            table.pinyin = bean.getPinyin();
            table.pinyin2 = bean.getPinyin2();
            list.add(table);
        }
        return list;
    }

    /**
     * Null gives null; row fields such as sid, state and industry id are not carried over to the
     * bean.
     */
    public static CompanyBean enterTable2CompanyBean(EnterTable data) {
        if (data == null) {
            return null;
        }
        CompanyBean table = new CompanyBean();
        table.setName(data.getEnterName());
        table.enterId = data.getEnterId();
        table.setVer(data.getVersion());
        table.setShort_name(data.getShortName());
        table.setAddress(data.getAddress());
        table.setSynopsis(data.getSynopsis());
        table.setPost_no(data.getPostcode());
        table.setWebsite(data.getWebsite());
        table.memberCount = data.getMemberCounts();
        table.tel_no = data.getTelephone();
        table.fax_no = data.getFax();
        table.joinTime = data.getJoinTime();
        table.pinyin = data.getPinyin();
        table.pinyin2 = data.getPinyin2();
        return table;
    }

    /**
     * Null gives null; the resulting row has no sid, state, industry id or extend value, since
     * none are set here.
     */
    public static EnterTable companyBean2enterTable(CompanyBean data) {
        if (data == null) {
            return null;
        }
        EnterTable table = new EnterTable();
        table.setEnterId(data.enterId);
        table.setEnterName(data.getName());
        table.setVersion(data.getVer());
        table.setShortName(data.getShort_name());
        table.setAddress(data.getAddress());
        table.setSynopsis(data.getSynopsis());
        table.setPostcode(data.getPost_no());
        table.setWebsite(data.getWebsite());
        table.setMemberCounts(data.memberCount);
        table.setTelephone(data.tel_no);
        table.setFax(data.fax_no);
        table.setJoinTime(data.joinTime);
        table.setPinyin(data.pinyin);
        table.setPinyin2(data.pinyin2);
        return table;
    }

    /**
     * Null beans become null rows, keeping the list length.
     */
    public static List<EnterTable> companyBean2enterTable(List<CompanyBean> data) {
        if (data == null) {
            return null;
        }

        List<EnterTable> list = new ArrayList<EnterTable>();
        for (CompanyBean bean : data) {
            list.add(companyBean2enterTable(bean));
        }
        return list;
    }

    /**
     * No null check is made, so the EnterInfo must be non-null.
     */
    public static EnterTable transfromEnterTable(EnterInfo enterInfo) {
        EnterTable table = new EnterTable();
        table.setAddress(enterInfo.getAddress());
        table.setEnterId(Long.valueOf(enterInfo.getEnterId()));
        table.setExtend(enterInfo.getExtend());
        table.setOpenInformation(enterInfo.getOpenInformation());
        table.setOpenIvitation(enterInfo.getOpenInvitation());
        table.setSid(enterInfo.getSid());
        table.setVersion(enterInfo.getVersion());
        table.setEnterName(enterInfo.getEnterName());
        table.setShortName(enterInfo.getShortName());
        table.setUserNumber(enterInfo.getUserNumber());
        table.setTelephone(enterInfo.getTelephone());
        table.setFax(enterInfo.getFax());
        table.setAddress(enterInfo.getAddress());
        table.setPostcode(enterInfo.getPostcode());
        table.setWebsite(enterInfo.getWebsite());
        table.setIndustryId(enterInfo.getIndustryId());
        table.setSynopsis(enterInfo.getSynopsis());
        table.setState(enterInfo.getState());
        table.setJoinTime(enterInfo.getJoinTime());
        // The helper's result is used only when it has exactly two entries, the first stored as
        // pinyin and the second as pinyin2; otherwise both stay unset, for example when null is
        // returned.
        String[] arrays = PinYinHelper.getPinYinToArrays(enterInfo.getEnterName());
        if (arrays != null && arrays.length == 2) {
            table.setPinyin(arrays[0]);
            table.setPinyin2(arrays[1]);
        }
        return table;
    }

    /**
     * Each element goes through the single-item method, so a null element throws there.
     */
    public static List<EnterTable> transfromEnterTable(List<EnterInfo> list) {
        if (list == null) {
            return null;
        }

        List<EnterTable> arrayList = new ArrayList<EnterTable>();
        for (EnterInfo bean : list) {
            arrayList.add(transfromEnterTable(bean));
        }
        return arrayList;
    }

    /**
     * Requires a non-null row; the enterprise id is cast to int here, the reverse of the
     * Long.valueOf step in transfromEnterTable, and the pinyin fields are not copied back.
     */
    public static EnterInfo transfromEnterInfo(EnterTable enterTable) {
        EnterInfo table = new EnterInfo();

        table.setAddress(enterTable.getAddress());
        table.setEnterId((int)enterTable.getEnterId());
        table.setExtend(enterTable.getExtend());
        table.setOpenInformation(enterTable.getOpenInformation());
        table.setOpenInvitation(enterTable.getOpenIvitation());
        table.setSid(enterTable.getSid());
        table.setVersion(enterTable.getVersion());
        table.setEnterName(enterTable.getEnterName());
        table.setShortName(enterTable.getShortName());
        table.setUserNumber(enterTable.getUserNumber());
        table.setTelephone(enterTable.getTelephone());
        table.setFax(enterTable.getFax());
        table.setAddress(enterTable.getAddress());
        table.setPostcode(enterTable.getPostcode());
        table.setWebsite(enterTable.getWebsite());
        table.setIndustryId(enterTable.getIndustryId());
        table.setSynopsis(enterTable.getSynopsis());
        table.setState(enterTable.getState());
        table.setJoinTime(enterTable.getJoinTime());

        return table;
    }
}
