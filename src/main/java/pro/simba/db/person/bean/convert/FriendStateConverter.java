/*
 * Translates FriendState values to Integer columns and back for greenDAO, with a null on either
 * side passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.FriendState;

/**
 * 好友状态
 */
public class FriendStateConverter implements PropertyConverter<FriendState, Integer> {

    @Override
    public FriendState convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (FriendState type  :FriendState.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached after every constant fails to match, so an unrecognized stored number reads
            // back as FRIEND_STATE_NULL rather than null.
            return FriendState.FRIEND_STATE_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(FriendState entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
