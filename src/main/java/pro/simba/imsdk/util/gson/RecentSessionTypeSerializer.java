/*
 * Gives Gson an integer form for RecentSessionType, turning each value into its getValue number
 * and each read number back via findByValue.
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

import pro.simba.imsdk.types.RecentSessionType;

/**
 * Maps RecentSessionType to a JSON primitive holding getValue(), and back through
 * RecentSessionType.findByValue on the element's number.
 */
public class RecentSessionTypeSerializer implements JsonSerializer<RecentSessionType>,
        JsonDeserializer<RecentSessionType> {
    @Override
    public JsonElement serialize(RecentSessionType src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // When given null, serialize encodes UNKNOWN's code, so null and UNKNOWN produce identical
        // JSON.
        if (src == null) {
            src = RecentSessionType.UNKNOWN;
        }
        return new JsonPrimitive(src.getValue());
    }

    /**
     * A JSON null element also makes getAsInt throw, and a fraction like 3.5 is truncated to 3.
     */
    @Override
    public RecentSessionType deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) throws JsonParseException {
        // A JSON object element makes getAsInt throw.
        return RecentSessionType.findByValue(json.getAsInt());
    }
}
