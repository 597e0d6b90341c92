/*
 * Translates RefuseStranger values to Integer columns and back for greenDAO, with a null column or
 * property passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.RefuseStranger;

/**
 * 拒绝陌生人
 */
public class RefuseStrangerConverter implements PropertyConverter<RefuseStranger, Integer> {

    @Override
    public RefuseStranger convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (RefuseStranger type  :RefuseStranger.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached only after the loop has checked every constant without a match, so an
            // unrecognized stored number reads back as REFUSE_STRANGER_NULL.
            return RefuseStranger.REFUSE_STRANGER_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(RefuseStranger entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
