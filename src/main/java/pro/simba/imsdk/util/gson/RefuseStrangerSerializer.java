/*
 * Gives Gson an integer form for RefuseStranger that writes getValue's number and reads it back
 * through findByValue.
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

import pro.simba.imsdk.types.RefuseStranger;

/**
 * Maps RefuseStranger to a JSON primitive holding getValue(), and back through
 * RefuseStranger.findByValue on the element's number.
 */
public class RefuseStrangerSerializer implements JsonSerializer<RefuseStranger>,
        JsonDeserializer<RefuseStranger> {
    @Override
    public JsonElement serialize(RefuseStranger src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Given null, serialize substitutes REFUSE_STRANGER_NULL, so getValue has a receiver and
        // the output is that constant's code.
        if (src == null) {
            src = RefuseStranger.REFUSE_STRANGER_NULL;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public RefuseStranger deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
        // The int passed on is getAsInt's reading of the element, so a string "0" and a number 0
        // give the same result.
        return RefuseStranger.findByValue(json.getAsInt());
    }

}
