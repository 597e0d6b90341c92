/*
 * Gson adapter that encodes a GroupShowRecord as its integer value and decodes an integer back
 * through findByValue.
 */
package pro.simba.imsdk.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import pro.simba.imsdk.types.GroupShowRecord;

/**
 * @ClassName: GroupShowRecordSerializer
 * @Description: 群组聊天记录显示状态序列化
 */
public class GroupShowRecordSerializer implements JsonSerializer<GroupShowRecord>,
    JsonDeserializer<GroupShowRecord> {

    /**
     * Emits a JSON number from getValue rather than the constant name.
     */
    @Override
    public JsonElement serialize(GroupShowRecord groupShowRecord,
        Type typeOfSrc, JsonSerializationContext context) {
        // A null value is replaced by GROUP_SHOW_RECORD_NULL, so its code is written instead of
        // JSON null.
        if (groupShowRecord == null) {
            groupShowRecord = GroupShowRecord.GROUP_SHOW_RECORD_NULL;
        }
        return new JsonPrimitive(groupShowRecord.getValue());
    }

    /**
     * getAsInt parses numeric strings and cuts fractions, so "0" and 0.6 both look up 0; other
     * text throws.
     */
    @Override
    public GroupShowRecord deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return GroupShowRecord.findByValue(json.getAsInt());
    }
}
