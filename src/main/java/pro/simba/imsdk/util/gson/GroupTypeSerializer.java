/*
 * Gives Gson a symmetric integer form for GroupType, in which the number from getValue is the only
 * thing written and the only thing read back.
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

import pro.simba.imsdk.types.GroupType;

/**
 * Maps GroupType to a JSON primitive holding getValue(), and back through
 * GroupType.findByValue on the element's number.
 */
public class GroupTypeSerializer implements JsonSerializer<GroupType>,
        JsonDeserializer<GroupType> {
    @Override
    public JsonElement serialize(GroupType src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // A null input is written as the GROUP_TYPE_NULL code, so after a round trip the field
        // holds findByValue's result for that code, not null.
        if (src == null) {
            src = GroupType.GROUP_TYPE_NULL;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public GroupType deserialize(JsonElement json, Type typeOfT,
                                 JsonDeserializationContext context) throws JsonParseException {
        // A fractional number is truncated here before the lookup, e.g. 2.7 reads as 2.
        return GroupType.findByValue(json.getAsInt());
    }
}
