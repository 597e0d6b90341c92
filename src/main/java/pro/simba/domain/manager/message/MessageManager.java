/*
 * Sends outgoing chat and meeting messages through SendMessageRequest, builds their JSON bodies,
 * derives the preview and digest text shown for a message, and keeps the per-message image URL
 * table in the database. sendChatMessage relies on buildMessageContent, which writes its result
 * back into the message's bodyContent, so later sends and buildDigest reuse that JSON.
 * getLastMsgContent and getKnownMsgContent first check isKnownMsgType, so a type outside that list
 * never reaches their per-type text. All members are static and hold no state of their own, apart
 * from the shared caches, DAO and current-user data they call.
 */
package pro.simba.domain.manager.message;

import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.SendMessageMsgidCache;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.bean.LocationMsgBodyBean;
import cn.calnotra.im.parser.ContentMsgPackageHelper;
import cn.calnotra.im.protocol.AudioRecordMessageBody;
import cn.calnotra.im.protocol.ContentMessageBody;
import cn.calnotra.im.protocol.InvitationMeetingMessageBody;
import cn.calnotra.im.protocol.LocalAddressMessageBody;
import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.data.source.im.mapper.MessageTypeMapper;
import pro.simba.data.source.im.mapper.SessionTypeMapper;
import pro.simba.db.message.bean.MessageImageItemTable;
import pro.simba.domain.interactor.im.subscriber.SendMessageSubscriber;
import pro.simba.imsdk.handler.result.SendMessageResult;
import pro.simba.imsdk.request.service.imservice.SendMessageRequest;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

//发送消息的业务逻辑
public class MessageManager {

    public static boolean sendChatMessage(SimbaChatMessage msg) {
        boolean sendBool = false;
        // Nothing is sent when there is no logged-in user; the caller only sees false plus an
        // error log.
        if (msg != null && GlobalVarData.getInstance().getCurrentUser() != null) {
            String msgContent = msg.bodyContent;//先获取内容
            // A message that already carries a body (for example, a resend) is sent as is;
            // otherwise the body is built once and cached on the message by buildMessageContent.
            if (TextUtil.isEmpty(msgContent)) {
                msgContent = buildMessageContent(msg);
            }
            MessageType messageType = MessageTypeMapper.transformMessageType(msg.mMsgType, msg.mContactType);
            SessionType sessionType = SessionTypeMapper.transformSessionType(msg.mContactType);
            long sessionid = msg.mSessionid;
            // The msgid is recorded in the send cache before the request is subscribed, so it is
            // already present by the time SendMessageSubscriber handles the result.
            SendMessageMsgidCache.getInstance().append(msg.msgid);
            // The session id is narrowed from long to int for the request. The outcome of the send
            // is handled asynchronously by SendMessageSubscriber.
            new SendMessageRequest().sendMessage(msg.msgid, (int) sessionid, sessionType, messageType, msgContent).subscribe(new SendMessageSubscriber(msg));

            // true means the request was issued, not that the server accepted it.
            sendBool = true;
        } else {
            LogUtils.e("sendChatMessage ----------------------------------- 发送消息失败！");
        }

        return sendBool;
    }

    //把会议消息发出去
    public static Observable<SendMessageResult> sendMeetingMsg(final String msgid, final int id, final String imgurl, final long simbaid,
                                                               final long timestamp, final int op, final int enterid, final int deptid) {
        // defer postpones building the body, including the read of the current sender id, until
        // the returned Observable is subscribed; nothing is sent if no one subscribes.
        return Observable.defer(new Func0<Observable<SendMessageResult>>() {
            @Override
            public Observable<SendMessageResult> call() {
                InvitationMeetingMessageBody invitationMeetingMessageBody = new InvitationMeetingMessageBody();
                invitationMeetingMessageBody.setDeptid(deptid);
                invitationMeetingMessageBody.setEnterid(enterid);
                invitationMeetingMessageBody.setId(id);
                invitationMeetingMessageBody.setMsgType(MessageType.MSGTYPE_METTING_MSG.getValue());
                invitationMeetingMessageBody.setImgurl(imgurl);
                invitationMeetingMessageBody.setOp(op);
                // The sender is the current user's id, narrowed to int, read when the Observable
                // is subscribed.
                invitationMeetingMessageBody.setSender((int) GlobalVarData.getInstance().getCurrentSimbaId());
                invitationMeetingMessageBody.setTimestamp(timestamp);
                String msgContent = new Gson().toJson(invitationMeetingMessageBody);

                SimbaChatMessage message = new SimbaChatMessage();
                message.msgid = msgid;
                message.mTime = GeneratorMsgIdUtil.getSDKNoewTime();
                message.mContent = msgContent;
                message.mMsgType = 8;
                message.mSessionid = simbaid;
                long sessionid = simbaid;
                // Meeting messages always go out as a one-to-one user session addressed to
                // simbaid.
                return new SendMessageRequest().sendMessage(msgid, (int) sessionid, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_METTING_MSG, msgContent);
            }
        });
    }

