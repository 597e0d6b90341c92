package com.quareto.sociax.thinksnsbase.bean;

/**
 * What the social module keeps of the app's data: the ids of the enterprises the user belongs
 * to, as the app last sent them.
 */
public class SimbaDataFromSns {

    public static long[] enterIdArray;
}
