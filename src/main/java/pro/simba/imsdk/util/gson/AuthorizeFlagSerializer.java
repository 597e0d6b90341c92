/*
 * Gson adapter for AuthorizeFlag that stores the flag as its integer value and rebuilds it from an
 * integer with findByValue.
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

import pro.simba.imsdk.types.AuthorizeFlag;

/**
 * @ClassName: AuthorizeFlagSerializer
 * @Description: 群组是否需要身份验证序列化
 */
public class AuthorizeFlagSerializer implements JsonSerializer<AuthorizeFlag>,
    JsonDeserializer<AuthorizeFlag> {

    /**
     * Converts the element with getAsInt, so both 1 and "1" give findByValue(1). Handling of codes
     * with no constant is left to findByValue.
     */
    @Override
    public AuthorizeFlag deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return AuthorizeFlag.findByValue(json.getAsInt());
    }

    /**
     * Writes getValue as a JSON number.
     */
    @Override
    public JsonElement serialize(AuthorizeFlag type, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null flag falls back to AUTHORIZE_FLAG_NULL, so it is written as that constant's
        // value.
        if (type == null) {
            type = AuthorizeFlag.AUTHORIZE_FLAG_NULL;
        }
        return new JsonPrimitive(type.getValue());
    }
}
