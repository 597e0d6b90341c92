/*
 * Converts SDK business-notification objects (groups, types, business templates and event
 * templates) into the database table beans by copying fields one by one. Each kind has a
 * single-object method and a list overload that calls it for every element. A null input gives
 * null, while a non-null list yields a new list with null elements dropped, so an empty or
 * all-null list gives an empty list. The two template converters call generatePrimaryKey on the
 * bean only after every field is copied; group and type beans get no such call.
 */
package pro.simba.data.source.biznotify.mapper;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.person.bean.BizGroupTable;
import pro.simba.db.person.bean.BizTemplateTable;
import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.db.person.bean.EventTemplateTable;
import pro.simba.imsdk.types.BizGroup;
import pro.simba.imsdk.types.BizTemplate;
import pro.simba.imsdk.types.BizType;
import pro.simba.imsdk.types.EventTemplate;

public class BizNotifyDataMapper {

    /**
     * 单个 BizGroup 类  转  BizGroupTable
     */
    public static BizGroupTable bizGroup2Table(BizGroup data) {
        // Null maps to null, which the list overload relies on to skip that element.
        if (data == null) return null;

        // Values are copied as read, with no conversion or defaults applied.
        BizGroupTable table = new BizGroupTable();
        table.setGroupCode(data.getGroupCode());
        table.setGroupImgUrl(data.getGroupImgUrl());
        table.setGroupName(data.getGroupName());
        table.setGroupType(data.getGroupType());
        table.setMaxShowSize(data.getMaxShowSize());
        table.setVersion(data.getVersion());
        table.setRemark(data.getRemark());
        table.setTitleShowFortmat(data.getTitleShowFortmat());

        return table;
    }

    /**
     * BizGroup ArrayList 转 BizGroupTable ArrayList
     */
    public static List<BizGroupTable> bizGroup2Table(List<BizGroup> list) {

        if (list == null) return null;

        // A new list is returned for any non-null input, so its size is the input size minus its
        // null elements, e.g. three entries with one null give two rows.
        List<BizGroupTable> arrays = new ArrayList<>();
        BizGroupTable bizGroupTable = null;

        for (BizGroup bizGroup : list) {

            // Reuses the single-object method, so both paths copy exactly the same fields.
            bizGroupTable = bizGroup2Table(bizGroup);
            if (bizGroupTable != null)
                arrays.add(bizGroupTable);
        }

        return arrays;
    }


    public static BizTypeTable bizType2Table(BizType data) {

        if (data == null) return null;

        // Copies all fifteen fields across; unlike the template converters, no primary key is
        // generated here.
        BizTypeTable table = new BizTypeTable();
        table.setBizGroupCode(data.getBizGroupCode());
        table.setTypeName(data.getTypeName());
        table.setTypeCode(data.getTypeCode());
        table.setAggregateFlag(data.getAggregateFlag());
        table.setAggregateNum(data.getAggregateNum());
        table.setPcRemindType(data.getPcRemindType());
        table.setMobileRemindType(data.getMobileRemindType());
        table.setPcContentShowFormat(data.getPcContentShowFormat());
        table.setMaxShowSize(data.getMaxShowSize());
        table.setRemark(data.getRemark());
        table.setTitleShowFortmat(data.getTitleShowFortmat());
        table.setTypeImgUrl(data.getTypeImgUrl());
        table.setPrefixUrl(data.getPrefixUrl());
        table.setExpiredDays(data.getExpiredDays());
        table.setVersion(data.getVersion());
        return table;

    }

    public static List<BizTypeTable> bizType2Table(List<BizType> list) {

        if (list == null)
            return null;

        // Same null-dropping loop as the group overload.
        List<BizTypeTable> arrays = new ArrayList<>();
        BizTypeTable bizTypeTable = null;

        for (BizType bizType : list) {
            bizTypeTable = bizType2Table(bizType);
            if (bizTypeTable != null)
                arrays.add(bizTypeTable);
        }

        return arrays;
    }

