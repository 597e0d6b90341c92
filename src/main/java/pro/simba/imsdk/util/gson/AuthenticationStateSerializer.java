/*
 * Gson adapter that turns an AuthenticationState into its integer code on output and maps an
 * integer back through findByValue on input.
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

import pro.simba.imsdk.types.AuthenticationState;

/**
 * @ClassName: AuthenticationStateSerializer
 * @Description: 身份验证状态序列化
 */
public class AuthenticationStateSerializer implements JsonSerializer<AuthenticationState>,
    JsonDeserializer<AuthenticationState> {

    /**
     * The result is a JSON number taken from getValue, so renaming constants does not change the
     * wire form.
     */
    @Override
    public JsonElement serialize(AuthenticationState authenticationState, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null state is replaced by AUTHENTICATION_STATE_NULL, so null is written as that
        // constant's code.
        if (authenticationState == null) {
            authenticationState = AuthenticationState.AUTHENTICATION_STATE_NULL;
        }
        return new JsonPrimitive(authenticationState.getValue());
    }

    /**
     * The element is read with getAsInt; a fraction such as 1.7 is cut to 1 before the lookup.
     */
    @Override
    public AuthenticationState deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return AuthenticationState.findByValue(json.getAsInt());
    }

}
