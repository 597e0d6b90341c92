/*
 * Gives Gson an integer form for RecentSessionOption. Write and read meet only through the number,
 * with UNKNOWN standing in for a null input on write.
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

import pro.simba.imsdk.types.RecentSessionOption;

/**
 * Maps RecentSessionOption to a JSON primitive holding getValue(), and back through
 * RecentSessionOption.findByValue on the element's number.
 */
public class RecentSessionOptionSerializer implements JsonSerializer<RecentSessionOption>,
        JsonDeserializer<RecentSessionOption> {
    /**
     * serialize never calls getValue on null, because the branch below gives it UNKNOWN first.
     */
    @Override
    public JsonElement serialize(RecentSessionOption src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        if (src == null) {
            src = RecentSessionOption.UNKNOWN;
        }
        return new JsonPrimitive(src.getValue());
    }

    /**
     * A numeric string element works too, since getAsInt parses it, and the result goes to
     * findByValue as is.
     */
    @Override
    public RecentSessionOption deserialize(JsonElement json, Type typeOfT,
                                           JsonDeserializationContext context) throws JsonParseException {
        // A JSON object element makes getAsInt throw.
        return RecentSessionOption.findByValue(json.getAsInt());
    }
}
