/*
 * Gson adapter that writes a UserState as a bare JSON number taken from getValue(), and reads one
 * back by passing the element's int to UserState.findByValue.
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

import pro.simba.imsdk.types.UserState;

/**
 * 用户状态序列化
 */
public class UserStateSerializer implements JsonSerializer<UserState>,
        JsonDeserializer<UserState> {

    @Override
    public JsonElement serialize(UserState src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // A null state is written as the value of USER_STATE_NULL rather than as JSON null.
        if (src == null) {
            src = UserState.USER_STATE_NULL;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public UserState deserialize(JsonElement json, Type typeOfT,
                                 JsonDeserializationContext context) throws JsonParseException {
        return UserState.findByValue(json.getAsInt());
    }

}
