/*
 * Gson adapter that encodes a GroupMemberIdentity as its integer value and decodes an integer back
 * into a constant with findByValue.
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

import pro.simba.imsdk.types.GroupMemberIdentity;

/**
 * @ClassName: GroupMemberIdentitySerializer
 * @Description: 群成员身份序列化
 */
public class GroupMemberIdentitySerializer implements JsonSerializer<GroupMemberIdentity>,
    JsonDeserializer<GroupMemberIdentity> {

    /**
     * Returns a JSON number from getValue, so the JSON carries the code rather than the constant
     * name.
     */
    @Override
    public JsonElement serialize(GroupMemberIdentity groupMemberIdentity,
        Type typeOfSrc, JsonSerializationContext context) {
        // A null identity is replaced by GROUP_MEMBER_IDENTITY_NULL, so null goes out as that
        // constant's code.
        if (groupMemberIdentity == null) {
            groupMemberIdentity = GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NULL;
        }
        return new JsonPrimitive(groupMemberIdentity.getValue());
    }

    /**
     * getAsInt turns both 2 and "2" into 2 for findByValue; text that is not a number throws.
     */
    @Override
    public GroupMemberIdentity deserialize(JsonElement json,
        Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        return GroupMemberIdentity.findByValue(json.getAsInt());
    }
}
