package com.quareto.sociax.event;

/**
 * Posted when what the circle's lists show may have changed (a follow, other enterprises), so
 * they load again.
 */
public class SNSRefreshListEvent {
}
