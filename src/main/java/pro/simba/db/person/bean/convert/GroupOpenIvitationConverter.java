/*
 * Translates GroupOpenInvitation values to Integer columns and back for greenDAO, with a null
 * column or property passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.GroupOpenInvitation;

/**
 * 群开放成员邀请
 */
public class GroupOpenIvitationConverter implements PropertyConverter<GroupOpenInvitation, Integer> {
    @Override
    public GroupOpenInvitation convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (GroupOpenInvitation type  :GroupOpenInvitation.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached only after the loop has checked every constant without a match, so an
            // unrecognized stored number reads back as GROUP_OPEN_INVITATION_NULL instead of null.
            return GroupOpenInvitation.GROUP_OPEN_INVITATION_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(GroupOpenInvitation entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

}
