package pro.simba.imsdk.util.gson;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializer;

import org.junit.Test;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Every enum serializer of the SDK reads back, for each constant, what it writes.
 */
public class EnumSerializersTest {

    private static final Object[] SERIALIZERS = {
            new AuthenticationCodeSerializer(), new AuthenticationStateSerializer(), new AuthorizeFlagSerializer(),
            new BuddyIdentitySerializer(), new DeviceTypeSerializer(), new EnterOpenInformationSerializer(),
            new EnterOpenIvitationSerializer(), new EnterStateSerializer(), new ForbidTalkSerializer(),
            new FriendStateSerializer(), new FriendTypeSerializer(), new GroupAllForbidTalkSerializer(),
            new GroupAttributeSerializer(), new GroupIdentityVerificationSerializer(), new GroupIvitatedFlagSerializer(),
            new GroupMemberIdentitySerializer(), new GroupmMemberIvitationFlagSerializer(), new GroupOpenIvitationSerializer(),
            new GroupShowRecordSerializer(), new GroupStateSerializer(), new GroupTypeSerializer(),
            new IMStatusSerializer(), new MessageTypeSerializer(), new NetworkStatusSerializer(),
            new PrivacySerializer(), new PurviewScopeSerializer(), new RecentSessionOptionSerializer(),
            new RecentSessionTypeSerializer(), new RefuseStrangerSerializer(), new ReminderSerializer(),
            new ReminderStrategySerializer(), new SessionTypeSerializer(), new SexSerializer(),
            new UserOpenInformationSerializer(), new UserOpenIvitationSerializer(), new UserStateSerializer(),
    };

    @Test
    @SuppressWarnings("unchecked")
    public void eachConstantReadsBackAsItself() {
        for (Object serializer : SERIALIZERS) {
            Class<?> enumType = enumTypeOf(serializer);
            for (Object constant : enumType.getEnumConstants()) {
                JsonElement json = ((JsonSerializer<Object>) serializer).serialize(constant, enumType, null);
                Object read = ((JsonDeserializer<Object>) serializer).deserialize(json, enumType, null);
                assertEquals(serializer.getClass().getSimpleName() + " " + json, constant, read);
            }
        }
    }

    private static Class<?> enumTypeOf(Object serializer) {
        for (Type type : serializer.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == JsonSerializer.class) {
                return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        throw new AssertionError(serializer.getClass() + " is no JsonSerializer");
    }
}
