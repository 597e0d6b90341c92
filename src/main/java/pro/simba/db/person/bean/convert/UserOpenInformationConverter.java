/*
 * Converts UserOpenInformation values to and from the Integer column greenDAO stores, matching on
 * getValue(). Null passes through as null both ways.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.UserOpenInformation;

public class UserOpenInformationConverter implements PropertyConverter<UserOpenInformation, Integer> {
    @Override
    public UserOpenInformation convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (UserOpenInformation userOpenInformation : UserOpenInformation.values()) {
                if (userOpenInformation.getValue() == databaseValue) {
                    return userOpenInformation;
                }
            }
            // Reached when the column holds a number that no constant carries, for example one
            // written by a newer enum. It yields the NULL constant rather than throwing.
            return UserOpenInformation.USER_OPEN_INFORMATION_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(UserOpenInformation entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
