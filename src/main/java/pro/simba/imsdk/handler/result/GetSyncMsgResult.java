/*
 * Returns a batch of MessageItem with a hasMore flag on top of BaseResult. The list is null and
 * the flag false until the setters run.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.MessageItem;

public class GetSyncMsgResult extends BaseResult {
    private ArrayList<MessageItem> messages;
    private boolean hasMore;

    public ArrayList<MessageItem> getMessages() {
        return messages;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setMessages(ArrayList<MessageItem> messages) {
        this.messages = messages;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
