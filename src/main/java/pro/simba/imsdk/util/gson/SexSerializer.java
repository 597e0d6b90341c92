/*
 * Gives Gson an integer form for Sex, with getValue on write and findByValue on read.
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

import pro.simba.imsdk.types.Sex;

/**
 * Maps Sex to a JSON primitive holding getValue(), and back through
 * Sex.findByValue on the element's number.
 */
public class SexSerializer implements JsonSerializer<Sex>, JsonDeserializer<Sex> {
    @Override
    public JsonElement serialize(Sex src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Given null, serialize encodes SEX_NULL's code instead, so null and SEX_NULL write the
        // same number.
        if (src == null) {
            src = Sex.SEX_NULL;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public Sex deserialize(JsonElement json, Type typeOfT,
                           JsonDeserializationContext context) throws JsonParseException {
        // getAsInt cuts a fractional JSON number toward zero, e.g. 1.6 becomes 1.
        return Sex.findByValue(json.getAsInt());
    }
}
