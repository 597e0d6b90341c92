/*
 * Gives Gson an integer form for SessionType, writing getValue's number and resolving a read
 * number with findByValue.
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

import pro.simba.imsdk.types.SessionType;

/**
 * Maps SessionType to a JSON primitive holding getValue(), and back through
 * SessionType.findByValue on
 * the element's number.
 */
public class SessionTypeSerializer implements JsonSerializer<SessionType>,
        JsonDeserializer<SessionType> {
    @Override
    public JsonElement serialize(SessionType src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Given null, serialize falls back to SESSION_TYPE_UNKNOWN, so that constant's code
        // appears in the JSON in place of null.
        if (src == null) {
            src = SessionType.SESSION_TYPE_UNKNOWN;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public SessionType deserialize(JsonElement json, Type typeOfT,
                                   JsonDeserializationContext context) throws JsonParseException {
        // A JSON null value, or text that is not an integer, makes getAsInt throw before any
        // lookup happens.
        return SessionType.findByValue(json.getAsInt());
    }
}
