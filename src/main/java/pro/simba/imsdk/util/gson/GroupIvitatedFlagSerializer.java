/*
 * Gson adapter that writes a GroupInvitatedFlag as its integer value and maps an integer back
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

import pro.simba.imsdk.types.GroupInvitatedFlag;

/**
 * @ClassName: GroupIvitatedFlagSerializer
 * @Description: 群成员是否能邀请人加群序列化
 */
public class GroupIvitatedFlagSerializer implements JsonSerializer<GroupInvitatedFlag>,
    JsonDeserializer<GroupInvitatedFlag> {

    /**
     * Emits the value from getValue as a JSON number.
     */
    @Override
    public JsonElement serialize(GroupInvitatedFlag flag, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null flag becomes GROUP_INVITATED_FLAG_NULL, so its code is written in place of JSON
        // null.
        if (flag == null) {
            flag = GroupInvitatedFlag.GROUP_INVITATED_FLAG_NULL;
        }
        return new JsonPrimitive(flag.getValue());
    }

    /**
     * Reads the code with getAsInt; a fraction such as 0.8 is cut to 0, and non-numeric text
     * throws.
     */
    @Override
    public GroupInvitatedFlag deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return GroupInvitatedFlag.findByValue(json.getAsInt());
    }
}
