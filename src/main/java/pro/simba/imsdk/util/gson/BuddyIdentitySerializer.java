/*
 * Gson adapter that writes a BuddyIdentity as its integer value and reads it back by passing the
 * integer to findByValue.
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

import pro.simba.imsdk.types.BuddyIdentity;

/**
 * @ClassName: BuddyIdentitySerializer
 * @Description: 好友身份序列化
 */
public class BuddyIdentitySerializer implements JsonSerializer<BuddyIdentity>,
    JsonDeserializer<BuddyIdentity> {

    /**
     * Produces a JSON number from getValue, so the constant name never appears in JSON.
     */
    @Override
    public JsonElement serialize(BuddyIdentity buddyIdentity, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null identity is swapped for BUDDY_IDENTITY_NULL, so the output is that constant's
        // code.
        if (buddyIdentity == null) {
            buddyIdentity = BuddyIdentity.BUDDY_IDENTITY_NULL;
        }
        return new JsonPrimitive(buddyIdentity.getValue());
    }

    /**
     * getAsInt throws on non-numeric text, so malformed input surfaces as an exception here.
     */
    @Override
    public BuddyIdentity deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return BuddyIdentity.findByValue(json.getAsInt());
    }
}
