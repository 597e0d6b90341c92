/*
 * One page of a roaming-message search: a list of MessageItem plus a hasMore flag that starts
 * false.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.MessageItem;

public class SearchRoamingMsgResult extends BaseResult {
    /**
     * Starts as an empty list, so a result built without setMessages loops over nothing instead of
     * failing on null.
     */
    private ArrayList<MessageItem> messages = new ArrayList<>();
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
