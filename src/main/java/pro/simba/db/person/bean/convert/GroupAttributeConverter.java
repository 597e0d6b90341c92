/*
 * Translates GroupAttribute values to Integer columns and back for greenDAO, with a null column or
 * property passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.GroupAttribute;

/**
 * 群组属性
 */
public class GroupAttributeConverter implements PropertyConverter<GroupAttribute, Integer> {
    @Override
    public GroupAttribute convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (GroupAttribute type  :GroupAttribute.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached only after the loop has checked every constant without a match, so an
            // unrecognized stored number reads back as GROUP_ATTRIBUTE_NULL.
            return GroupAttribute.GROUP_ATTRIBUTE_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(GroupAttribute entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

}
