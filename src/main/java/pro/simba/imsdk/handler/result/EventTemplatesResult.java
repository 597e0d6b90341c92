/*
 * Carries a list of EventTemplate entries on top of BaseResult. The list starts empty, and the
 * setter replaces it with the caller's list itself, so the caller and this result share one list.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.EventTemplate;

public class EventTemplatesResult extends BaseResult {
    private ArrayList<EventTemplate> eventTemplates = new ArrayList<>();
    public EventTemplatesResult(){

    }

    public ArrayList<EventTemplate> getEventTemplates() {
        return eventTemplates;
    }

    public void setEventTemplates(ArrayList<EventTemplate> eventTemplate) {
        this.eventTemplates = eventTemplate;
    }
}
