/*
 * Gives Gson an integer form for MessageType, writing the number from getValue and reading one
 * back through findByValue.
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

import pro.simba.imsdk.types.MessageType;

/**
 * Maps MessageType to a JSON primitive holding getValue(), and back through
 * MessageType.findByValue on
 * the element's number.
 */
public class MessageTypeSerializer implements JsonSerializer<MessageType>,
        JsonDeserializer<MessageType> {
    @Override
    public JsonElement serialize(MessageType src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Null falls back to MSGTYPE_MSG, so a null input is written with the same code as that
        // constant and cannot be told apart from it after reading.
        if (src == null) {
            src = MessageType.MSGTYPE_MSG;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public MessageType deserialize(JsonElement json, Type typeOfT,
                                   JsonDeserializationContext context) throws JsonParseException {
        // Text such as "abc" makes getAsInt throw NumberFormatException before findByValue runs.
        return MessageType.findByValue(json.getAsInt());
    }
}
