package pro.simba.db.message.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.SessionType;

/**
 * Stores a SessionType as its integer value; null stays null in both directions.
 */
public class SessionTypeConverter implements PropertyConverter<SessionType, Integer> {
    @Override
    public SessionType convertToEntityProperty(Integer databaseValue) {
        // Unknown codes read back as SESSION_TYPE_UNKNOWN, as findByValue gives.
        return databaseValue == null ? null : SessionType.findByValue(databaseValue);
    }

    @Override
    public Integer convertToDatabaseValue(SessionType entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
