/*
 * Translates GroupmMemberInvitationFlag values to Integer columns and back for greenDAO, with a
 * null column or property passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.GroupmMemberInvitationFlag;

/**
 * 是否允许群成员邀请
 */
public class GroupmMemberIvitationFlagConverter implements PropertyConverter<GroupmMemberInvitationFlag, Integer> {

    @Override
    public GroupmMemberInvitationFlag convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (GroupmMemberInvitationFlag type  :GroupmMemberInvitationFlag.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached only after the loop has checked every constant without a match, so an
            // unrecognized stored number reads back as GROUP_MEMBER_INVITATION_FLAG_NULL instead
            // of null, while a null column still yields null below.
            return GroupmMemberInvitationFlag.GROUP_MEMBER_INVITATION_FLAG_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(GroupmMemberInvitationFlag entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

}