    /**
     * Concatenates the text parts of bodyContent's "content" array. Each element is either a
     * nested array, whose first string is taken only when the array has exactly one entry, or a
     * plain string, taken when it is not blank. Example: {"content":[["x"],"hi",["a","b"],"  "]}
     * gives "xhi". Malformed JSON or a missing "content" key returns "".
     */
    public static String buildDigest(SimbaChatMessage msg) {
        StringBuilder digestContent = new StringBuilder();
        String s = "";
        try {
            JSONObject json = new JSONObject(msg.bodyContent);
            JSONArray jsonArray = json.getJSONArray("content");

            if (jsonArray != null && jsonArray.length() > 0) {
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    try {
                        try {
                            // getJSONArray throws JSONException when the element is a plain
                            // string, which routes it to the string branch below.
                            JSONArray contentObj = jsonArray.getJSONArray(i);
                            if (contentObj != null && contentObj.length() > 0) {
                                String type = contentObj.optString(0);
                                if (!TextUtil.isEmpty(type) && contentObj.length() < 2) {
                                    digestContent.append(type);
                                }
                            }
                        } catch (JSONException e) {
                            String content = jsonArray.getString(i);
                            if (content.trim().length() != 0) {
                                digestContent.append(content);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any other failure stops the scan and keeps whatever digest was built so
                        // far.
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            return s;
        } catch (Exception e) {
        }
        s = digestContent.toString();
        return s;
    }

    //将content包装成分类的json数据
    public static String buildMessageContent(SimbaChatMessage msg) {
        String msgContent = "";
        switch (msg.mMsgType) {
            case 1: {//文本消息
                // Text is split into typed items by ContentMsgPackageHelper according to the
                // contact type; an empty item list still yields a body built from msgid alone.
                List<MsgItem> msgItems = ContentMsgPackageHelper.packageMessage(msg.mContent, msg.mContactType);
                ContentMessageBody.Builder contentMsgBuilder = new ContentMessageBody.Builder();
                if (msgItems != null && msgItems.size() > 0) {
                    for (MsgItem item : msgItems) {
                        contentMsgBuilder.addItem(item);
                    }
                }
                msgContent = contentMsgBuilder.build(msg.msgid).toString();
            }
            break;
            case 2: {//图片消息
                // Image messages reuse the items already held on the message instead of parsing
                // mContent.
                List<MsgItem> msgItems = msg.getMsgItems();
                ContentMessageBody.Builder contentMsgBuilder = new ContentMessageBody.Builder();
                if (msgItems != null && msgItems.size() > 0) {
                    for (MsgItem item : msgItems) {
                        contentMsgBuilder.addItem(item);
                    }
                }
                msgContent = contentMsgBuilder.build(msg.msgid).toString();
            }
            break;
            case 3: {
                AudioRecordMessageBody.Builder audioMessageBuilder = new AudioRecordMessageBody.Builder();
                audioMessageBuilder.setTime(msg.getDuration());
                // For this type mContent holds the audio URL, and getDuration supplies the length.
                audioMessageBuilder.setUrl(msg.mContent);
                msgContent = audioMessageBuilder.build(msg.msgid).toString();
            }
            break;
            case 4: {//地理位置
                LocalAddressMessageBody.Builder localAddressMessage = new LocalAddressMessageBody.Builder();
                localAddressMessage.setAddress(msg.mContent);
                // The title starts out as mContent and is replaced, together with the coordinates,
                // only when a location body is attached.
                localAddressMessage.setTitle(msg.mContent);
                LocationMsgBodyBean locationMsgBodyBean = msg.getLocationMsgBody();
                if (locationMsgBodyBean != null) {
                    localAddressMessage.setTitle(locationMsgBodyBean.title);
                    localAddressMessage.setLat(msg.getLocationMsgBody().lat);
                    localAddressMessage.setLng(msg.getLocationMsgBody().lng);
                }
                msgContent = localAddressMessage.build(msg.msgid).toString();
            }
            break;
            case 7: {
                Gson gson = new Gson();
                msgContent = gson.toJson(msg.getOfflineFile());
            }
            break;
            case 9: {
                Gson gson = new Gson();
                msgContent = gson.toJson(msg.getVideoBody());
            }
            break;
            case 13: {
                msgContent = msg.getLinkMessageBody().toMessage().toString();
            }
            break;
            case 17: {
                // This type's mContent is already the wire body and is sent without wrapping.
                msgContent = msg.mContent;
            }
            break;
            default: {
                msgContent = msg.bodyContent;
            }
            break;
        }
        msg.bodyContent = msgContent;
        return msgContent;
    }

    /**
     * Produces the one-line preview of a message. Group messages get the sender's display name
     * prefixed as "name: " for the types routed through getMsgContent; types 8, 11, 12, 14 and 17
     * are shown without the prefix.
     */
    public static String getLastMsgContent(SimbaChatMessage msg) {
        String msgContent;

        // Unknown types are answered here, before the switch, with a fixed placeholder.
        if (!isKnownMsgType(msg)) {
            return "[未知消息类型]";
        }

        switch (msg.mMsgType) {
            case 0:
                msgContent = "";
                break;
            case 1:
            case 6:
                msgContent = getMsgContent(msg, msg.mContent);
                break;
            case 2:
                msgContent = getMsgContent(msg, "[图片]");
                break;
            case 3:
                msgContent = getMsgContent(msg, "[语音]");
                break;
            case 4:
                msgContent = getMsgContent(msg, "[地理位置]");
                break;
            case 5:
                msgContent = getMsgContent(msg, "[语音通话]");
                break;
            case 10:
                msgContent = getMsgContent(msg, "[视频通话]");
                break;
            case 7:
                msgContent = getMsgContent(msg, "[离线文件]");
                break;
            case 9:
                msgContent = getMsgContent(msg, "[视频]");
                break;
            case 13:
                // The title of the shared link is appended after the bracketed label.
                msgContent = getMsgContent(msg, String.format("[%s]%s", "分享", msg.getLinkMessageBody().getTitle()));
                break;
            case 8:
            case 11:
            case 12:
                msgContent = msg.mContent;
                break;
            case 17:
                msgContent = "[聊天记录]";
                break;
            case 14:
                msgContent = "[应急会商邀请]";
                break;
            case 4095:
                msgContent = getMsgContent(msg, "[不支持消息类型]");
                break;
            default:
                msgContent = msg.mContent;
                // A group message gets the sender's name from UserCacheManager, looked up by
                // sender id and session.
                if (msg.mContactType != 1) {//不是个人聊天，显示发言人的昵称
                    msgContent = UserCacheManager.getInstance().getNameByContact(msg.mFromId, msg.mSessionid) + ": " + msgContent;
                }
                break;
        }

        return msgContent;
    }

    /**
     * Contact type 1 is a personal chat, shown without a prefix. Any other value prefixes the name
     * returned by UserCacheManager.
     */
    private static String getMsgContent(SimbaChatMessage message, String content) {
        String msgContent;
        if (message.mContactType != 1) {//不是个人聊天，显示发言人的昵称
            msgContent = UserCacheManager.getInstance().getNameByContact(message.mFromId, message.mSessionid) + ": " + content;
        } else {
            msgContent = content;
        }
        return msgContent;
    }

    /**
     * Returns the raw content for known types. For unknown ones it returns an upgrade prompt: a
     * fixed sentence for the user's own messages, otherwise a sentence quoting the sender's
     * nickname. The sender's numeric id is used when the user cache has no entry.
     */
    public static String getKnownMsgContent(SimbaChatMessage message) {
        String mContent;
        if (isKnownMsgType(message)) {
            mContent = message.mContent;
        } else {
            if (message.isMyTalk()) {
                mContent = "您发送了一条未知类型消息，请升级客户端";
            } else {
                UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(message.mFromId);
                String nickName;
                if (userInfoBean != null) {
                    nickName = userInfoBean.getNickName();
                } else {
                    nickName = "" + message.mFromId;
                }
                mContent = String.format("\"%s\"发送了一条未知类型消息，请升级客户端", nickName);
            }
        }
        return mContent;
    }

    /**
     * Known types are 0 through 14 plus 17; every other value, including 15, 16 and 4095, is
     * reported as unknown.
     */
    public static boolean isKnownMsgType(SimbaChatMessage message) {
        boolean isKnownType = false;
        switch (message.mMsgType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 17:
                isKnownType = true;
                break;
        }
        return isKnownType;
    }

    /**
     * Inserts one row per image item (itemType 2) on the calling thread; no insert is made when
     * the message has none.
     */
    public static void saveImageUrl(SimbaChatMessage message) {
        int i = 0;
        List<MessageImageItemTable> mResultList = null;
        if (message != null && message.getMsgItems() != null) {
            List<MsgItem> msgItems = message.getMsgItems();
            for (MsgItem item : msgItems) {
                if (item.itemType == 2) {
                    MessageImageItemTable imageItem = new MessageImageItemTable();
                    // Row ids are msgid plus a counter of image items only: for msgid "m" with
                    // items [text, image, image] the ids are "m0" and "m1".
                    imageItem.setMsgid(message.msgid + i);
                    // The session id is narrowed to int for storage, as in sendChatMessage.
                    imageItem.setSessionid((int) message.mSessionid);
                    imageItem.setSessionType(SessionTypeMapper.transformSessionType(message.mContactType));
                    imageItem.setUrl(item.itemData);
                    imageItem.setType(item.itemType);
                    imageItem.setTimestamp(message.mTime);
                    i++;
                    if (mResultList == null) {
                        mResultList = new ArrayList<MessageImageItemTable>();
                    }
                    mResultList.add(imageItem);
                }
            }
        }
        if (mResultList != null) {
            DaoFactory.getInstance().getMessageImageItemDao().inserts(mResultList);
        }
    }

    /**
     * 保存消息中的图片
     */
    public static void saveImageUrls(final List<SimbaChatMessage> mResultList) {
        Observable.defer(new Func0<Observable<List<MessageImageItemTable>>>() {
            @Override
            public Observable<List<MessageImageItemTable>> call() {
                List<MessageImageItemTable> items = null;
                for (SimbaChatMessage message : mResultList) {
                    if (message != null && message.getMsgItems() != null) {
                        // The counter restarts for each message, so the suffixes match those
                        // produced by saveImageUrl.
                        int i = 0;
                        List<MsgItem> msgItems = message.getMsgItems();
                        for (MsgItem item : msgItems) {
                            if (item.itemType == 2) {
                                MessageImageItemTable imageItem = new MessageImageItemTable();
                                imageItem.setMsgid(message.msgid + i);
                                imageItem.setSessionid((int) message.mSessionid);
                                imageItem.setSessionType(SessionTypeMapper.transformSessionType(message.mContactType));
                                imageItem.setUrl(item.itemData);
                                imageItem.setType(item.itemType);
                                imageItem.setTimestamp(message.mTime);
                                i++;
                                if (items == null) {
                                    items = new ArrayList<>();
                                }
                                items.add(imageItem);
                            }
                        }
                    }
                }
                // items stays null when no message holds an image; the subscriber below skips null
                // and empty lists.
                return Observable.just(items);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
                .subscribe(new Action1<List<MessageImageItemTable>>() {
                    @Override
                    public void call(List<MessageImageItemTable> messageImageItemTables) {
                        if (messageImageItemTables != null && messageImageItemTables.size() > 0) {
                            DaoFactory.getInstance().getMessageImageItemDao().inserts(messageImageItemTables);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures, including a null input list, which defer turns into onError,
                        // are only printed; nothing is reported to the caller.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 根据消息ID删除对应的图片URL
     */
    public static void deleteImageUrlsByid(String msgid) {
        DaoFactory.getInstance().getMessageImageItemDao().deleteByMsgid(msgid);
    }

    /**
     * 验证文本消息的长度，不包括转发的
     */
    public static boolean validateMsgLength(String text) {
        // Counts UTF-16 chars. A null text passes, and exactly 4000 chars is still valid.
        return text == null || text.length() <= 4000;
    }

    /**
     * 验证转发文本消息的长度
     */
    public static boolean validateForWardMsgLength(String text) {
        // Same rule as validateMsgLength, with the higher 9000-char limit for forwarded text.
        return text == null || text.length() <= 9000;
    }
}
