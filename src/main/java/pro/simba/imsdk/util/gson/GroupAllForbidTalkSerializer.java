/*
 * Gson adapter for GroupAllForbidTalk, the state of muting a whole group at once. It writes the
 * constant as its integer value and reads an integer back with findByValue.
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

import pro.simba.imsdk.types.GroupAllForbidTalk;

/**
 * @ClassName: GroupAllForbidTalkSerializer
 * @Description: 一键禁言功能状态
 */
public class GroupAllForbidTalkSerializer implements JsonSerializer<GroupAllForbidTalk>,
    JsonDeserializer<GroupAllForbidTalk> {

    /**
     * The JSON form is the number from getValue rather than the constant name.
     */
    @Override
    public JsonElement serialize(GroupAllForbidTalk groupAllForbidTalk,
        Type typeOfSrc, JsonSerializationContext context) {
        // A null state is written as the code of GROUP_ALL_FORBID_TALK_NULL.
        if (groupAllForbidTalk == null) {
            groupAllForbidTalk = GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_NULL;
        }
        return new JsonPrimitive(groupAllForbidTalk.getValue());
    }

    /**
     * getAsInt parses numeric strings and cuts fractions, so "1" and 1.2 both look up 1.
     */
    @Override
    public GroupAllForbidTalk deserialize(JsonElement json,
        Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        return GroupAllForbidTalk.findByValue(json.getAsInt());
    }
}
