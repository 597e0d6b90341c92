/*
 * Holds one remote request's id, an optional lock and a result string; the one-argument
 * constructor leaves the lock null.
 */
package pro.simba.imsdk.model;

import java.util.concurrent.locks.ReentrantLock;

public class AotRequestTask {
    public int reqid;
    public String result;
    public ReentrantLock reentrantLock;

    public AotRequestTask(int reqid) {
        this.reqid = reqid;
    }

    public AotRequestTask(int reqid, ReentrantLock reentrantLock) {
        this.reqid = reqid;
        this.reentrantLock = reentrantLock;
    }
}
