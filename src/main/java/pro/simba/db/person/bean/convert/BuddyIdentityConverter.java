/*
 * Translates BuddyIdentity values to Integer columns and back for greenDAO, with a null on either
 * side passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.BuddyIdentity;

/**
 * 类型
 */
public class BuddyIdentityConverter implements PropertyConverter<BuddyIdentity, Integer> {

    @Override
    public BuddyIdentity convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (BuddyIdentity type  :BuddyIdentity.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached when no constant's getValue() equals the stored number, so an unrecognized
            // number reads back as BUDDY_IDENTITY_NULL instead of null.
            return BuddyIdentity.BUDDY_IDENTITY_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(BuddyIdentity entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
