package com.brameto.model.event;

/**
 * Posted (sticky) with the number of unread colleague-circle notices: mentions, comments and likes.
 */
public class CircleMsgEvent {

    public int count;

    public CircleMsgEvent(int count) {
        this.count = count;
    }
}
