/*
 * A ThriftException subtype with no members of its own; only its type sets it apart.
 */
package com.android.volley.thrift;

public class ThriftTimeoutException extends ThriftException {

}
