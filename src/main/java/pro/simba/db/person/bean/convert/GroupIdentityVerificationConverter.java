/*
 * Translates GroupIdentityVerification values to Integer columns and back for greenDAO, with a
 * null column or property passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.GroupIdentityVerification;

/**
 * 验证方式
 */
public class GroupIdentityVerificationConverter implements PropertyConverter<GroupIdentityVerification, Integer> {

    @Override
    public GroupIdentityVerification convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (GroupIdentityVerification type  :GroupIdentityVerification.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached only after the loop has checked every constant without a match, so an
            // unrecognized stored number reads back as GROUP_IDENTITY_VERIFICATION_NULL instead of
            // null.
            return GroupIdentityVerification.GROUP_IDENTITY_VERIFICATION_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(GroupIdentityVerification entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
