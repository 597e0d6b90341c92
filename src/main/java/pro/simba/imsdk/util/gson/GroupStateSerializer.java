/*
 * Gives Gson a symmetric integer form for GroupState, where serialize and deserialize share
 * nothing but the number that getValue yields and findByValue accepts.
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

import pro.simba.imsdk.types.GroupState;

/**
 * Maps GroupState to a JSON primitive holding getValue(), and back through
 * GroupState.findByValue on
 * the element's number.
 */
public class GroupStateSerializer implements JsonSerializer<GroupState>,
        JsonDeserializer<GroupState> {
    @Override
    public JsonElement serialize(GroupState src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // If handed null, serialize swaps in GROUP_STATE_NULL before encoding, so the output is
        // that constant's code rather than JSON null.
        if (src == null) {
            src = GroupState.GROUP_STATE_NULL;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public GroupState deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
        // getAsInt also accepts a numeric string such as "4", but a JSON null element makes it
        // throw.
        return GroupState.findByValue(json.getAsInt());
    }
}
