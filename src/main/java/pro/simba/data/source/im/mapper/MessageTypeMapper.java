/*
 * Maps integer message type codes to the SDK MessageType enum and back. Going from code to enum,
 * any unlisted code keeps the initial MSGTYPE_MSG, and code 7 is split by contact type. Going
 * back, any enum value not listed becomes 4095. The two directions are not inverses: code 2 maps
 * to MSGTYPE_MSG, which maps back to 1.
 */
package pro.simba.data.source.im.mapper;

import pro.simba.imsdk.types.MessageType;

public class MessageTypeMapper {

    /**
     * Example: (7, 2) gives MSGTYPE_GROUP_FILE, (7, 1) gives MSGTYPE_OFFLINE_FILE, and (5,
     * anything) falls through every case and returns MSGTYPE_MSG.
     */
    public static MessageType transformMessageType(int mMsgType, int contactType) {
        MessageType messageType = MessageType.MSGTYPE_MSG;
        switch (mMsgType) {
            case 1:
                messageType = MessageType.MSGTYPE_MSG;
                break;
            case 2:
                messageType = MessageType.MSGTYPE_MSG;
                break;
            case 3:
                messageType = MessageType.MSGTYPE_AUDIO_OFFLINE;
                break;
            case 4:
                messageType = MessageType.MSGTYPE_POSTION;
                break;
            case 7:
                // Only contact type 2 selects the group file type; every other contact value
                // selects the offline file type.
                if (contactType == 2) {
                    messageType = MessageType.MSGTYPE_GROUP_FILE;
                } else {
                    messageType = MessageType.MSGTYPE_OFFLINE_FILE;
                }
                break;
            case 9:
                messageType = MessageType.MSGTYPE_VIDEO_OFFLINE;
                break;
            case 13:
                messageType = MessageType.MSGTYPE_LINK_MSG;
                break;
            case 14:
                messageType = MessageType.MSGTYPE_METTING_MSG;
                break;
            case 17:
                messageType = MessageType.MSGTYPE_FORWARD_MSGS;
                break;

        }
        return messageType;
    }

    public static int transform(MessageType messageType) {
        int mMsgType;
        // Switching on a null enum throws NullPointerException, so callers must pass a non-null
        // type.
        switch (messageType) {
            case MSGTYPE_MSG:
                mMsgType = 1;
                break;
            case MSGTYPE_GROUP_FILE:
            // Both file kinds collapse to code 7, so the group-or-personal distinction is lost in
            // this direction.
            case MSGTYPE_OFFLINE_FILE:
                mMsgType = 7;
                break;
            case MSGTYPE_POSTION:
                mMsgType = 4;
                break;
            case MSGTYPE_VIDEO_OFFLINE:
                mMsgType = 9;
                break;
            case MSGTYPE_LINK_MSG:
                mMsgType = 13;
                break;
            case MSGTYPE_AUDIO_OFFLINE:
                mMsgType = 3;
                break;
            case MSGTYPE_METTING_MSG:
                mMsgType = 14;
                break;
            case MSGTYPE_FORWARD_MSGS:
                mMsgType = 17;
                break;
            // Any constant without its own case, for example one added to the enum later, returns
            // 4095.
            default:
                mMsgType = 4095;
        }

        return mMsgType;
    }
}
