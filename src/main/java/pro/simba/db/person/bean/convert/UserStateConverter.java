/*
 * Converts UserState values to and from the Integer column greenDAO stores, matching on
 * getValue(). A number with no matching constant reads back as USER_STATE_NULL, and null stays
 * null in both directions.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.UserState;

public class UserStateConverter implements PropertyConverter<UserState, Integer> {
    @Override
    public UserState convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (UserState userState : UserState.values()) {
                if (userState.getValue() == databaseValue) {
                    return userState;
                }
            }
            return UserState.USER_STATE_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(UserState entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
