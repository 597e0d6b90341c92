/*
 * Base of the message body types. It holds the message id and the ordered list of content items
 * that subclasses serialise in toMessage. The nested Builder converts MsgItem entries into those
 * items, and toString renders whatever JSON toMessage produces.
 */
package cn.calnotra.im.protocol;

import cn.calnotra.bean.MsgItem;
import cn.calnotra.data.GlobalVarData;

import java.util.LinkedList;

import org.json.JSONObject;

public abstract class MessageBody {

    public static final String CONTENT = "content";
    public static final String CONTENTS = "contents";

    public static final String TEXT_KEY = "text";
    public static final String FACE_KEY = "face";
    public static final String IMG_KEY = "img";
    public static final String AT_KEY = "at";

    public String mid;
    /**
     * Ordered and allows repeated entries; it stays null until a subclass or builder assigns it.
     */
    public LinkedList<Item> contentMap = null;

    public MessageBody() {

    }

    @Override
    public String toString() {
        // Returns an empty string when a subclass's toMessage gives null.
        JSONObject message = toMessage();
        return message != null ? message.toString() : "";
    }

    public abstract JSONObject toMessage();

    /**
     * One content entry. key names its kind (TEXT_KEY, IMG_KEY and so on) and value carries its
     * data; the four-argument constructor also sets the image size.
     */
    public static class Item {
        public String key;

        public String value;

        /**
         * 图片 宽
         */
        public int width;
        /**
         * 图片 高
         */
        public int height;

        public Item(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public Item(String key, String value, int width, int height) {
            this.key = key;
            this.value = value;
            this.width = width;
            this.height = height;
        }
    }

    public static class Builder {

        // content
        protected LinkedList<Item> contentMap = new LinkedList<>();
        /**
         * Evaluated once per Builder, at construction, as the decimal text of the current user id.
         */
        public String sender = "" + GlobalVarData.getInstance().getCurrentSimbaId();

        public Builder() {
        }

        public Builder addItem(MsgItem msgItem) {
            initMap();

            // item types: 1 text, 2 image, 14 face, 15 at
            switch (msgItem.itemType) {
                case 1:
                    contentMap.add(new Item(MessageBody.TEXT_KEY, msgItem.itemData));
                    break;
                case 2:
                    contentMap.add(new Item(MessageBody.IMG_KEY, msgItem.itemData, msgItem.width, msgItem.height));
                    break;
                case 14:
                    contentMap.add(new Item(MessageBody.FACE_KEY, msgItem.itemData));
                    break;
                case 15:
                    contentMap.add(new Item(MessageBody.AT_KEY, msgItem.itemData));
                    break;
                default:
                    break;
            }
            return this;
        }

        public Builder setSender(String sender) {
            this.sender = sender;
            return this;
        }

        public Builder setMid(String mid) {
            return this;
        }

        private void initMap() {
            if (contentMap == null) {
                contentMap = new LinkedList<>();
            }
        }
    }
}
