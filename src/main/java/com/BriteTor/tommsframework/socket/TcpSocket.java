/*
 * TCP transport built on BaseSocket. connect returns at once, and a connector thread opens the
 * socket, then starts one thread that writes queued packets and one that reads length-prefixed
 * packets into the receive queue. Outcomes reach the SocketCallback if one was given, otherwise
 * the Handler, as connected, connect-failed or error. disconnect2 sets closing before tearing the
 * socket down, so the exceptions this provokes in the worker threads are not reported as errors.
 */
package com.BriteTor.tommsframework.socket;

import android.os.Handler;

import com.BriteTor.tommsframework.Logger2;
import com.BriteTor.tommsframework.PacketBuffer;
import com.BriteTor.tommsframework.MeetingManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;

public class TcpSocket extends BaseSocket {
	private final static String LCAT = "Ta.Socket.TCPSocket";

	private Socket socket = null;
	private DataInputStream input = null;
	private DataOutputStream output = null;

	private Thread connectThread = null;
	private Thread receiveThread = null;
	private Thread sendThread = null;
	
	public TcpSocket(int socketId, BlockingQueue<byte[]> queue, Handler handler) {
		super(socketId, queue, handler);
	}
	
	public TcpSocket(int socketId, BlockingQueue<byte[]> queue, SocketCallback listener) {
		super(socketId, queue, listener);
	}

	@Override
	public boolean connect(String host, int port) {
		super.connect(host, port);

		// Any earlier attempt's connect thread is interrupted before a new one starts. The outcome
		// arrives later through the callback or the handler, so the true returned here says
		// nothing about success.
		connectThread = MeetingManager.interruptThread(connectThread);
		connectThread = new Thread(new TcpConnector(this, listener));
		connectThread.start();

		return true;
	}

	/**
	 * Runs on the connector thread. connect waits at most 5000 ms, and Nagle's algorithm is turned
	 * off so small packets go out at once. The worker threads are started before connected is set,
	 * and any exception, including a timeout or an unresolved host, makes the result false.
	 */
	private boolean doConnect() {
		boolean result = false;

		try {
			address = new InetSocketAddress(host, port);

			if (address != null) {
				Logger2.info(LCAT, "connecting [" + address.toString() + "].");

				socket = new Socket();
				socket.connect(address, 5000);
				socket.setTcpNoDelay(true);

				input = new DataInputStream(socket.getInputStream());
				output = new DataOutputStream(socket.getOutputStream());

				if (socketId == 0) {
					Logger2.info(LCAT, "## TCP No delay : " + socket.getTcpNoDelay());
					Logger2.info(LCAT, "## TCP Send Buffer Size : " + socket.getSendBufferSize());
					Logger2.info(LCAT, "## TCP Recv Buffer Size : " + socket.getReceiveBufferSize());		
				}

				receiveThread = new Thread(new TcpSender(this, listener));
				receiveThread.start();
				sendThread = new Thread(new TcpReceiver(this, listener));
				sendThread.start();
				
				connected = true;
				result = true;				
			}
		}
		catch (Exception e)
		{
			Logger2.error(LCAT, "TSocket::ConnectInThread() Error :[" + address.toString() + "]", e);
		}

		return result;
	}

	private void finishConnect() {
		Logger2.info(LCAT, "socket #" + socketId + " connected to [" + address.toString() + "].");
		
		connectThread = MeetingManager.interruptThread(connectThread);
		address = null;
	}

