/*
 * Gson adapter that maps EnterOpenInformation to its integer value when writing and maps an
 * integer back with findByValue when reading.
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

import pro.simba.imsdk.types.EnterOpenInformation;

/**
 * @ClassName: EnterOpenInformationSerializer
 * @Description: 进入公开社区信息序列化
 */
public class EnterOpenInformationSerializer implements JsonSerializer<EnterOpenInformation>,
    JsonDeserializer<EnterOpenInformation> {

    /**
     * Returns a JSON number built from getValue, so the JSON carries the code rather than the
     * constant name.
     */
    @Override
    public JsonElement serialize(EnterOpenInformation enterOpenInformation, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null input is replaced by ENTER_OPEN_INFORMATION_NULL, so null values go out as that
        // constant's code.
        if (enterOpenInformation == null) {
            enterOpenInformation = EnterOpenInformation.ENTER_OPEN_INFORMATION_NULL;
        }
        return new JsonPrimitive(enterOpenInformation.getValue());
    }

    /**
     * Reads the code with getAsInt; a value such as 2.9 is cut to 2 before findByValue sees it.
     */
    @Override
    public EnterOpenInformation deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return EnterOpenInformation.findByValue(json.getAsInt());
    }

}
