/*
 * Converts ReminderStrategy values to and from the Integer column greenDAO stores. Any stored
 * number matching no constant's getValue() reads back as REMINDER_STRATEGY_NULL, and a null column
 * or property stays null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.ReminderStrategy;

public class ReminderStrategyConverter implements PropertyConverter<ReminderStrategy, Integer> {
    @Override
    public ReminderStrategy convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            // Scans values() in declaration order, so if two constants shared a value, the earlier
            // one would win.
            for (ReminderStrategy reminderStrategy : ReminderStrategy.values()) {
                if (reminderStrategy.getValue() == databaseValue) {
                    return reminderStrategy;
                }
            }
            return ReminderStrategy.REMINDER_STRATEGY_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(ReminderStrategy entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
