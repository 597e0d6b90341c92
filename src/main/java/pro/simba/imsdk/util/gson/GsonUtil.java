/*
 * Holds two separate Gson setups: a shared default instance used by toString, and buildGson, which
 * assembles a freshly configured instance on each call. The two never meet. toString does not use
 * buildGson's adapters, HTML-escaping setting or pretty printing, and buildGson does not touch the
 * static field.
 */
package pro.simba.imsdk.util.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

    /**
     * This is the default-configured Gson behind toString. It is package-private and not final, so
     * other classes in this package can read or replace it.
     */
    static Gson gson = new Gson();

    /**
     * Each call builds a new Gson, so a caller that wants one shared configured instance has to
     * keep the result itself.
     */
    public static Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        // Each registerTypeAdapter call pairs the class literal in the first argument with a new
        // serializer instance. With Gson, an adapter registered later for the same key takes
        // precedence over an earlier one.
        builder.registerTypeAdapter(AuthenticationCodeSerializer.class, new AuthenticationCodeSerializer());
        builder.registerTypeAdapter(AuthenticationStateSerializer.class, new AuthenticationStateSerializer());
        builder.registerTypeAdapter(AuthorizeFlagSerializer.class, new AuthorizeFlagSerializer());
        builder.registerTypeAdapter(BuddyIdentitySerializer.class, new BuddyIdentitySerializer());
        builder.registerTypeAdapter(DeviceTypeSerializer.class, new DeviceTypeSerializer());
        builder.registerTypeAdapter(EnterOpenInformationSerializer.class, new EnterOpenInformationSerializer());
        builder.registerTypeAdapter(EnterOpenIvitationSerializer.class, new EnterOpenIvitationSerializer());
        builder.registerTypeAdapter(EnterStateSerializer.class, new EnterStateSerializer());
        builder.registerTypeAdapter(ForbidTalkSerializer.class, new ForbidTalkSerializer());
        builder.registerTypeAdapter(FriendStateSerializer.class, new FriendStateSerializer());
        builder.registerTypeAdapter(FriendTypeSerializer.class, new FriendTypeSerializer());
        builder.registerTypeAdapter(GroupAllForbidTalkSerializer.class, new GroupAllForbidTalkSerializer());
        builder.registerTypeAdapter(GroupAttributeSerializer.class, new GroupAttributeSerializer());
        builder.registerTypeAdapter(GroupIdentityVerificationSerializer.class, new GroupIdentityVerificationSerializer());
        builder.registerTypeAdapter(GroupIvitatedFlagSerializer.class, new GroupIvitatedFlagSerializer());
        builder.registerTypeAdapter(GroupMemberIdentitySerializer.class, new GroupMemberIdentitySerializer());
        builder.registerTypeAdapter(GroupmMemberIvitationFlagSerializer.class, new GroupmMemberIvitationFlagSerializer());
        builder.registerTypeAdapter(GroupOpenIvitationSerializer.class, new GroupOpenIvitationSerializer());
        builder.registerTypeAdapter(GroupShowRecordSerializer.class, new GroupShowRecordSerializer());
        builder.registerTypeAdapter(GroupStateSerializer.class, new GroupStateSerializer());
        builder.registerTypeAdapter(GroupTypeSerializer.class, new GroupTypeSerializer());
        builder.registerTypeAdapter(IMStatusSerializer.class, new IMStatusSerializer());
        builder.registerTypeAdapter(MessageTypeSerializer.class, new MessageTypeSerializer());
        builder.registerTypeAdapter(PrivacySerializer.class, new PrivacySerializer());
        builder.registerTypeAdapter(PurviewScopeSerializer.class, new PurviewScopeSerializer());
        builder.registerTypeAdapter(RefuseStrangerSerializer.class, new RefuseStrangerSerializer());
        builder.registerTypeAdapter(ReminderSerializer.class, new ReminderSerializer());
        builder.registerTypeAdapter(ReminderStrategySerializer.class, new ReminderStrategySerializer());
        builder.registerTypeAdapter(SessionTypeSerializer.class, new SessionTypeSerializer());
        builder.registerTypeAdapter(SexSerializer.class, new SexSerializer());
        builder.registerTypeAdapter(UserOpenInformationSerializer.class, new UserOpenInformationSerializer());
        builder.registerTypeAdapter(UserOpenIvitationSerializer.class, new UserOpenIvitationSerializer());
        builder.registerTypeAdapter(UserStateSerializer.class, new UserStateSerializer());

        // Registrations after the alphabetical block follow the same pattern. Their order matters
        // only if two calls share a key.
        builder.registerTypeAdapter(NetworkStatusSerializer.class, new NetworkStatusSerializer());

        builder.registerTypeAdapter(RecentSessionOptionSerializer.class, new RecentSessionOptionSerializer());

        builder.registerTypeAdapter(RecentSessionTypeSerializer.class, new RecentSessionTypeSerializer());
        builder.disableHtmlEscaping();
        // The output gets newlines and indentation, which makes it larger than compact JSON.
        builder.setPrettyPrinting();
        // The builder's settings are fixed when create is called; later changes to the builder
        // would not affect this Gson.
        Gson gson = builder.create();

        return gson;
    }

    /**
     * Null returns an empty string rather than the text "null" that gson.toJson gives for a null
     * reference. Any other object goes through the static default Gson, so the output is compact
     * and HTML-escaped.
     */
    public static String toString(Object object) {
        return object == null ? "" : gson.toJson(object);
    }


}
