/*
 * Gives Gson a two-way integer form for GroupmMemberInvitationFlag, pairing getValue on write with
 * findByValue on read so that the flag travels as a bare number.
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

import pro.simba.imsdk.types.GroupmMemberInvitationFlag;

/**
 * Maps GroupmMemberInvitationFlag to a JSON primitive holding getValue(), and back through
 * GroupmMemberInvitationFlag.findByValue on the element's number.
 */
public class GroupmMemberIvitationFlagSerializer implements JsonSerializer<GroupmMemberInvitationFlag>,
        JsonDeserializer<GroupmMemberInvitationFlag> {
    /**
     * The null branch below ensures getValue always has a receiver, even when serialize is handed
     * null.
     */
    @Override
    public JsonElement serialize(GroupmMemberInvitationFlag src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Null becomes GROUP_MEMBER_INVITATION_FLAG_NULL, and that constant's code is what gets
        // written.
        if (src == null) {
            src = GroupmMemberInvitationFlag.GROUP_MEMBER_INVITATION_FLAG_NULL;
        }
        return new JsonPrimitive(src.getValue());
    }

    /**
     * Reads whatever integer sits in the element, including a string such as "1", and hands it
     * straight to findByValue.
     */
    @Override
    public GroupmMemberInvitationFlag deserialize(JsonElement json, Type typeOfT,
                                                  JsonDeserializationContext context) throws JsonParseException {
        // A JSON object element makes getAsInt throw.
        return GroupmMemberInvitationFlag.findByValue(json.getAsInt());
    }
}
