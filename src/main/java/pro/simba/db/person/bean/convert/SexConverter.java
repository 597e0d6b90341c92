/*
 * Converts Sex values to and from the Integer column greenDAO stores, matching on getValue().
 * Unmatched stored numbers become SEX_UNKNOWN, and null maps to null both ways.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.Sex;

public class SexConverter implements PropertyConverter<Sex, Integer> {
    @Override
    public Sex convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (Sex sex : Sex.values()) {
                if (sex.getValue() == databaseValue) {
                    return sex;
                }
            }
            return Sex.SEX_UNKNOWN;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(Sex entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
