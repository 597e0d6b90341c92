/*
 * Translates AuthorizeFlag values to Integer columns and back for greenDAO, with a null on either
 * side passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.AuthorizeFlag;

/**
 * 认证标记
 */
public class AuthorizeFlagConverter implements PropertyConverter<AuthorizeFlag, Integer> {

    @Override
    public AuthorizeFlag convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (AuthorizeFlag type  :AuthorizeFlag.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached when no constant's getValue() equals the stored number, so an unrecognized
            // number reads back as AUTHORIZE_FLAG_NULL instead of null.
            return AuthorizeFlag.AUTHORIZE_FLAG_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(AuthorizeFlag entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
