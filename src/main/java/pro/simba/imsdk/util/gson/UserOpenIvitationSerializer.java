/*
 * Gives Gson an integer form for UserOpenInvitation, carrying only the getValue number in the
 * JSON.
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

import pro.simba.imsdk.types.UserOpenInvitation;

/**
 * Maps UserOpenInvitation to a JSON primitive holding getValue(), and back through
 * UserOpenInvitation.findByValue on the element's number.
 */
public class UserOpenIvitationSerializer implements JsonSerializer<UserOpenInvitation>,
        JsonDeserializer<UserOpenInvitation> {
    @Override
    public JsonElement serialize(UserOpenInvitation src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // There is no null fallback in serialize: src must be non-null, because getValue is called
        // on it directly.
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public UserOpenInvitation deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {
        // A string "1" and a number 1 both reach findByValue as the int 1.
        return UserOpenInvitation.findByValue(json.getAsInt());
    }
}
