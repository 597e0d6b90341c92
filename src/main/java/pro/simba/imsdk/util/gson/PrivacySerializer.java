/*
 * Gives Gson an integer form for Privacy, in which only the getValue number crosses the JSON
 * boundary.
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

import pro.simba.imsdk.types.Privacy;

/**
 * Maps Privacy to a JSON primitive holding getValue(), and back through
 * Privacy.findByValue on the element's number.
 */
public class PrivacySerializer implements JsonSerializer<Privacy>,
        JsonDeserializer<Privacy> {
    @Override
    public JsonElement serialize(Privacy src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Null is replaced by PRIVACY_NULL first, because getValue needs a receiver; the code
        // written is then PRIVACY_NULL's.
        if (src == null) {
            src = Privacy.PRIVACY_NULL;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public Privacy deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        // A number like 1.9 is cut to 1 by getAsInt before the lookup.
        return Privacy.findByValue(json.getAsInt());
    }
}
