/*
 * Gson adapter that encodes a DeviceType as its integer value and decodes an integer back through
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

import pro.simba.imsdk.types.DeviceType;

/**
 * @ClassName: DeviceTypeSerializer
 * @Description: 设备类型序列化
 */
public class DeviceTypeSerializer implements JsonSerializer<DeviceType>,
    JsonDeserializer<DeviceType> {

    /**
     * Writes the value from getValue as a JSON number.
     */
    @Override
    public JsonElement serialize(DeviceType deviceType, Type typeOfSrc,
        JsonSerializationContext context) {
        // A null device type is written as DEVICE_UNKNOWN's value, the same default that
        // VersionInfo's constructor uses.
        if (deviceType == null) {
            deviceType = DeviceType.DEVICE_UNKNOWN;
        }
        return new JsonPrimitive(deviceType.getValue());
    }

    /**
     * getAsInt accepts numbers and numeric strings, so 2 and "2" both reach findByValue(2).
     */
    @Override
    public DeviceType deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        return DeviceType.findByValue(json.getAsInt());
    }
}
