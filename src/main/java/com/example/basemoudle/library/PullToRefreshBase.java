package com.example.basemoudle.library;

/**
 * The pull-to-refresh module's shared settings: from which end a list may be pulled, and in which
 * direction it scrolls. Loading layouts (internal.LoadingLayout) turn their indicator by these.
 */
public abstract class PullToRefreshBase {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }
}
