/*
 * Declares an HttpException subtype for request failures; each constructor only forwards its
 * message, cause and optional status code to the matching superclass constructor.
 */
package cn.calnotra.com.http;

public class HttpRequestException extends HttpException{

	public HttpRequestException(Exception cause) {
		super(cause);
	}
	
	 public HttpRequestException(String msg, Exception cause,int statusCode){
	     super(msg, cause, statusCode);
	 }
	 
	 public HttpRequestException(String msg, Exception cause) {
	        super(msg, cause);
	 }
	 
	 public HttpRequestException(String msg, int statusCode){
	     super(msg, statusCode);
	 }
	 
	 public HttpRequestException(String msg){
	     super(msg);
	 }
}
