/*
 * Wraps an Apache HttpClient response together with the request that produced it, so callers can
 * read the body once as a stream, text, JSON object or JSON array, or abort the request. Every
 * reader goes through asStream, which unwraps gzip-encoded content and then drops the held
 * response. As a result, the first read consumes the body and any later read returns null. The
 * text reader closes the stream and sets the consumed flag, and parse or I/O failures are rethrown
 * as ResponseException with the original cause attached.
 */
package cn.calnotra.com.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Response {
	
	private static final String TAG = "Response";

	private HttpResponse mResponse = null;
	/**
	 * Set only by asString after reading; calling asStream alone drops the response but leaves
	 * this false.
	 */
	private boolean mStreamConsumed = false;
	private HttpUriRequest method = null;
	
	public Response(final HttpResponse res,HttpUriRequest method) {
		mResponse = res;
		this.method = method;
	}
	
	/**
	 * Does nothing when no request was given to the constructor.
	 */
	public void abort() {
        if (method != null) {
            method.abort();
        }
    }

	
	public HttpResponse getHttpResponse() {
		return mResponse;
	}
	
	public InputStream asStream() throws ResponseException {
        InputStream is = null;
        if (mResponse == null)
            return null;
        
        final HttpEntity entity = mResponse.getEntity();
        if (entity == null) {
            return null;
        }
        
        try {
        	is = entity.getContent();
          // The gzip check ignores case, so both "gzip" and "GZIP" wrap the raw stream and callers
          // receive decompressed bytes.
          Header ceheader = entity.getContentEncoding();
          if (ceheader != null && ceheader.getValue().equalsIgnoreCase("gzip"))  {
            is = new GZIPInputStream(is);
          }
        } catch (final java.lang.IllegalStateException e) {
            throw new ResponseException(e.getMessage(),e);
        } catch (final IOException ioe) {
            throw new ResponseException(ioe.getMessage(), ioe);
        }
        
        // the response can only be consumed once
        mResponse = null;
        
        return is;
    }

	
	public String asString() throws ResponseException {
        // Uses UTF-8 as the default charset.
        return asString("UTF-8");
    }

    /**
     * 文本内容
     * 
     * @return string body
     * @throws ResponseException
     */
    public String asString(String encode) throws ResponseException {
        InputStream is = asStream();
        String line = null;
        if (is != null) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(is, encode));
                String NL = System.getProperty("line.separator");
                StringBuffer buf = new StringBuffer();
                // readLine strips line terminators, so each line is re-terminated with the
                // platform separator. On Unix the body "a\r\nb" becomes "a\nb\n", and an empty
                // body yields "".
                while ((line = br.readLine()) != null) {
                    buf.append(line).append(NL);
                }
                line = buf.toString();
            } catch (final NullPointerException npe) {
                throw new ResponseException(npe.getMessage(), npe);
            } catch (final IOException ioe) {
                throw new ResponseException(ioe.getMessage(), ioe);
            } finally {
                if (br != null) {
                    try {
                    	// The flag is set before closing, so it stays true even if close throws.
                    	setStreamConsumed(true);
                        is.close();
                        br.close();
                    } catch (IOException e) {
                        throw new ResponseException(e.getMessage(), e);
                    }
                }
            }
        }
        // Null when asStream returned null, which happens with no response, no entity, or a body
        // that was already read.
        return line;
    }

   
    
    /**
     * @return target
     * @throws ResponseException
     */
    public JSONObject asJSONObject() throws ResponseException {
        String str = asString();
        JSONObject json = null;
        // Unlike asJSONArray, an empty or "null" body is not skipped here; it fails to parse and
        // raises ResponseException.
        if(str == null){
        	return json;
        }
        try {
            json = new JSONObject(str);
        } catch (final JSONException jsone) {
            // The raw body is appended to the message so the text that failed to parse is visible.
            throw new ResponseException(jsone.getMessage() + ":" + str,
                    jsone);
        }catch (final RuntimeException jsone) {
            throw new ResponseException(jsone.getMessage() + ":" + str,
                    jsone);
        }
        return json;
    }
    
    /**
     * @return target
     * @throws ResponseException
     */
    public JSONArray asJSONArray() throws ResponseException {
        String str = asString();
        JSONArray json = null;
        // A body that is blank or the literal "null" after trimming counts as no array and returns
        // null instead of failing.
        if (str == null || ("").equals(str.trim()) || "null".equals(str.trim())) {
            return json;
        }
        try {
            json = new JSONArray(str);
        } catch (final RuntimeException jsone) {
            throw new ResponseException(jsone.getMessage() + ":" + str, jsone);
        } catch (final Exception jsone) {
            throw new ResponseException(jsone.getMessage() + ":" + str, jsone);
        }
        return json;
    }

	private void setStreamConsumed(boolean mStreamConsumed) {
		this.mStreamConsumed = mStreamConsumed;
	}

	public boolean isStreamConsumed() {
		return mStreamConsumed;
	}
	
}
