/*
 * Translates ForbidTalk values to Integer columns and back for greenDAO, with a null on either
 * side passing through as null.
 */
package pro.simba.db.person.bean.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

import pro.simba.imsdk.types.ForbidTalk;

/**
 * 禁言状态
 */
public class ForbidTalkConverter implements PropertyConverter<ForbidTalk, Integer> {
    @Override
    public ForbidTalk convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            for (ForbidTalk type  :ForbidTalk.values()) {
                if(type.getValue() == databaseValue){
                    return type;
                }
            }
            // Reached after every constant fails to match, so an unrecognized stored number reads
            // back as FORBID_TALK_NULL rather than null.
            return ForbidTalk.FORBID_TALK_NULL;
        } else {
            return null;
        }
    }

    @Override
    public Integer convertToDatabaseValue(ForbidTalk entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
