/*
 * Gives Gson an integer form for PurviewScope. The class holds no fields, so one instance can
 * serve any number of Gson calls.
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

import pro.simba.imsdk.types.PurviewScope;

/**
 * Maps PurviewScope to a JSON primitive holding getValue(), and back through
 * PurviewScope.findByValue on
 * the element's number.
 */
public class PurviewScopeSerializer implements JsonSerializer<PurviewScope>,
        JsonDeserializer<PurviewScope> {
    @Override
    public JsonElement serialize(PurviewScope src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // If src is null, serialize encodes PURVIEW_SCOPE_NULL's code in its place rather than
        // producing JSON null.
        if (src == null) {
            src = PurviewScope.PURVIEW_SCOPE_NULL;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public PurviewScope deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
        // The lookup input is getAsInt's result, so "2" and 2 select the same scope.
        return PurviewScope.findByValue(json.getAsInt());
    }
}
