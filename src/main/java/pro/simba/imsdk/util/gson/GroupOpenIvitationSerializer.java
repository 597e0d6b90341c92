/*
 * Gson adapter that writes a GroupOpenInvitation as its integer value and reads an integer back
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

import pro.simba.imsdk.types.GroupOpenInvitation;

/**
 * @ClassName: GroupOpenIvitationSerializer
 * @Description: 公开群组邀请状态序列化
 */
public class GroupOpenIvitationSerializer implements JsonSerializer<GroupOpenInvitation>,
    JsonDeserializer<GroupOpenInvitation> {

    /**
     * Writes getValue as a JSON number, so the wire form follows the codes.
     */
    @Override
    public JsonElement serialize(GroupOpenInvitation openIvitation,
        Type typeOfSrc, JsonSerializationContext context) {
        // A null state is written as the code of GROUP_OPEN_INVITATION_NULL rather than as JSON
        // null.
        if (openIvitation == null) {
            openIvitation = GroupOpenInvitation.GROUP_OPEN_INVITATION_NULL;
        }
        return new JsonPrimitive(openIvitation.getValue());
    }

    /**
     * The element is read with getAsInt, so a numeric string such as "1" gives the same lookup as
     * the number 1.
     */
    @Override
    public GroupOpenInvitation deserialize(JsonElement json,
        Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        return GroupOpenInvitation.findByValue(json.getAsInt());
    }
}
