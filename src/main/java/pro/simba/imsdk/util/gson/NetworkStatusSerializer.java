/*
 * Gives Gson an integer form for NetworkStatus: write takes getValue, read passes the element's
 * int to findByValue, and a null input is folded into DISCONNECT on the way out.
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

import pro.simba.imsdk.types.NetworkStatus;

/**
 * Maps NetworkStatus to a JSON primitive holding getValue(), and back through
 * NetworkStatus.findByValue on the element's number.
 */
public class NetworkStatusSerializer implements JsonSerializer<NetworkStatus>,
        JsonDeserializer<NetworkStatus> {
    @Override
    public JsonElement serialize(NetworkStatus src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Because null is folded into DISCONNECT, the JSON holds DISCONNECT's code in both cases,
        // and both read back as findByValue's result for that code.
        if (src == null) {
            src = NetworkStatus.DISCONNECT;
        }
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public NetworkStatus deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
        // The element must hold a number or a numeric string; a JSON null makes getAsInt throw.
        return NetworkStatus.findByValue(json.getAsInt());
    }
}