	@Override
	public void disconnect2()
	{
		Logger2.info(LCAT, "TSocket::disconnect().");

		// closing is set before anything is closed, so the receiver and sender see it when their
		// blocked calls fail and stay silent. Errors while shutting down or closing are ignored.
		closing = true;
		receiveThread = MeetingManager.interruptThread(receiveThread);
		sendThread = MeetingManager.interruptThread(sendThread);
		
		if (socket != null) {
			try {
				socket.shutdownInput();
				socket.shutdownOutput();
			} catch (Exception e) {}
			try {
				socket.close();
			} catch (Exception e) {}
			socket = null;
		}

		connected = false;

		try	{
			if (input != null) {
				input.close();
				input = null;
			}
		} catch (Exception e) {}

		try {
			if (output != null) {
				output.close();
				output = null;
			}
		} catch (Exception e) {}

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

	// worker thread
	class TcpReceiver implements Runnable
	{
		private boolean running = false;
		private BaseSocket owner = null;
		private SocketCallback callback = null;
		
		public TcpReceiver(BaseSocket owner, SocketCallback callback) {
			this.owner = owner;
			this.callback = callback;
		}
		
		/**
		 * Loops because one read may return fewer bytes than asked. Returns length once that many
		 * bytes are in, or -1 at end of stream or once input has been cleared. With length 0, the
		 * first read returns 0, so 0 is returned.
		 */
		private int readFully(byte[] buffer, int offset, int length) throws Exception
		{
			int total = 0;
			
			while (input != null) {
				int n = input.read(buffer, offset + total, length - total);
				if (n < 0) {
					// end of stream
					return -1;
				} else {
					total += n;
				}
				
				if (total >= length) {
					return total;
				}
			}
	
			return -1;
		}

		@Override
		public void run()
		{
			running = true;

			try {
				while (running) {
					// A fresh buffer is used for each packet, because the filled one is handed to
					// recvQueue.
					byte[] buffer = new byte[BaseSocket.MAX_RECEIVE_BUFFER_LENGTH];
					int nReadByte = readFully(buffer, 0, 4);
					if (nReadByte < 0) {
						break;
					}

					// The length in the 4-byte header counts the header itself, so a header saying
					// 100 leads to 96 more bytes read at offset 4. Lengths below 4 or above 8192
					// are skipped without reading a body.
					int nPacketLength = PacketBuffer.getPacketLength(buffer);
					if (nPacketLength < 4)
					{
						Logger2.debug(LCAT, "nReadByte : " + nReadByte + ", " + "Receive wrong header packet!!!!!!!!!!!!");
						continue;
					}
					else if (nPacketLength > MAX_RECEIVE_BUFFER_LENGTH) {
						Logger2.debug(LCAT, "Receive PacketLength:" + nPacketLength + " > MAX_RECEIVE_BUFFER_LENGTH " + MAX_RECEIVE_BUFFER_LENGTH);
						continue;
					}

					int nWantedReadByte = nPacketLength - 4;
					nReadByte = readFully(buffer, 4, nWantedReadByte);
					if (nReadByte < 0) {
						break;
					}
					
					if (nReadByte != nWantedReadByte)
					{
						Logger2.debug(LCAT, "Wanted Readbyte :" + nReadByte + " != (nPacketLength - HEADER_LENGTH) : " + (nPacketLength - 4));
						continue;
					}
					
					stats.recordReceive(nPacketLength);
					
					if (recvQueue == null) {
						Logger2.warn(LCAT, "m_QueueRecv == null");
						continue;
					}
					// The whole 8192-byte buffer is queued, and put blocks while recvQueue is
					// full.
					recvQueue.put(buffer);
				}
			} catch (InterruptedException e) {
				stop();
			} catch (Exception e) {
				// Other failures are reported as an error unless disconnect2 set closing. End of
				// stream leaves the loop above with no report.
				Logger2.error(LCAT, "TSocket::RunnableReceiver exception. " + socketId, e);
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
	
	// TCP Sender
	class TcpSender implements Runnable {
		private boolean running = false;
		private BaseSocket owner = null;
		private SocketCallback callback = null;
		
		public TcpSender(TcpSocket owner, SocketCallback callback) {
			this.owner = owner;
			this.callback = callback;
		}
	
		@Override
		public void run() {
			try {
				running = true;
				
				while (running) {
					// Sums all queue sizes for the queued statistic. With nothing waiting, the
					// thread polls again after 1 ms.
					int totalSending = 0;
					for (int i = 0; running && i < QUEUE_SIZE; ++i) {
						totalSending += sendQueues[i].size();
					}
					stats.setQueued(totalSending);

					if (totalSending == 0) {
						Thread.sleep(1);
						continue;
					}					
					
					int sentBytes = 0;
					
					// Queues are drained in index order, so queue 0 goes first. Once sentBytes
					// reaches getMaxPacketSize, the break leaves only the current queue, and each
					// later queue in the same round then sends one packet before breaking.
					for (int i = 0; running && i < QUEUE_SIZE; ++i) {
						while (running && sendQueues[i].size() > 0) {
							byte[] buffer = sendQueues[i].take();
							
							if(buffer == null)
								continue;
		
							// Packets with command 16 do not count toward sentCount, which
							// tryResetSentCount checks.
							if (PacketBuffer.getCommand(buffer) != 16)
							{
								sentCount ++;
							}
	
							int nPacketLength = PacketBuffer.getPacketLength(buffer);
							// A header that claims more bytes than the array holds causes the
							// packet to be dropped. Only the first nPacketLength bytes are
							// written, so the array may be longer than the packet.
							if (nPacketLength > buffer.length) {
								Logger2.debug(LCAT, "Send Packet Error : PacketLength : " + nPacketLength + ", Buffer Lenght : " + buffer.length);
								continue;
							}
							
							output.write(buffer, 0, nPacketLength);
							sentBytes += nPacketLength;
							stats.recordSend(nPacketLength);
							
							if (sentBytes >= PacketBuffer.getMaxPacketSize())
								break;
						}
					}
	
					output.flush();
				}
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
	
	// worker thread
	class TcpConnector implements Runnable {
		private TcpSocket owner = null;
		private SocketCallback callback = null;
		
		public TcpConnector(TcpSocket owner, SocketCallback callback) {
			this.owner = owner;
			this.callback = callback;
		}

		@Override
		public void run()
		{
			try
			{
				// finishConnect below runs even if a callback throws, since that exception is
				// caught and logged here.
				if (owner.doConnect()) {
					if (callback != null)
						callback.onConnected(owner);
					else
						owner.notifyHandler(SOCKE_STATE_CONNECT);
				} else {
					if (callback != null)
						callback.onConnectFailed(owner);
					else
						owner.notifyHandler(SOCKE_STATE_CONNECT_FAILED);
				}
			}
			catch (Exception e) {
				Logger2.error(LCAT, "RunnableConnector thread Error : " + e.toString());
			}

			owner.finishConnect();
		}
	}
}
