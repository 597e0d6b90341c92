/*
 * Wraps one EventTemplate on top of BaseResult. The field starts as a new empty template, so
 * getEventTemplate returns non-null until a setter passes null.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.EventTemplate;

public class EventTemplateResult extends BaseResult {
    private EventTemplate eventTemplate = new EventTemplate();
    public EventTemplateResult(){

    }

    public EventTemplate getEventTemplate() {
        return eventTemplate;
    }

    public void setEventTemplate(EventTemplate eventTemplate) {
        this.eventTemplate = eventTemplate;
    }
}
