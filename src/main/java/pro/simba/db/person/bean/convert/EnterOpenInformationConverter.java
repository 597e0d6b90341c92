/*
 * Translates EnterOpenInformation values to Integer columns and back for greenDAO, with a null
 * column or property passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.EnterOpenInformation;

public class EnterOpenInformationConverter implements PropertyConverter<EnterOpenInformation, Integer> {

    @Override
    public EnterOpenInformation convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (EnterOpenInformation type  :EnterOpenInformation.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached only after the loop has checked every constant without a match, so an
            // unrecognized stored number reads back as ENTER_OPEN_INFORMATION_NULL.
            return EnterOpenInformation.ENTER_OPEN_INFORMATION_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(EnterOpenInformation entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }

}
