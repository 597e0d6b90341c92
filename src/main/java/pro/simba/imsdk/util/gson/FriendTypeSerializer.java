/*
 * Gson adapter that writes a FriendType as its integer value and maps an integer back to a
 * constant with findByValue.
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

import pro.simba.imsdk.types.FriendType;

/**
 * @ClassName: FriendTypeSerializer
 * @Description: 好友类型序列化
 */
public class FriendTypeSerializer implements JsonSerializer<FriendType>,
    JsonDeserializer<FriendType> {

    /**
     * Returns a JSON number from getValue.
     */
    @Override
    public JsonElement serialize(FriendType friendType, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null type falls back to FRIEND_TYPE_NULL, so its code is written instead of JSON null.
        if (friendType == null) {
            friendType = FriendType.FRIEND_TYPE_NULL;
        }
        return new JsonPrimitive(friendType.getValue());
    }

    /**
     * Reads the element with getAsInt, so 2 and "2" both resolve through findByValue(2).
     */
    @Override
    public FriendType deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return FriendType.findByValue(json.getAsInt());
    }

}
