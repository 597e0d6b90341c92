package com.quareto.sociax.thinksnsbase.bean;

import java.util.ArrayList;

/**
 * A list of items as one answer of the social server.
 */
public class ListData<T> extends ArrayList<T> {
}
