/*
 * Gson adapter that writes a GroupIdentityVerification setting as its integer value and rebuilds
 * it from an integer with findByValue.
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

import pro.simba.imsdk.types.GroupIdentityVerification;

/**
 * @ClassName: GroupIdentityVerificationSerializer
 * @Description: 群是否需要身份验证序列化
 */
public class GroupIdentityVerificationSerializer implements JsonSerializer<GroupIdentityVerification>,
    JsonDeserializer<GroupIdentityVerification> {

    /**
     * Produces a JSON number from getValue, so the wire form depends only on the codes.
     */
    @Override
    public JsonElement serialize(GroupIdentityVerification verification, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null setting is written as the code of GROUP_IDENTITY_VERIFICATION_NULL, not as JSON
        // null.
        if (verification == null) {
            verification = GroupIdentityVerification.GROUP_IDENTITY_VERIFICATION_NULL;
        }
        return new JsonPrimitive(verification.getValue());
    }

    /**
     * getAsInt accepts both numbers and numeric strings, so 1 and "1" give findByValue(1).
     * Handling of unmatched codes is up to findByValue.
     */
    @Override
    public GroupIdentityVerification deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return GroupIdentityVerification.findByValue(json.getAsInt());
    }
}
