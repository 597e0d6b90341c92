/*
 * Gives Gson an integer form for UserOpenInformation, writing getValue's number and reading it
 * back through findByValue.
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

import pro.simba.imsdk.types.UserOpenInformation;

/**
 * Maps UserOpenInformation to a JSON primitive holding getValue(), and back through
 * UserOpenInformation.findByValue on the element's number.
 */
public class UserOpenInformationSerializer implements JsonSerializer<UserOpenInformation>,
        JsonDeserializer<UserOpenInformation> {
    /**
     * Unlike most serializers in this package, there is no null fallback here: src must be
     * non-null, because getValue is called on it directly.
     */
    @Override
    public JsonElement serialize(UserOpenInformation src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public UserOpenInformation deserialize(JsonElement json, Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {
        // A JSON null or non-numeric text makes getAsInt throw before findByValue is reached.
        return UserOpenInformation.findByValue(json.getAsInt());
    }
}
