/*
 * Converts Reminder values to and from the Integer column that greenDAO stores, matching on
 * getValue(). A stored number with no matching constant reads back as REMINDER_NULL rather than
 * null, and null stays null in both directions.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.Reminder;

public class ReminderConverter implements PropertyConverter<Reminder, Integer> {
    @Override
    public Reminder convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (Reminder reminder : Reminder.values()) {
                if (reminder.getValue() == databaseValue) {
                    return reminder;
                }
            }
            return Reminder.REMINDER_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(Reminder entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
