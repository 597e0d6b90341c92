/*
 * Gson adapter that encodes a FriendState as its integer value and decodes an integer back through
 * findByValue.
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

import pro.simba.imsdk.types.FriendState;

/**
 * @ClassName: FriendStateSerializer
 * @Description: 好友状态序列化
 */
public class FriendStateSerializer implements JsonSerializer<FriendState>,
    JsonDeserializer<FriendState> {

    /**
     * Produces a JSON number from getValue, so the output depends only on the codes.
     */
    @Override
    public JsonElement serialize(FriendState friendState, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null state is written as the code of FRIEND_STATE_NULL rather than as JSON null.
        if (friendState == null) {
            friendState = FriendState.FRIEND_STATE_NULL;
        }
        return new JsonPrimitive(friendState.getValue());
    }

    /**
     * getAsInt throws on non-numeric text; any numeric code is passed straight to findByValue.
     */
    @Override
    public FriendState deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return FriendState.findByValue(json.getAsInt());
    }

}
