/*
 * Serialises a message's ordered content items into the JSON content array. Each item's key
 * chooses its JSON shape. The Builder hands over its items and a message id, and generates an id
 * when none is given.
 */
package cn.calnotra.im.protocol;

import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentMessageBody extends MessageBody {

    public ContentMessageBody() {
    }

    @Override
    public JSONObject toMessage() {
        JSONObject message = new JSONObject();
        try {
            // A null or empty contentMap yields an empty object with no content key.
            if (contentMap != null && contentMap.size() > 0) {
                JSONArray contentsJsonArray = new JSONArray();
                for (Item it : contentMap) {
                    String key = it.key;
                    String value = it.value;
                    // Items with a null key are skipped. Text items become bare strings; the
                    // others become arrays headed by their key. For example, text "hi" followed by
                    // img "a.png" at 100x50 gives ["hi",["img","a.png",100,50]]. at items fall to
                    // the generic [key, value] form.
                    if (key != null) {
                        if (TEXT_KEY.equals(key)) {
                            contentsJsonArray.put(value);
                        } else if (FACE_KEY.equals(key)) {
                            JSONArray face = new JSONArray();
                            face.put(key);
                            face.put(RegexUtils.getInt(value));
                            contentsJsonArray.put(face);
                        } else if (IMG_KEY.equals(key)) {
                            JSONArray img = new JSONArray();
                            img.put(key);
                            img.put(value);
                            img.put(it.width);
                            img.put(it.height);
                            contentsJsonArray.put(img);
                        } else {
                            JSONArray unknown = new JSONArray();
                            unknown.put(key);
                            unknown.put(value);
                            contentsJsonArray.put(unknown);
                        }
                    }
                }
                message.put(MessageBody.CONTENT, contentsJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }


    public static class Builder extends MessageBody.Builder {

        public Builder() {
        }

        public ContentMessageBody build(String mid) {
            ContentMessageBody contentMessage = new ContentMessageBody();
            contentMessage.mid = mid;
            // An empty mid, as judged by TextUtil.isEmpty, gets a freshly generated id.
            if (TextUtil.isEmpty(contentMessage.mid)) {
                contentMessage.mid = GeneratorMsgIdUtil.generator();
            }
            // The builder's list is assigned, not copied, so items added to the builder later also
            // appear in this body.
            contentMessage.contentMap = contentMap;
            return contentMessage;
        }
    }
}