    public static BizTemplateTable bizTemplate2Table(BizTemplate data) {

        if (data == null) return null;

        // Copies twenty-six fields; key generation comes only after the last setter.
        BizTemplateTable table = new BizTemplateTable();
        table.setBizTypeCode(data.getBizTypeCode());
        table.setTemplateName(data.getTemplateName());
        table.setTemplateCode(data.getTemplateCode());
        table.setRequestParametersSet(data.getRequestParametersSet());
        table.setOrganizationRelation(data.getOrganizationRelation());
        table.setMultiImageText(data.getMultiImageText());
        table.setMultiLimit(data.getMultiLimit());
        table.setImagePosition(data.getImagePosition());
        table.setAllowAttach(data.getAllowAttach());
        table.setAllowAttachLimit(data.getAllowAttachLimit());
        table.setAllowForm(data.getAllowForm());
        table.setAllowFormLimit(data.getAllowFormLimit());
        table.setFormParametersSet(data.getFormParametersSet());
        table.setAllowRich(data.getAllowRich());
        table.setAllowRichLimit(data.getAllowRichLimit());
        table.setRichParametersSet(data.getRichParametersSet());
        table.setFeedbackFlag(data.getFeedbackFlag());
        table.setNotifyScopeDesc(data.getNotifyScopeDesc());
        table.setPointName(data.getPointName());
        table.setPointUrl(data.getPointUrl());
        table.setPointShowFortmat(data.getPointShowFortmat());
        table.setUrlType(data.getUrlType());
        table.setContentLengthLimit(data.getContentLengthLimit());
        table.setSubjectBgcolor(data.getSubjectBgcolor());
        table.setVersion(data.getVersion());
        table.setRemark(data.getRemark());
        // Called only after every setter, so the bean is fully populated when the key is
        // generated.
        table.generatePrimaryKey();

        return table;

    }

    public static List<BizTemplateTable> bizTemplate2Table(List<BizTemplate> list) {

        if (list == null)
            return null;

        // Null elements are skipped; an empty input gives an empty list.
        List<BizTemplateTable> arrays = new ArrayList<>();
        BizTemplateTable bizTemplateTable = null;

        for (BizTemplate data : list) {
            bizTemplateTable = bizTemplate2Table(data);
            if (bizTemplateTable != null)
                arrays.add(bizTemplateTable);
        }

        return arrays;
    }

    public static EventTemplateTable EventTemplate2Table(EventTemplate eventTemplate) {
        if (eventTemplate == null) return null;

        // Here data is the table bean being filled, while eventTemplate is the SDK source object.
        EventTemplateTable data = new EventTemplateTable();
        data.setRemark(eventTemplate.getRemark());
        data.setBizTypeCode(eventTemplate.getBizTypeCode());
        data.setEventName(eventTemplate.getEventName());
        data.setEventCode(eventTemplate.getEventCode());
        data.setContentFormat(eventTemplate.getContentFormat());
        data.setActionType(eventTemplate.getActionType());
        data.setActionUrl(eventTemplate.getActionUrl());
        data.setNotifyScopeDesc(eventTemplate.getNotifyScopeDesc());
        data.setFeedbackFlag(eventTemplate.getFeedbackFlag());
        data.setVersion(eventTemplate.getVersion());
        // As with business templates, the key is generated only after all ten fields are copied.
        data.generatePrimaryKey();

        return data;

    }

    public static List<EventTemplateTable> EventTemplate2Table(List<EventTemplate> eventTemplateList) {

        if (eventTemplateList == null) return null;

        List<EventTemplateTable> arrays = new ArrayList<>();
        // This loop variable holds the table bean despite its name, while data is the SDK object.
        EventTemplateTable eventTemplate = null;

        for (EventTemplate data : eventTemplateList) {
            eventTemplate = EventTemplate2Table(data);
            if (eventTemplate != null)
                arrays.add(eventTemplate);
        }

        // Returns a fresh list even when every element was null.
        return arrays;
    }
}
