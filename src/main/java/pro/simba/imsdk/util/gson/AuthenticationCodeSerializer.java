/*
 * Gson adapter that writes an AuthenticationCode as its bare integer value and reads an integer
 * back into a constant through findByValue.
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

import pro.simba.imsdk.types.AuthenticationCode;

/**
 * @ClassName: AuthenticationCodeSerializer
 * @Description: 身份验证方式序列化
 */
public class AuthenticationCodeSerializer implements JsonSerializer<AuthenticationCode>,
    JsonDeserializer<AuthenticationCode> {

    /**
     * Emits a JSON number rather than the constant name, so the wire form follows getValue.
     */
    @Override
    public JsonElement serialize(AuthenticationCode authenticationCode, Type typeOfSrc,
        JsonSerializationContext context) {
        // Null is written as the value of AUTHENTICATION_CODE_NULL instead of failing on getValue.
        if (authenticationCode == null) {
            authenticationCode = AuthenticationCode.AUTHENTICATION_CODE_NULL;
        }
        return new JsonPrimitive(authenticationCode.getValue());
    }

    /**
     * getAsInt also accepts a numeric string, so 3 and "3" both reach findByValue(3); non-numeric
     * text throws.
     */
    @Override
    public AuthenticationCode deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return AuthenticationCode.findByValue(json.getAsInt());
    }
}
