/*
 * A Volley error that can carry an underlying Thrift TException, an error code, both, or only a
 * message.
 */
package com.android.volley.thrift;

import com.android.volley.VolleyError;

import org.apache.thrift.TException;

public class ThriftException extends VolleyError {

	public TException tException;

	public ThriftException() {
	}

	public ThriftException(TException tException) {
		this.tException = tException;
	}
	
	public ThriftException(int errcode) {
		// errcode is not declared here; it is inherited from VolleyError.
		this.errcode = errcode;
	}

	public ThriftException(TException tException, int errcode) {
		this.tException = tException;
		this.errcode = errcode;
	}

	public ThriftException(String exceptionMessage) {
		super(exceptionMessage);
	}
}
