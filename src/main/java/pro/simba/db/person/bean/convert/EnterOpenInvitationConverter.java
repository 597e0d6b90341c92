/*
 * Translates EnterOpenInvitation values to Integer columns and back for greenDAO; reading keeps a
 * null column null, but writing never produces null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.EnterOpenInvitation;

public class EnterOpenInvitationConverter implements PropertyConverter<EnterOpenInvitation, Integer> {

    @Override
    public EnterOpenInvitation convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (EnterOpenInvitation type : EnterOpenInvitation.values()) {
                if (type.getValue() == databaseValue) {
                    return type;
                }
            }
            // Reached when no constant's getValue() matches, so an unrecognized number reads back
            // as ENTER_OPEN_INVITATION_NULL.
            return EnterOpenInvitation.ENTER_OPEN_INVITATION_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(EnterOpenInvitation entityProperty) {
        // A null property is written as 0, so it reads back as whichever constant has value 0, or
        // the fallback constant, never as null.
        return entityProperty == null ? 0 : entityProperty.getValue();
    }
}
