/*
 * Gson adapter that encodes a GroupAttribute as its integer value and decodes an integer back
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

import pro.simba.imsdk.types.GroupAttribute;

/**
 * @ClassName: GroupAttributeSerializer
 * @Description: 群类型属性序列化
 */
public class GroupAttributeSerializer implements JsonSerializer<GroupAttribute>,
    JsonDeserializer<GroupAttribute> {

    /**
     * Writes getValue as a JSON number, so the constant name never appears in JSON.
     */
    @Override
    public JsonElement serialize(GroupAttribute groupAttribute, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null attribute is replaced by GROUP_ATTRIBUTE_NULL, so null goes out as that
        // constant's code.
        if (groupAttribute == null) {
            groupAttribute = GroupAttribute.GROUP_ATTRIBUTE_NULL;
        }
        return new JsonPrimitive(groupAttribute.getValue());
    }

    /**
     * The element is read with getAsInt; non-numeric text throws before findByValue is called.
     */
    @Override
    public GroupAttribute deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return GroupAttribute.findByValue(json.getAsInt());
    }
}
