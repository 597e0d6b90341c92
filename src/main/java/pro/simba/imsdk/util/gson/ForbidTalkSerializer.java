/*
 * Gson adapter for ForbidTalk that writes the constant's integer value and reads an integer back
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

import pro.simba.imsdk.types.ForbidTalk;

/**
 * @ClassName: ForbidTalkSerializer
 * @Description: 群成员禁言类型序列化
 */
public class ForbidTalkSerializer implements JsonSerializer<ForbidTalk>,
    JsonDeserializer<ForbidTalk> {

    /**
     * Emits getValue as a JSON number, so the constant name never appears in JSON.
     */
    @Override
    public JsonElement serialize(ForbidTalk forbidTalk, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null value is replaced by FORBID_TALK_NULL, so null is written as that constant's
        // code.
        if (forbidTalk == null) {
            forbidTalk = ForbidTalk.FORBID_TALK_NULL;
        }
        return new JsonPrimitive(forbidTalk.getValue());
    }

    /**
     * getAsInt truncates fractions and parses numeric strings, so 1.5 and "1" both look up 1.
     */
    @Override
    public ForbidTalk deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return ForbidTalk.findByValue(json.getAsInt());
    }
}
