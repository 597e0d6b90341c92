/*
 * Translates GroupState values to Integer columns and back for greenDAO, with a null on either
 * side passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.GroupState;

/**
 * 群状态
 */
public class GroupStateConverter implements PropertyConverter<GroupState, Integer> {

    @Override
    public GroupState convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (GroupState type  :GroupState.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached after every constant fails to match, so an unrecognized stored number reads
            // back as GROUP_STATE_NULL rather than null.
            return GroupState.GROUP_STATE_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(GroupState entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
