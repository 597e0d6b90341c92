/*
 * Converts UserOpenInvitation values to and from the Integer column greenDAO stores by comparing
 * getValue(). Null passes through unchanged in both directions.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.UserOpenInvitation;

public class UserOpenIvitationConverter implements PropertyConverter<UserOpenInvitation, Integer> {
    @Override
    public UserOpenInvitation convertToEntityProperty(Integer databaseValue) {
        // Null only comes from a NULL column. Any non-null number resolves to a constant, falling
        // back to USER_OPEN_INVITATION_NULL.
        if (databaseValue != null) {
            for (UserOpenInvitation userOpenInvitation : UserOpenInvitation.values()) {
                if (userOpenInvitation.getValue() == databaseValue) {
                    return userOpenInvitation;
                }
            }
            return UserOpenInvitation.USER_OPEN_INVITATION_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(UserOpenInvitation entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
