/*
 * Turns IM message items whose content is business JSON into stored business message records and
 * pushes each new one to the notice list and the push-message session. Both entry points parse
 * with parseTable, skip ids already in the database, insert, then call showBusinessMsg. That
 * method adds the biz type, group and template to the bean and then splits on isSync: synced items
 * only update the contact list, while live ones are queued, notified and broadcast. Every new
 * record ends with an EventBus post.
 */
package pro.simba.domain.notify.parser;

import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.data.BusiMessageData;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.db.person.bean.BusinessMsgTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.utils.mapper.BusinessMsgMapper;

/**
 * 业务消息（msgType 1，noticeType 1）：存库，更新推送消息会话，在线消息入消息队列并提醒
 */
public class BusinessMsgParserUtils {

    /**
     * 解析单条业务消息。已存过的消息 id 不再处理。
     */
    public static void parserBusinessMsg(MessageItem message, boolean isSync) {
        BusinessMsgTable table = parseTable(message, isSync);
        // A null table, from a missing id or content that is not a JSON object, or an id already
        // stored ends the call before anything is inserted or shown.
        if (table == null || DaoFactory.getInstance().getBusinessMsgDao().load(table.getMsgId()) != null) {
            return;
        }
        DaoFactory.getInstance().getBusinessMsgDao().insert(table);
        showBusinessMsg(table, isSync);
    }

    /**
     * 批量解析同步到的业务消息，一次存库后依次更新会话
     */
    public static void parserBusinessMsgs(List<MessageItem> messages, boolean isSync) {
        List<BusinessMsgTable> tables = new ArrayList<>();
        // msgIds catches the same id appearing twice in one batch, which the database lookup
        // cannot see because nothing is inserted until the loop ends.
        List<String> msgIds = new ArrayList<>();
        for (MessageItem message : messages) {
            BusinessMsgTable table = parseTable(message, isSync);
            if (table != null && !msgIds.contains(table.getMsgId())
                    && DaoFactory.getInstance().getBusinessMsgDao().load(table.getMsgId()) == null) {
                msgIds.add(table.getMsgId());
                tables.add(table);
            }
        }
        if (tables.isEmpty()) {
            return;
        }
        // One bulk insert precedes the display loop, so every record shown is already stored.
        DaoFactory.getInstance().getBusinessMsgDao().inserts(tables);
        for (BusinessMsgTable table : tables) {
            showBusinessMsg(table, isSync);
        }
    }

    /**
     * 消息内容的 json 转为业务消息表记录；内容不是 json 时返回 null
     */
    private static BusinessMsgTable parseTable(MessageItem message, boolean isSync) {
        if (message == null || message.getMsgid() == null) {
            return null;
        }
        try {
            // Every field below uses an opt getter, so an absent key yields 0 or an empty string
            // instead of an exception; only content that is not a JSON object fails.
            JSONObject json = new JSONObject(message.getContent());
            BusinessMsgTable table = new BusinessMsgTable();
            table.setMsgId(message.getMsgid());
            table.setMsgType(json.optInt("msgType"));
            table.setNoticeType(json.optInt("noticeType"));
            table.setBizTypeCode(json.optString("bizTypeCode"));
            table.setTemplateCode(json.optString("templateCode"));
            table.setBusinessId(json.optString("businessId"));
            table.setSubject(json.optString("subject"));
            table.setSummary(json.optString("summary"));
            table.setContent(json.optString("content"));
            table.setEnterId(json.optInt("enterId"));
            table.setEnterName(json.optString("enterName"));
            table.setImageUrl(json.optString("imageUrl"));
            table.setAttachNum(json.optInt("attachNum"));
            // form, multiContent and rich are json arrays; they are kept as their text.
            table.setForm(json.optString("form"));
            table.setMultiContent(json.optString("multiContent"));
            table.setRich(json.optString("rich"));
            table.setLinkUrl(json.optString("linkUrl"));
            table.setPointLink(json.optString("pointLink"));
            table.setVersion(json.optString("version"));
            table.setSendTime(json.optLong("sendTime"));
            // Synced messages count as already shown, live ones as unread.
            table.setIsShow(isSync ? 1 : 0);
            return table;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void showBusinessMsg(BusinessMsgTable table, boolean isSync) {
        BusiMessageBean bean = BusinessMsgMapper.busiMsgTable2BusiMsgBean(table);
        bean.setSync(isSync);
        // The biz type is looked up by its code in the person database; without a match the bean
        // gets no type name, image or group.
        BizTypeTable bizTypeTable = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().load(table.getBizTypeCode());
        if (bizTypeTable != null) {
            bean.setBizTypeTable(bizTypeTable);
            bean.setMsgTypeName(bizTypeTable.getTypeName());
            bean.setMsgTypeImgUrl(bizTypeTable.getTypeImgUrl());
            if (!TextUtil.isEmpty(bizTypeTable.getBizGroupCode())) {
                bean.setBizGroupTable(PersonDaoManager.getInstance().getSession().getBizGroupTableDao().load(bizTypeTable.getBizGroupCode()));
            }
        }
        // The version is "group-type-template"; the template is fetched when its version is new.
        String[] vers = table.getVersion() == null ? new String[0] : table.getVersion().split("-");
        // Only a version with at least three parts selects a template: "2-5-7" passes 7, while
        // "2-5" or a non-numeric third part skips the lookup.
        if (vers.length > 2) {
            try {
                BusinessMsgMapper.getBizTemplateInfo(table.getBizTypeCode(), Integer.parseInt(vers[2]), bean);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The notice list gets the bean for both live and synced messages.
        BusiMessageData.getInstance().addNotices(bean);

        PushMessageBean pushMessageBean = new PushMessageBean(bean);
        if (isSync) {
            // Synced messages only update the session; they are neither queued nor notified.
            ChatContactData.getInstance().addContact(pushMessageBean.getContact());
        } else {
            MsgQueue.getInstance().attach(pushMessageBean);
            NotificationMsg.getInstance().notificationPushMsg(pushMessageBean);
            // The screens' IM receivers get it too (a video conference invitation rings there).
            AotImCallReceiverHandle.sendBroadcast(257, bean);
        }
        // Posted on both paths, after the local updates.
        EventBus.getDefault().post(pushMessageBean);
    }
}
