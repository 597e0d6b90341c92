/*
 * Translates GroupAllForbidTalk values to Integer columns and back for greenDAO, with a null
 * column or property passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.GroupAllForbidTalk;

/**
 * 全员禁言
 */
public class GroupAllForbidTalkConverter implements PropertyConverter<GroupAllForbidTalk, Integer> {

    @Override
    public GroupAllForbidTalk convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (GroupAllForbidTalk type  :GroupAllForbidTalk.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached only after the loop has checked every constant without a match, so an
            // unrecognized stored number reads back as GROUP_ALL_FORBID_TALK_NULL.
            return GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(GroupAllForbidTalk entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
