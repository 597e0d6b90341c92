/*
 * Gives Gson an integer form for IMStatus, in which getValue supplies the written number and
 * findByValue turns a read number back into a status.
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

import pro.simba.imsdk.types.IMStatus;

/**
 * Maps IMStatus to a JSON primitive holding getValue(), and back through
 * IMStatus.findByValue on the element's number.
 */
public class IMStatusSerializer implements JsonSerializer<IMStatus>,
        JsonDeserializer<IMStatus> {
    @Override
    public JsonElement serialize(IMStatus src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // When handed null, serialize writes IMSTATUS_OFFLINE's code, so null and offline look the
        // same in the JSON and both read back as findByValue of that code.
        if (src == null) {
            src = IMStatus.IMSTATUS_OFFLINE;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public IMStatus deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
        return IMStatus.findByValue(json.getAsInt());
    }
}
