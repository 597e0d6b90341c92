package com.brameto.model.event;

/**
 * Posted when the colleague circle reports the time of its newest post; the "me" tab shows a red
 * point on its entry while this differs from the time stored at the last visit.
 */
public class SmallRedEvent {

    public long lastTime;

    public SmallRedEvent(long lastTime) {
        this.lastTime = lastTime;
    }
}
