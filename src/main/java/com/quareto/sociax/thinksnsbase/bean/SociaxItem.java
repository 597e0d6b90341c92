package com.quareto.sociax.thinksnsbase.bean;

import java.io.Serializable;

/**
 * Anything the social server hands back as one item of a list: a user, a post, a topic, the
 * unread counts.
 */
public abstract class SociaxItem implements Serializable {
}
