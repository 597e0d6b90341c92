/*
 * Base for callbacks where one object handles both a Volley success and an error, plus an optional
 * extra success listener that subclasses may forward to.
 */
package com.android.volley.thrift.response.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ThriftResponseListener<T> implements Response.Listener<T>,Response.ErrorListener{
	
	protected Response.Listener<T> extandListener;
	public void setExtandListener(Response.Listener<T> extandListener){
		this.extandListener = extandListener;
	}

	@Override
	public abstract void onErrorResponse(VolleyError error);
	
	@Override
	public abstract void onResponse(T response);
	
}
