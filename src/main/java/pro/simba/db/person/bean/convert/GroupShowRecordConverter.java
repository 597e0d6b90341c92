/*
 * Translates GroupShowRecord values to Integer columns and back for greenDAO, with a null column
 * or property passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.GroupShowRecord;

/**
 * 群查看群成员
 */
public class GroupShowRecordConverter implements PropertyConverter<GroupShowRecord, Integer> {

    @Override
    public GroupShowRecord convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (GroupShowRecord type  :GroupShowRecord.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached only after the loop has checked every constant without a match, so an
            // unrecognized stored number reads back as GROUP_SHOW_RECORD_NULL.
            return GroupShowRecord.GROUP_SHOW_RECORD_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(GroupShowRecord entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
