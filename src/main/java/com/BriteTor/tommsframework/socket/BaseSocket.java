/*
 * Shared base for the TCP and UDP sockets. It keeps four bounded send queues, a receive queue
 * supplied by the caller, traffic statistics and the connection flags that the subclass worker
 * threads read. send2 files each outgoing packet into the queue that priorityOf picks from its
 * command and type. Subclass sender threads drain those queues, and receiver threads put incoming
 * packets on recvQueue. Connection events go to a SocketCallback, or, when none was given, to an
 * Android Handler as messages that carry the socket id.
 */
package com.BriteTor.tommsframework.socket;

import android.os.Handler;
import android.os.Message;

import com.BriteTor.tommsframework.Logger2;
import com.BriteTor.tommsframework.PacketBuffer;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class BaseSocket {
	public final static int SOCKE_STATE_CONNECT = 200;
	public final static int SOCKE_STATE_CONNECT_FAILED = 201;
	public final static int SOCKE_STATE_ERROR = 202;

	protected final static int MAX_RECEIVE_BUFFER_LENGTH = 8192;
	protected final static int QUEUE_SIZE = 4;
	
	public static interface SocketCallback {
		public void onConnected(BaseSocket owner);
		
		public void onConnectFailed(BaseSocket owner);
		
		public void onError(BaseSocket owner);
	}

	// maps a packet's command and type to the index of its send queue
	public static int priorityOf(int command, int type)
	{
		// Unlisted commands stay in queue 0, and so does command 23 with a type other than 0, 1 or
		// 2. Results range from 0 to 3, matching QUEUE_SIZE; for example, command 23 with type 1
		// gives queue 2.
		int ret = 0;

		switch(command) {
		case -2:
		case 9:
		case 11:
		case 12:
		case 24:
		case 50:
		case 52:
			ret = 1;
			break;
		case 8:
		case 10:
		case 13:
		case 51:
			ret = 2;
			break;
		case 14:
			ret = 3;
			break;
		case 23:
			switch (type)
			{
			case 0:
				ret = 0;
				break;
			case 2:
				ret = 1;
				break;
			case 1:
				ret = 2;
				break;
			}
			break;
		}

		return ret;
	}

	protected static int priorityOf(byte[] buffer) {
		return priorityOf(PacketBuffer.getCommand(buffer), PacketBuffer.getType(buffer));
	}
	
	// members
	protected SocketCallback listener = null;
	
	/**
	 * Traffic counters updated by the worker threads. The mutators and copy are synchronized on
	 * the instance, while the getters read without locking.
	 */
	public class Stats implements Cloneable {
		private long recvCount = 0;
		private long recvBytes = 0;
		private long sendCount = 0;
		private long sendBytes = 0;
		private long queued = 0;

		@Override
		public Object clone() throws CloneNotSupportedException {
			return copy();
		}
		
		public long getRecvCount() {
			return recvCount;
		}
		
		public long getRecvBytes() {
			return recvBytes;
		}
		
		public long getSendCount() {
			return sendCount;
		}
		
		public long getSendBytes() {
			return sendBytes;
		}
		
		public long getQueued() {
			return queued;
		}
		
		public synchronized void setQueued(long queued) {
			this.queued = queued;
		}
		
		public synchronized void reset() {
			this.recvCount = 0;
			this.recvBytes = 0;
			
			this.sendCount = 0;
			this.sendBytes = 0;
			this.queued = 0;
		}
		
		public synchronized void recordReceive(int size) {
			recvBytes += size;
			++recvCount;
		}
		
		public synchronized void recordSend(int size) {
			sendBytes += size;
			++sendCount;
		}
		
		public synchronized Stats copy() {
			Stats newStats = new Stats();

			newStats.recvCount = this.recvCount;
			newStats.recvBytes = this.recvBytes;
			
			newStats.sendCount = this.sendCount;
			newStats.sendBytes = this.sendBytes;
			
			newStats.queued = this.queued;
			
			return newStats;
		}		
	}
	
	protected Stats stats = new Stats();
	
	protected BlockingQueue<byte[]> sendQueues[] = null;
	protected BlockingQueue<byte[]> recvQueue = null;
	protected boolean connected = false;
	protected Handler handler = null;
	protected int socketId = 0;
	protected InetSocketAddress address = null;
	protected String host = null;
	protected int port = -1;
	protected int sentCount = 0;
	protected boolean closing = false;	
	
	/**
	 * Handler-based variant: listener stays null, so the workers report events as Handler
	 * messages.
	 */
	protected BaseSocket(int socketId, BlockingQueue<byte[]> queue, Handler handler) {
		this.handler = handler;
		this.recvQueue = queue;
		this.socketId = socketId;

		sendQueues = new BlockingQueue[QUEUE_SIZE];
		for (int i = 0; i < QUEUE_SIZE; ++i) {
			sendQueues[i] = new ArrayBlockingQueue<byte[]>(100);
		}
	}
	
	protected BaseSocket(int socketId, BlockingQueue<byte[]> queue, SocketCallback listener) {
		this.socketId = socketId;
		this.recvQueue = queue;
		this.listener = listener;

		sendQueues = new BlockingQueue[QUEUE_SIZE];
		for (int i = 0; i < QUEUE_SIZE; ++i) {
			sendQueues[i] = new ArrayBlockingQueue<byte[]>(100);
		}
	}
	
	protected final static String LCAT = "Ta.TSocket";
	
	// API methods
	public Stats takeStats() {
		// Holding the stats lock across copy and reset means no recordSend or recordReceive can
		// land between them and be lost; copy and reset re-enter the same lock. If copying throws,
		// null is returned but the counters are still cleared.
		synchronized(stats) {
			Stats out = null;
			try {
				out = stats.copy();
			} catch (Exception e) {
				Logger2.error(LCAT, "Socket state clone fail.", e);
			}

			stats.reset();
			return out;
		}
	}
	
	public boolean isConnected() {
		return connected;
	}

	public synchronized void setHandler(Handler handler) {
		this.handler = handler;
	}

	public int getSocketId() {
		return socketId;
	}

	/**
	 * Sends a message whose what is the state code and whose arg1 is the socket id. Does nothing
	 * when there is no handler.
	 */
	protected void notifyHandler(int what)
	{
		if (this.handler != null)
		{
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = socketId;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * Only records the target and clears closing. Subclasses call this first and then open the
	 * real connection.
	 */
	public boolean connect(String host, int port)
	{
		closing = false;
		this.host = host;
		this.port = port;
		return true;
	}

	public void disconnect2() {
		for (int i = 0; i < QUEUE_SIZE; ++i) {
			sendQueues[i].clear();
		}
	}
	
	public String getLocalHost() {
		return "";
	}

	public String getRemoteHost() {
		return "";
	}

	/**
	 * While not connected, packets are dropped with a debug log. put blocks while the chosen queue
	 * already holds 100 packets; on interrupt, the thread's interrupt flag is restored and the
	 * packet is lost.
	 */
	public void send2(byte[] buffer) {
		if (buffer != null) {
			int queuePriority = priorityOf(buffer);
			assert(queuePriority < QUEUE_SIZE);
			
			if (!connected)
			{
				Logger2.debug(LCAT, "Socket #" + socketId + " not connect.");
			}
			else
			{
				try
				{
					sendQueues[queuePriority].put(buffer);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					Logger2.error(LCAT, "TSocket::send() interrupted. [queue index : " + queuePriority + "]", e);
				} catch (Exception e) {
					Logger2.error(LCAT, "TSocket::send() exception. [queue index : " + queuePriority + "]", e);
				}
			}
		}
	}

	/**
	 * Returns true only if no counted packet went out since the last call, because senders
	 * increment sentCount for each packet whose command is not 16. Either way the count goes back
	 * to zero; for example, three sends followed by two calls return false, then true.
	 */
	synchronized public boolean tryResetSentCount()	{
		boolean result = false;
		
		if (sentCount >= 1)	{
			sentCount = 0;
			result = false;
		} else {
			result = true;
			sentCount = 0;
		}

		return result;
	}
}
