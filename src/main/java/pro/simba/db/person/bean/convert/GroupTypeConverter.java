/*
 * Translates GroupType values to Integer columns and back for greenDAO, with a null on either side
 * passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.GroupType;

/**
 * 群类型
 */
public class GroupTypeConverter implements PropertyConverter<GroupType, Integer> {

    @Override
    public GroupType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (GroupType type  :GroupType.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached after every constant fails to match, so an unrecognized stored number reads
            // back as GROUP_TYPE_NULL rather than null.
            return GroupType.GROUP_TYPE_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(GroupType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

}
