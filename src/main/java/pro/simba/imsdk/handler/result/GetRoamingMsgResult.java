/*
 * Exposes a list of MessageItem through a getter only. The package-private field has no
 * initializer and reads null until assigned.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.MessageItem;

public class GetRoamingMsgResult  extends BaseResult {
    ArrayList<MessageItem> messages;

    public ArrayList<MessageItem> getMessages() {
        return messages;
    }

}
