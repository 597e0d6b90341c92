/*
 * Gives Gson an integer form for ReminderStrategy. serialize and deserialize pair up through
 * getValue and findByValue, and a null input on write is encoded as REMINDER_STRATEGY_NULL.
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

import pro.simba.imsdk.types.ReminderStrategy;

/**
 * Maps ReminderStrategy to a JSON primitive holding getValue(), and back through
 * ReminderStrategy.findByValue on the element's number.
 */
public class ReminderStrategySerializer implements JsonSerializer<ReminderStrategy>,
        JsonDeserializer<ReminderStrategy> {
    @Override
    public JsonElement serialize(ReminderStrategy src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Substituting the NULL constant keeps getValue from being called on null.
        if (src == null) {
            src = ReminderStrategy.REMINDER_STRATEGY_NULL;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public ReminderStrategy deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        // Both 5 and "5" in the JSON reach findByValue as the int 5.
        return ReminderStrategy.findByValue(json.getAsInt());
    }
}
