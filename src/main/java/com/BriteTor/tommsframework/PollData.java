/*
 * One poll response: who answered (code and label), how long it took in milliseconds, and up to
 * seven yes/no answers stored as bytes. Instances come from create with given values, from parse
 * reading a packet, or from fromRecord reading a stored record whose label is looked up in the
 * user list. toBytes writes duration, answers, code and label in the order parse reads them.
 */
package com.BriteTor.tommsframework;

public class PollData
{
	/**
	 * Fixed answer count; every answers array built in this class has this length.
	 */
	private static final int MAX_POLL_DATA = 7;
	
	private String code;
	private String label;
	
	private long durationMs;
	private byte[] answers;
	
	/*
	 * Getters
	 */
	synchronized public String getCode()
	{
		return code;
	}
	
	synchronized public String getLabel()
	{
		return label;
	}
	
	synchronized public long getDurationMs()
	{
		return durationMs;
	}
	
	synchronized public byte[] getAnswers()
	{
		return answers;
	}

	/*
	 * Constructors
	 */
	public PollData()
	{
	}
	
	private void init(String code, String label, long durationMs, boolean[] answers)
	{
		this.code = code;
		this.label = label;
		this.durationMs = durationMs;
		
		// Inputs beyond seven are dropped and missing ones stay 0; {true,false,true} gives
		// 1,0,1,0,0,0,0.
		this.answers = new byte[MAX_POLL_DATA];
		for (int i = 0; i < MAX_POLL_DATA && i < answers.length; ++i)
			this.answers[i] = (byte)(answers[i] ? 1 : 0);
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("Poll : ").append(label).append(" (").append(code).append(") ");
			
		if (answers != null)
		{
			// One column per answer: "O" when checked, a space otherwise.
			for (int i = 0; i < answers.length; ++i)
				sb.append(answers[i] != 0 ? "O" : " ").append(" ");
		}
		else
			sb.append("no answer");
			
		// Milliseconds are shown as seconds with two decimals; 1500 prints 1.50.
		sb.append(" sec : ").append(String.format("%.2f", (float)durationMs / (float)1000));
		
		return sb.toString();
	}
	
	private boolean readFrom(PacketByteBuffer data)
	{
		boolean res = false;
		
		if (data != null)
		{
			try
			{
				// Layout: an unsigned 32-bit duration, seven answer bytes, then code and label,
				// each as an int byte length followed by UTF-16LE bytes.
				durationMs = data.readUnsignedInt();
				
				answers = new byte[MAX_POLL_DATA];
				data.readBytes(answers);
	
				int codeLen = data.readInt();
				// Rejects a negative length, or one larger than the whole backing array, before
				// the array is allocated.
				checkFieldLength(data, codeLen);
				byte[] codeBytes = new byte[codeLen];
				data.readBytes(codeBytes);
				code = new String(codeBytes, "UTF-16LE");
	
				int labelLen = data.readInt();
				checkFieldLength(data, labelLen);
				byte[] labelBytes = new byte[labelLen];
				data.readBytes(labelBytes);
				label = new String(labelBytes, "UTF-16LE");
				
				res = true;
			}
			catch (Exception ex)
			{
			}
			
			// Failures are swallowed above, so this line logs whatever fields were filled before
			// the error.
			Logger2.info("TFXPollData", toString() + (res ? " success" : " fail"));
		}
		
		return res;
	}
	
	private static void checkFieldLength(PacketByteBuffer data, int length)
	{
		byte[] backing = data.getData();
		if (length < 0 || backing == null || length > backing.length)
			throw new IllegalArgumentException("invalid field length : " + length);
	}
	
	private boolean readFromRecord(PacketBuffer record)
	{
		boolean res = false;
		
		if (record != null)
		{
			try
			{
				// A leading short gives the number of bytes to skip before the duration, which
				// here is read as a 64-bit value.
				record.skipRead(record.readShort());
				durationMs = record.readLong();
				
				answers = new byte[MAX_POLL_DATA];
				record.readFully(answers);
				
				code = record.readUtf16String();
				
				// The label is the matching user's display name, or the code itself when no user
				// is found.
				UserInfo2 user = MeetingManager.getInstance().findUserById(code);
				if (user != null)
					label = user.getDisplayName();
				else
					label = code;
				
				res = true;
			}
			catch (Exception ex)
			{
			}
			
			Logger2.info("TFXPollData", toString());
		}
		
		return res;
	}
	
	
	/*
	 * Factories
	 */
	public static PollData create(String code, String label, long durationMs, boolean[] answers)
	{
		PollData data = new PollData();
		
		data.init(code, label, durationMs, answers);
		
		return data;
	}
	
	public static PollData parse(PacketByteBuffer packet)
	{
		PollData data = new PollData();
		
		// Null when the packet is null or any read fails.
		return data.readFrom(packet) ? data : null;
	}
	
	public static PollData fromRecord(PacketBuffer record)
	{
		PollData data = new PollData();
		
		return data.readFromRecord(record) ? data : null;
	}
	
	public boolean isChecked(int index)
	{
		// Returns false for out-of-range indexes or missing answers instead of throwing.
		return (index >= 0 && index < MAX_POLL_DATA && answers != null && index < answers.length && answers[index] != 0);
	}
	
	public byte[] toBytes()
	{
		PacketByteBuffer buffer = new PacketByteBuffer(2048);
		
		// The duration is narrowed to 32 bits, matching the unsigned int that parse reads.
		buffer.writeInt((int)durationMs);
		
		buffer.writeBytes(answers);
		
		buffer.writeStringWithIntSize(code);
		buffer.writeStringWithIntSize(label);
		
		// Copies out only the bytes written, so the result is trimmed from the 2048-byte working
		// buffer.
		byte[] data = new byte[buffer.getWriteIndex()];
		buffer.readBytes(data, 0, buffer.getWriteIndex());
		
		return data;
	}
}
