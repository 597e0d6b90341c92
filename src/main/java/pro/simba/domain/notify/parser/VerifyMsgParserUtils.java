/*
 * Parses system notification messages whose content is JSON, skips any already stored in the
 * verify-message table, and builds a VerifyInfoTable row for each new one. Version-update messages
 * go to the client-update check, which may force a logout. Offline batch messages (totalMsg != 0)
 * are dispatched straight away. Live messages first make sure the local business-type and
 * business-group records match the versions in the message, fetching them when they don't, and are
 * dispatched afterwards. The static fields are shared by every call and track the newest
 * displayable message of a sync batch, which is posted as a ShowSysMsgContact event once the last
 * index of the batch is reached.
 */
package pro.simba.domain.notify.parser;

import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.VersionDescription;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ValidateImLoginTasks;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pro.simba.data.source.biznotify.mapper.BizNotifyDataMapper;
import pro.simba.db.person.bean.BizGroupTable;
import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.event.ShowSysMsgContact;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.interactor.auth.Logout;
import pro.simba.domain.interactor.biznotify.GetBizGroup;
import pro.simba.domain.interactor.biznotify.GetBizType;
import pro.simba.domain.interactor.config.subscriber.GetLatestSubscriber;
import pro.simba.domain.notify.parser.enter.EnterMsgParser;
import pro.simba.domain.notify.parser.friend.FriendMsgParser;
import pro.simba.domain.notify.parser.group.GroupMsgParser;
import pro.simba.domain.notify.parser.netdisk.NetdiskParser;
import pro.simba.domain.notify.parser.user.UserMsgParser;
import pro.simba.imsdk.handler.result.BizGroupResult;
import pro.simba.imsdk.handler.result.BizTypeResult;
import pro.simba.imsdk.request.service.configservice.GetLatestVersionRequest;
import pro.simba.imsdk.types.MessageItem;

import rx.Subscriber;

public class VerifyMsgParserUtils {

    /**
     * Newest displayable message seen so far (its send time, content and business type). It is
     * kept across calls and compared against each incoming row in parseVerifyMsgByType.
     */
    static long sendTime;
    static String content = "";
    static String type;

