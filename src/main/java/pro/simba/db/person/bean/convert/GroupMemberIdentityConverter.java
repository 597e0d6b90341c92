/*
 * Translates GroupMemberIdentity values to Integer columns and back for greenDAO, with a null
 * column or property passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.GroupMemberIdentity;

/**
 * 群成员身份
 */
public class GroupMemberIdentityConverter implements PropertyConverter<GroupMemberIdentity, Integer> {

    @Override
    public GroupMemberIdentity convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (GroupMemberIdentity type  :GroupMemberIdentity.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // An unrecognized stored number reads back as GROUP_MEMBER_IDENTITY_NORMAL, an
            // ordinary constant rather than a null-style one, so callers cannot tell it from a
            // genuine match.
            return GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(GroupMemberIdentity entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
