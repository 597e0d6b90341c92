/*
 * Builds a chat message on the sending side, wraps it in the IM MessageItem that the receiving
 * side gets, and parses it back with ChatMsgParserUtil. The item's body comes from
 * MessageManager.buildMessageContent, and its types from the session and message type mappers. The
 * tests cover a text with face codes, an image with a caption, a voice clip, a body that is not
 * structured content, and the stored copy made by parserMsg. Every test runs as user ME with the
 * message database opened for that user and closed afterwards.
 */
package cn.calnotra.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.GlobalVarData;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.data.source.im.mapper.MessageTypeMapper;
import pro.simba.data.source.im.mapper.SessionTypeMapper;
import pro.simba.data.source.im.model.ReceiveMessageType;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.db.fts.FtsHelpher;
import pro.simba.db.message.dao.impl.MessageItemDaoImpl;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.domain.manager.message.MessageManager;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.MessageType;

/**
 * A chat message as one side builds its body (MessageManager) and the other side reads it back from
 * the IM item (ChatMsgParserUtil), the way OnReceivedMessageHandler hands it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMsgParserUtilTest {

    /**
     * The receiving user; sent messages name this id as their session.
     */
    private static final long ME = 1001;
    /**
     * The sender; on the receiving side both the session and the sender are this id.
     */
    private static final int FRIEND = 2002;
    /**
     * A millisecond timestamp, used to check the conversion to seconds.
     */
    private static final long SENT_AT = 1700000000123L;

    @Before
    public void loggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        SimbaApplication.mContext = app;
        AccountTable account = new AccountTable();
        account.setUserId(ME);
        GlobalVarData.getInstance().setAccount(account);
        // Opens the message database for ME, which the storing test reads.
        MessageDaoManager.initDao(app, ME);
    }

    @After
    public void close() {
        GlobalVarData.getInstance().setAccount(null);
        // Full-text search and DAO singletons are cleared so the next test opens a fresh database.
        FtsHelpher.clear();
        MessageDaoManager.clear();
    }

    /** What the friend sends in a single chat. */
    private static SimbaChatMessage sent(String msgid, int type) {
        SimbaChatMessage msg = new SimbaChatMessage();
        msg.msgid = msgid;
        msg.mMsgType = type;
        // Contact type 1 is mapped below to the session type of a single chat.
        msg.mContactType = 1;
        msg.mSessionid = ME;
        msg.mFromId = FRIEND;
        return msg;
    }

    /** The IM item that arrives here for a sent message. */
    private static MessageItem arrived(SimbaChatMessage sent) {
        MessageItem item = new MessageItem();
        item.setMsgid(sent.msgid);
        // On the receiving side the session is the friend who sent it, not ME.
        item.setSessionId(FRIEND);
        item.setSessionType(SessionTypeMapper.transformSessionType(sent.mContactType));
        item.setSenderId(FRIEND);
        // The message type depends on both the sent type and the contact type.
        item.setMessageType(MessageTypeMapper.transformMessageType(sent.mMsgType, sent.mContactType));
        // The body is built exactly as the sender builds it, so the parse is a true round trip.
        item.setContent(MessageManager.buildMessageContent(sent));
        item.setTimestamp(SENT_AT);
        return item;
    }

    @Test
    public void textWithFacesReadsBackAsTheSenderTypedIt() {
        SimbaChatMessage sent = sent("t1", 1);
        sent.mContent = "你好&<img>3<img>&明天见";

        // parseMsg returns the parsed message at once; the MESSAGE source matches received chat.
        SimbaChatMessage got = ChatMsgParserUtil.parseMsg(arrived(sent), ReceiveMessageType.MESSAGE);

        assertEquals(1, got.mMsgType);
        // The face markers inside the text must come back unchanged.
        assertEquals("你好&<img>3<img>&明天见", got.mContent);
        assertEquals("t1", got.msgid);
        assertEquals(1, got.mContactType);
        assertEquals(FRIEND, got.mSessionid);
        assertEquals(FRIEND, got.mFromId);
        // The time is kept in seconds: 1700000000123 / 1000 gives 1700000000, dropping the 123 ms.
        assertEquals(SENT_AT / 1000, got.mTime);
        // Not sent by me: not yet shown.
        assertEquals(0, got.mShow);
    }

    @Test
    public void imageMessageShowsItsImageAndKeepsTextAndSize() {
        SimbaChatMessage sent = sent("i1", 2);
        // Item type 1 carries the caption text; item type 2 below carries the image.
        sent.addItem(new MsgItem("看这个", 1));
        MsgItem image = new MsgItem("http://127.0.0.1/files/a.png", 2);
        image.width = 640;
        image.height = 480;
        sent.addItem(image);

        SimbaChatMessage got = ChatMsgParserUtil.parseMsg(arrived(sent), ReceiveMessageType.MESSAGE);

        assertEquals(2, got.mMsgType);
        // An image message's content is its image's address.
        assertEquals("http://127.0.0.1/files/a.png", got.mContent);
        List<MsgItem> items = got.getMsgItems();
        assertEquals(2, items.size());
        // The items keep their order: the caption first, then the image.
        assertEquals("看这个", items.get(0).itemData);
        assertEquals(2, items.get(1).itemType);
        assertEquals(640, items.get(1).width);
        // The image keeps its width and height (640 by 480) through the round trip.
        assertEquals(480, items.get(1).height);
    }

    @Test
    public void voiceMessageCarriesItsAddressAndLength() {
        SimbaChatMessage sent = sent("a1", 3);
        sent.mContent = "http://127.0.0.1/files/v.amr";
        // The duration of 7 travels inside the built body and comes back from getDuration.
        sent.setDuration(7);

        SimbaChatMessage got = ChatMsgParserUtil.parseMsg(arrived(sent), ReceiveMessageType.MESSAGE);

        assertEquals(3, got.mMsgType);
        assertEquals("http://127.0.0.1/files/v.amr", got.mContent);
        assertEquals(7, got.getDuration());
    }

    @Test
    public void contentThatIsNoBodyIsShownAsPlainText() {
        MessageItem item = new MessageItem();
        item.setMsgid("p1");
        item.setSessionId(FRIEND);
        item.setSessionType(SessionTypeMapper.transformSessionType(1));
        item.setSenderId(FRIEND);
        item.setMessageType(MessageType.MSGTYPE_MSG);
        // The content is a bare string ending in "{", not a built body.
        item.setContent("早上好 {");
        item.setTimestamp(SENT_AT);

        SimbaChatMessage got = ChatMsgParserUtil.parseMsg(item, ReceiveMessageType.MESSAGE);

        // Content that does not parse as a body falls back to type 1 with the raw string kept.
        assertEquals(1, got.mMsgType);
        assertEquals("早上好 {", got.mContent);
    }

    @Test
    public void receivedMessageIsStoredForTheChatAndHandedOn() {
        SimbaChatMessage sent = sent("s1", 1);
        sent.mContent = "下午开会";
        final SimbaChatMessage[] handed = new SimbaChatMessage[1];

        // parserMsg also stores the message and hands the parsed copy to the callback.
        ChatMsgParserUtil.parserMsg(arrived(sent), new ChatMsgParserUtil.ParseCallback() {
            @Override
            public void onParsed(SimbaChatMessage msg) {
                handed[0] = msg;
            }
        });
        // The message is written in the DAO's async session; waiting for completion makes the
        // stored row visible before the search.
        MessageDaoManager.getInstance().startAsyncSession().waitForCompletion();

        assertNotNull(handed[0]);
        // Reads the row back by message id and maps it to a chat message to compare.
        SimbaChatMessage stored = MessageItemMapper.transformMessageItem(new MessageItemDaoImpl().search("s1"));
        assertNotNull(stored);
        assertEquals("下午开会", stored.mContent);
        assertEquals(FRIEND, stored.mSessionid);
        assertEquals(SENT_AT / 1000, stored.mTime);
        // The stored text message holds exactly one item.
        assertEquals(1, stored.getMsgItems().size());
    }
}
