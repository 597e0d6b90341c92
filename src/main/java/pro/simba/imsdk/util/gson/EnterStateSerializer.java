/*
 * Gson adapter that turns an EnterState into its integer code for output and maps the code back
 * with findByValue on input.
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

import pro.simba.imsdk.types.EnterState;

/**
 * @ClassName: EnterStateSerializer
 * @Description: 进入状态序列化
 */
public class EnterStateSerializer implements JsonSerializer<EnterState>,
    JsonDeserializer<EnterState> {

    /**
     * Writes a JSON number from getValue.
     */
    @Override
    public JsonElement serialize(EnterState enterState, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null state becomes ENTER_STATE_NULL, so its code is written in place of JSON null.
        if (enterState == null) {
            enterState = EnterState.ENTER_STATE_NULL;
        }
        return new JsonPrimitive(enterState.getValue());
    }

    /**
     * The element goes through getAsInt, so a numeric string like "0" gives the same result as the
     * number 0.
     */
    @Override
    public EnterState deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return EnterState.findByValue(json.getAsInt());
    }
}