    /**
     * 解析系统消息消息
     *
     */
    public static void parserSystemVerifyMsg(MessageItem message, boolean isSync, int i, int totalMsg) {
        try {

            //验证消息是否重复
            VerifyInfoTable verifyInfoTable = DaoFactory.getInstance().getVerifyMsgDao().search(message.getMsgid());
            // A message whose id is already stored is not parsed again. If it is the last one of a
            // sync batch, the pending contact summary is still posted, so a batch that ends on a
            // duplicate still shows its newest message.
            if (verifyInfoTable != null
                    && verifyInfoTable.getMsgId() != null
                    && verifyInfoTable.getMsgId().equals(message.getMsgid())) {
                if (totalMsg != 0 && totalMsg - 1 == i && isSync && !TextUtil.isEmpty(content)) {
                    EventBus.getDefault().post(new ShowSysMsgContact(sendTime, type, content));
                }
                return;
            }

            // If the content is not valid JSON, this throws, the catch below logs it, and the
            // message is dropped; the opt* reads below give 0 or an empty string for missing keys.
            JSONObject jsonObject = new JSONObject(message.getContent());
            //保存消息
            VerifyInfoTable table = new VerifyInfoTable();
            table.setMsgId(message.getMsgid());
            table.setMsgType(jsonObject.optInt("msgType"));
            table.setNoticeType(jsonObject.optInt("noticeType"));
            table.setEventCode(jsonObject.optString("eventCode"));
            table.setVersion(jsonObject.optString("version"));
            table.setMessageSource(jsonObject.optString("messageSource"));
            table.setData(jsonObject.optString("data"));
            // Seconds are turned into milliseconds and the batch index is added, so messages sent
            // in the same second keep distinct, ordered times; for example, sendTime 5 at index 3
            // gives 5003.
            table.setSendTime(jsonObject.optLong("sendTime") * 1000 + i);
            table.setBizTypeCode(jsonObject.optString("bizTypeCode"));
            table.setContent(jsonObject.optString("content"));
            table.setBusinessId(jsonObject.optString("businessId"));
            table.setCountFlag(jsonObject.optInt("countFlag"));
            // Result 0 is the value EnterMsgParser.checkSameMsg looks for when it removes older
            // identical invites.
            table.setResult(0);

            // A totalMsg of -1 (forced display) is also non-zero, so it takes the direct dispatch
            // path too; only totalMsg 0 triggers the business-type check.
            if ("version".equals(table.getBizTypeCode())){
                parseClientVersionUpdate(table.getData());
            }else if (totalMsg != 0) {//离线消息仅解析
                parseVerifyMsgByType(table, isSync, i, totalMsg);
            } else {//在线消息先判断业务/组织是否存在再解析
                getBizTypeInfo(table.getBizTypeCode(), table.getVersion(), table, isSync, i, totalMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 客户端更新逻辑
     * @param data 从消息中解析出的通知json串
     */
    private static void parseClientVersionUpdate(String data) {
        // A null result or a deviceType other than 4 is ignored.
        VersionDescription versionDescription = new Gson().fromJson(data, VersionDescription.class);
        if (versionDescription != null && versionDescription.deviceType == 4) {
            String currentVersion = PackUtils.getVersionName(SimbaApplication.mContext);
            LogUtils.i("minVersion="+versionDescription.minimumVersion);
            // When compareVersion returns false for the minimum version against the installed
            // version, the client is forced to update; otherwise the latest version is requested
            // and handed to GetLatestSubscriber with the installed version.
            boolean compareResult = TextUtil.compareVersion(versionDescription.minimumVersion, currentVersion);
            if (!compareResult) {
                // The forced-update path sets the flag, notifies listeners, clears cached money
                // data, logs out, stops login state and validation, turns off auto login, and
                // finally posts the background-running event.
                GlobalVarData.getInstance().setFoceUpdate(true);
                EventBus.getDefault().post(new EventConstant.FouceUpdateEvent());
                GlobalVarData.getInstance().clearMoney();
                new Logout().execute(new DefaultSubscriber<>(), null);
                ImLoginStatusManager.getInstance().setIsLogining(false);
                ValidateImLoginTasks.getInstance().cancelTask();
                SharePrefs.setAutoLogin(SimbaApplication.mContext, false);
                EventBus.getDefault().post(new AppBackRunningNotifiEvent(false));
            } else {
                new GetLatestVersionRequest()
                        .getLatestVersion("")
                        .subscribe(new GetLatestSubscriber(currentVersion));
            }
        }
    }

    /**
     * 根据消息类型解析消息通知
     *
     * @param table
     */
    public static void parseVerifyMsgByType(VerifyInfoTable table, boolean isSync, int i, int totalMsg) {
        // The row replaces the contact summary only if it is not of type netdisk or user, is not a
        // group mute, speaker-list or rename event, has no join-group, quit-group or sync in its
        // event code, has non-blank content, and is not older than the current summary (equal
        // times replace it).
        if (!table.getBizTypeCode().equals("netdisk")
                && !table.getBizTypeCode().equals("user")
                && !table.getEventCode().equals("forbidtalk-group")
                && !table.getEventCode().equals("unforbidtalk-group")
                && !table.getEventCode().equals("forbidtalk-all-group")
                && !table.getEventCode().equals("unforbidtalk-all-group")
                && !table.getEventCode().equals("add-group-speakers-list")
                && !table.getEventCode().equals("remove-group-speakers-list")
                && !table.getEventCode().contains("join-group")    //入群更新通知不显示
                && !table.getEventCode().contains("quit-group")    //管理员剔除出群不保存系统消息
                && !table.getEventCode().equals("group-name-change")
                && !table.getEventCode().contains("sync")
                //消息内容存在,且当前遍历消息时间大于保存的contanct更新显示的消息时间
                && table.getContent() != null
                && table.getContent().trim().length() > 0
                && sendTime <= table.getSendTime()) {
            content = table.getContent();
            sendTime = table.getSendTime();
            type = table.getBizTypeCode();
        }

        //离线消息遍历完成,且含有需要在contanct显示的信息
        if (totalMsg != 0 && totalMsg - 1 == i && isSync && !TextUtil.isEmpty(content)) {
            EventBus.getDefault().post(new ShowSysMsgContact(sendTime, type, content));
        }

        // Only the group parser receives mustShow.
        boolean mustShow = false;
        if (totalMsg == -1 && i == -1)//index与size均为-1时强制显示
            mustShow = true;
        // Codes outside these five are not dispatched, although they may still have updated the
        // contact summary above.
        switch (table.getBizTypeCode()) {
            case "user":
                UserMsgParser.parseUserMsg(table, isSync);
                break;
            case "friend":
                FriendMsgParser.parseFriendMsg(table, isSync);
                break;
            case "group":
                GroupMsgParser.parseGroupMsg(table, isSync, mustShow);
                break;
            case "enter":
                EnterMsgParser.parseEnterMsg(table, isSync);
                break;
            case "netdisk":
                NetdiskParser.parseEnterMsg(table, isSync);
                break;
        }

    }

    /**
     * 获取业务类型信息
     *
     * @param bizTypeCode
     * @param version
     */
    private static void getBizTypeInfo(String bizTypeCode, String version, VerifyInfoTable table, boolean isSync, int i, int totalMsg) {
        // The version is read as "groupVersion-typeVersion"; for example, "3-7" gives group
        // version 3 and type version 7.
        String[] vers = version.split("-");
        int bizGroupVersion = Integer.parseInt(vers[0]);
        int bizTypeVersion = Integer.parseInt(vers[1]);
        // A cached type record is used only when its version equals the message's type version;
        // otherwise it is fetched again.
        BizTypeTable bizTypeTable = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().load(bizTypeCode);
        if (bizTypeTable != null && bizTypeTable.getVersion() == bizTypeVersion) {
            getBizGroupInfo(bizTypeTable.getBizGroupCode(), bizGroupVersion, table, isSync, i, totalMsg);
        } else {
            LogUtils.i("VerifyMsgParserUtils getBizTypeInfo");
            // Every failure path still parses the message, so a failed fetch only skips the cache
            // update. On success, the type is stored and the group check continues with the group
            // code from the result.
            new GetBizType().execute(new Subscriber<BizTypeResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    parseVerifyMsgByType(table, isSync, i, totalMsg);
                }

                @Override
                public void onNext(BizTypeResult bizTypeResult) {
                    if (null != bizTypeResult && bizTypeResult.getResultCode() == 200) {
                        PersonDaoManager.getInstance().getSession().getBizTypeTableDao().insertOrReplace(BizNotifyDataMapper.bizType2Table(bizTypeResult.getBizType()));
                        getBizGroupInfo(bizTypeResult.getBizType().getBizGroupCode(), bizGroupVersion, table, isSync, i, totalMsg);
                    } else {
                        parseVerifyMsgByType(table, isSync, i, totalMsg);
                    }
                }
            }, GetBizType.Params.toParams(bizTypeCode, (short) 0));
        }
    }

    /**
     * 获取业务组信息
     *
     * @param groupCode
     * @param bizGroupVer
     */
    private static void getBizGroupInfo(String groupCode, int bizGroupVer, VerifyInfoTable table, boolean isSync, int i, int totalMsg) {
        // A cached group with a matching version lets parsing go ahead at once; otherwise the
        // group is fetched first.
        BizGroupTable bizGroupTable = PersonDaoManager.getInstance().getSession().getBizGroupTableDao().load(groupCode);
        if (bizGroupTable != null && bizGroupTable.getVersion() == bizGroupVer) {
            parseVerifyMsgByType(table, isSync, i, totalMsg);
        } else {
            new GetBizGroup().execute(new Subscriber<BizGroupResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    parseVerifyMsgByType(table, isSync, i, totalMsg);
                }

                @Override
                public void onNext(BizGroupResult bizGroupResult) {
                    // The group is stored only on result code 200, but the message is parsed in
                    // either case.
                    if (null != bizGroupResult && bizGroupResult.getResultCode() == 200) {
                        PersonDaoManager.getInstance().getSession().getBizGroupTableDao().insertOrReplace(BizNotifyDataMapper.bizGroup2Table(bizGroupResult.getBizGroup()));
                    }
                    parseVerifyMsgByType(table, isSync, i, totalMsg);
                }
            }, GetBizGroup.Params.toParams(groupCode, (short) 0));

        }
    }

}
