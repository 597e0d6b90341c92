/*
 * Gson adapter that writes an EnterOpenInvitation as its integer value and reads an integer back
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

import pro.simba.imsdk.types.EnterOpenInvitation;

/**
 * @ClassName: EnterOpenIvitationSerializer
 * @Description: 进入公开社区邀请状态序列化
 */
public class EnterOpenIvitationSerializer implements JsonSerializer<EnterOpenInvitation>,
    JsonDeserializer<EnterOpenInvitation> {

    /**
     * The JSON form is the number from getValue, so the wire format depends only on the codes.
     */
    @Override
    public JsonElement serialize(EnterOpenInvitation enterOpenInvitation,
        Type typeOfSrc, JsonSerializationContext context) {
        // A null invitation state is written as the code of ENTER_OPEN_INVITATION_NULL, not as
        // JSON null.
        if (enterOpenInvitation == null) {
            enterOpenInvitation = EnterOpenInvitation.ENTER_OPEN_INVITATION_NULL;
        }
        return new JsonPrimitive(enterOpenInvitation.getValue());
    }

    /**
     * getAsInt turns both 1 and "1" into 1 for findByValue. Text that is not a number throws
     * instead of reaching the lookup.
     */
    @Override
    public EnterOpenInvitation deserialize(JsonElement json,
        Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        return EnterOpenInvitation.findByValue(json.getAsInt());
    }
}
