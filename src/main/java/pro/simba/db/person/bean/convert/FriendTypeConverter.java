/*
 * Translates FriendType values to Integer columns and back for greenDAO, with a null on either
 * side passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.FriendType;

/**
 * 好友类型
 */
public class FriendTypeConverter implements PropertyConverter<FriendType, Integer> {

    @Override
    public FriendType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (FriendType type  :FriendType.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached after every constant fails to match, so an unrecognized stored number reads
            // back as FRIEND_TYPE_NULL rather than null.
            return FriendType.FRIEND_TYPE_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(FriendType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
