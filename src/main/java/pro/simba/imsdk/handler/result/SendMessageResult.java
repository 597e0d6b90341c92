/*
 * Exposes a long timestamp with no setter. It stays 0 unless code in this package assigns it.
 */
package pro.simba.imsdk.handler.result;

public class SendMessageResult extends BaseResult {
	
	long timestamp;
	
	public long getTimestamp() {
		return timestamp;
	}
	
}
