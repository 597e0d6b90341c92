/*
 * Gives Gson an integer form for Reminder, carrying only the getValue number in the JSON; a null
 * input on write is encoded through REMINDER_NULL.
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

import pro.simba.imsdk.types.Reminder;

/**
 * Maps Reminder to a JSON primitive holding getValue(), and back through
 * Reminder.findByValue on the element's number.
 */
public class ReminderSerializer implements JsonSerializer<Reminder>,
        JsonDeserializer<Reminder> {
    @Override
    public JsonElement serialize(Reminder src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Given null, serialize writes REMINDER_NULL's code, so the JSON cannot show whether the
        // source was null or REMINDER_NULL.
        if (src == null) {
            src = Reminder.REMINDER_NULL;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public Reminder deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
        // Non-numeric text such as "on" makes getAsInt throw NumberFormatException.
        return Reminder.findByValue(json.getAsInt());
    }
}
