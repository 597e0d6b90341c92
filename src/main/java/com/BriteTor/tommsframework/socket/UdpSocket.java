/*
 * UDP transport built on BaseSocket. connect opens a connected DatagramSocket on the calling
 * thread and starts two threads: a sender that writes each queued packet as its own datagram and a
 * receiver that queues each incoming datagram. Events go to the SocketCallback if one was given,
 * otherwise errors reach the Handler. disconnect2 sets closing before closing the socket, so the
 * exception this raises in the blocked receiver is not reported.
 */
package com.BriteTor.tommsframework.socket;

import android.content.Context;
import android.os.Handler;

import com.BriteTor.tommsframework.Logger2;
import com.BriteTor.tommsframework.PacketBuffer;
import com.BriteTor.tommsframework.MeetingManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;

public class UdpSocket extends BaseSocket
{
	private final static String LCAT = "Ta.Socket.UDPSocket";

	private DatagramSocket socket = null;

	private Thread receiveThread = null;
	private Thread sendThread = null;

	private Context context;
	
	public UdpSocket(int socketId, BlockingQueue<byte[]> queue, Handler handler, Context context) {
		super(socketId, queue, handler);
		this.context = context;
	}
	
	public UdpSocket(int socketId, BlockingQueue<byte[]> queue, SocketCallback listener, Context context) {
		super(socketId, queue, listener);
		this.context = context;
	}

	/**
	 * Unlike TCP, this runs synchronously. On success the listener is told at once, with no
	 * Handler message; a SocketException only logs and returns false, with no failure event.
	 */
	@Override
	public boolean connect(String host, int port) {
		super.connect(host, port);

		boolean result = false;

		try {
			address = new InetSocketAddress(host, port);
			if (address == null) {
				return result;
			}

			Logger2.info(LCAT, "connecting [" + address.toString() + "].");

			socket = new DatagramSocket();
			// Connecting the datagram socket fixes the peer, so only datagrams from that address
			// are received and sends need no destination.
			socket.connect(address);
			socket.setReceiveBufferSize(65535);

			receiveThread = new Thread(new UdpSender(this, listener));
			receiveThread.start();
			sendThread = new Thread(new UdpReceiver(this, listener));
			sendThread.start();

			connected = true;

			Logger2.info(LCAT, "socket #" + socketId + " connected to [" + address.toString() + "].");
			
			if (listener != null)
				listener.onConnected(this);
			result = true;
		}
		catch (SocketException e)
		{
			Logger2.error(LCAT, "socket #" + socketId + " connect [" + address.toString() + "] fail.", e);
		}

		return result;
	}

	@Override
	public void disconnect2() {
		Logger2.info(LCAT, "socket #" + socketId + " disconnect.");
		
		closing = true;
		
		receiveThread = MeetingManager.interruptThread(receiveThread);
		sendThread = MeetingManager.interruptThread(sendThread);
		
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {}
			socket = null;
		}

		connected = false;

		super.disconnect2();
	}

	@Override
	public String getLocalHost() {
		return !connected ? "" : socket.getLocalAddress().getHostAddress();
	}

	@Override
	public String getRemoteHost() {
		return !connected ? "" : socket.getInetAddress().getHostAddress();
	}
	
	class UdpReceiver implements Runnable
	{
		private boolean running = false;
		private BaseSocket owner = null;
		private SocketCallback callback = null;
		
		public UdpReceiver(UdpSocket owner, SocketCallback callback) {
			this.owner = owner;
			this.callback = callback;
		}

		/**
		 * Returns 0 without receiving once the socket is closed. Otherwise it blocks until a
		 * datagram arrives and returns its length, at most size bytes, since a longer datagram is
		 * cut to the buffer.
		 */
		private int receivePacket(byte[] buff, int offset, int size) throws Exception
		{
			int length = 0;
			
			if (!socket.isClosed()) {
				DatagramPacket packet = new DatagramPacket(buff, offset, size);
				socket.receive(packet);

				length = packet.getLength();
			}

			return length;
		}

		@Override
		public void run()
		{
			running = true;

			try {
				// sendThread holds the thread running this receiver, so the loop ends once that
				// thread is interrupted.
				while (running && !sendThread.isInterrupted()) {
					byte[] buff = new byte[MAX_RECEIVE_BUFFER_LENGTH];
					int receiveLength = receivePacket(buff, 0, MAX_RECEIVE_BUFFER_LENGTH);
					if (receiveLength < 0) {
						break;
					}
	
					// The header length, not the datagram length, goes into the statistics. The
					// whole buffer is queued, and put blocks while recvQueue is full.
					int nPacketLength = PacketBuffer.getPacketLength(buff);

					stats.recordReceive(nPacketLength);
					
					if (recvQueue == null) {
						Logger2.warn(LCAT, "m_QueueRecv == null");
						continue;
					}
					recvQueue.put(buff);
				}
			} catch (InterruptedException e) {
				stop();
			} catch (Exception e) {
				// Failures are reported unless closing is set, and nothing is logged here.
				if (!closing) {
					if (callback != null)
						callback.onError(owner);
					else
						notifyHandler(SOCKE_STATE_ERROR);
				}
			}
		}
		
		public void stop() {
			running = false;
		}
	}
	
	// UDP Sender
	class UdpSender implements Runnable
	{
		private boolean running = false;
		private BaseSocket owner = null;
		private SocketCallback callback = null;
		
		public UdpSender(UdpSocket owner, SocketCallback callback) {
			this.owner = owner;
			this.callback = callback;
		}

		@Override
		public void run() {
			try	{
				running = true;
				
				while (running) {
					int totalSending = 0;
					
					// Same round structure as the TCP sender: the queued total is published, an
					// empty round sleeps 1 ms, queues drain in index order, and sentBytes at
					// getMaxPacketSize ends only the current queue's loop.
					for (int i = 0; running && i < QUEUE_SIZE; ++i) {
						totalSending += sendQueues[i].size();
					}
					
					stats.setQueued(totalSending);
					
					if (totalSending == 0) {
						Thread.sleep(1);
						continue;
					}
					
					int sentBytes = 0;
					for (int i = 0; running && i < QUEUE_SIZE; ++i) {
						while (running && sendQueues[i].size() > 0) {
							byte[] buffer = sendQueues[i].take();
							
							if(buffer == null) {
								continue;
							}
		
							if (PacketBuffer.getCommand(buffer) != 16) {
								sentCount ++;
							}
	
							int nPacketLength = PacketBuffer.getPacketLength(buffer);
							if (nPacketLength > buffer.length) {
								Logger2.debug(LCAT, "Send Packet Error : PacketLength : " + nPacketLength + ", Buffer Lenght : " + buffer.length);
								continue;
							}

							// Each packet becomes one datagram of exactly nPacketLength bytes, so
							// there is nothing to flush after the round.
							DatagramPacket packet = new DatagramPacket(buffer, nPacketLength);
							socket.send(packet);
							sentBytes += nPacketLength;
							stats.recordSend(nPacketLength);
							
							if (sentBytes >= PacketBuffer.getMaxPacketSize())
								break;
						} // end of while (running)
					} // end of for
				} // end of MainLoop

			} catch (InterruptedException e) {
				stop();
			} catch (Exception e) {
				Logger2.error(LCAT, "RunnableSender thread Error." + socketId, e);
				
				if(!closing) {
					if (callback != null)
						callback.onError(owner);
					else
						notifyHandler(SOCKE_STATE_ERROR);
				}
			}
		}
		
		public void stop() {
			running = false;
		}
	}
}
