/*
 * Translates EnterState values to Integer columns and back for greenDAO, with a null on either
 * side passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.EnterState;

/**
 * 企业组织状态
 */
public class EnterStateConverter implements PropertyConverter<EnterState, Integer> {

    @Override
    public EnterState convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (EnterState type  :EnterState.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached after every constant fails to match, so an unrecognized stored number reads
            // back as ENTER_STATE_NULL rather than null.
            return EnterState.ENTER_STATE_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(EnterState entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
