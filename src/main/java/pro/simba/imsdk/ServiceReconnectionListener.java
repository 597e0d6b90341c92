/*
 * Callback interface with one no-argument method, reconnection, for code to run on a reconnection
 * event.
 */
package pro.simba.imsdk;

public interface ServiceReconnectionListener {
    void reconnection();
}
