/*
 * Tracks one file of a content item and writes its downloaded bytes to disk. requestDownload or
 * requestUpload sets requestMode and asks MeetingManager to connect a socket. prepare then creates
 * the folder, sets status 1, stores totalSize for a download and opens the file. writeChunk
 * appends each payload and returns an acknowledgment hint. finishTransfer closes the file and
 * starts an upload if a completed download just ended.
 */
package com.BriteTor.tommsframework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContentFile {
	private long sessionId;
	private long contentId;
	private String label;
	private String fileName;
	private byte contentType;
	/**
	 * A non-null stream means a file is open; openFile refuses to open a second one.
	 */
	FileOutputStream outputStream = null;
	/**
	 * Both counters are reset whenever a file is opened or closed.
	 */
	private long bytesWritten = 0;	
	private long packetsSinceAck = 0;
	/**
	 * Range 0 to 3. ContentInfo treats 0 as pending, 1 as in transfer and 2 as finished.
	 */
	private int status = 0;
	/**
	 * 1 is set by requestDownload and 2 by requestUpload. prepare accepts only these two values.
	 */
	private int requestMode = 0;
	/**
	 * Set only by prepare in download mode, so it stays 0 for uploads.
	 */
	private long totalSize = 0;
	private boolean completed = false;
	private boolean needsResend = false;
	
	public ContentFile(long w, long c, String l, String f, byte t)
	{
		sessionId = w;
		contentId = c;
		label = l;
		fileName = f;
		contentType = t;

	    Logger2.debug("ContentFileInfo", "Content file created. [" + Long.toHexString(sessionId)
	             + "/" + Long.toHexString(contentId) + "] " + fileName );
	}

	@Override
	public void finalize() 
	{
	    Logger2.debug( "ContentFileInfo", "Content file destructed. [" + Long.toHexString(sessionId)
	             + "/" + Long.toHexString(contentId) + "] " + fileName );
	}

	/**
	 * Synchronized so the completion flag can be set and read from different threads.
	 */
	public synchronized void setCompleted(boolean v)
	{
		completed = v;
	}

	public synchronized boolean isCompleted()
	{
		return completed;
	}

	public long getSessionId()
	{
		return sessionId;
	}

	public long getContentId()
	{
		return contentId;
	}

	public String getFileName()
	{
		return fileName;
	}

	// status between 0 and 3
	public void setStatus(int v)
	{
		// The assert only fires when assertions are enabled. Even without it, an out-of-range
		// value such as 5 leaves status unchanged without any error.
		assert( v >= 0 && v <= 3 );
		if( v >= 0 && v <= 3 )
			status = v;
	}

	public int getStatus()
	{
		return status;
	}

	// mode between 0 and 2
	public int getRequestMode()
	{
		return requestMode;
	}

	public void setRequestMode(int m)
	{
		assert( m >= 0 && m <= 2 );
		if( m >= 0 && m <= 2 )
			requestMode = m;
	}

	public void setNeedsResend(boolean v)
	{
		needsResend = v;
	}

	public boolean isNeedsResend()
	{
		return needsResend;
	}

	/**
	 * The mode must be set before the connection, because prepare later reads it to choose the
	 * file path and whether to store totalSize.
	 */
	public void requestDownload()
	{
		requestMode = 1;

		MeetingManager.getInstance().connectAudioSocket( sessionId,
				contentId,
				false, (byte) 10 );
	}

	public void requestUpload()
	{
		requestMode = 2;

		MeetingManager.getInstance().connectAudioSocket( sessionId,
				contentId,
				true, (byte) 10 );
	}

	/**
	 * Returns -1 if a file is already open and 0 after a successful open. A path that cannot be
	 * opened makes the FileOutputStream constructor throw, and the exception reaches the caller.
	 */
	public int openFile(String path) throws Exception
	{
		int ret = 0;
		if (outputStream != null)
			ret =  -1;
		else
		{
			outputStream = new FileOutputStream( new File(path) );
			if (outputStream==null)
				ret = -2;
			else
			{
				bytesWritten = 0;
				packetsSinceAck = 0;
				ret = 0;
			}
		}

		return ret;
	}

	public void closeFile()
	{
		// A failing close is only printed, and the stream is dropped anyway so a later openFile
		// can succeed.
		if (outputStream!=null)
		{
			try
			{
				outputStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			outputStream = null;
		}
		bytesWritten = 0;
		packetsSinceAck = 0;
	}

	/**
	 * Writes size bytes from the packet buffer starting at its read index and returns a hint: -1
	 * with no open file, -2 for size 0 or a failed write, 100 when all totalSize bytes have
	 * arrived, 10 on every tenth packet, and 0 otherwise. Completion is checked first, so with
	 * totalSize 5000 and 500-byte chunks the tenth chunk returns 100, not 10.
	 */
	public int writeChunk(PacketBuffer pck, long size, long offset) throws Exception
	{
	    if( outputStream == null )
	    	return -1;

	    int ackHint = -2;
	    if( size != 0 )
	    {
	    	try
	    	{
	    		outputStream.write(pck.getBuffer(), pck.getReadIndex(), (int)size);
	    		outputStream.flush();
	    	}
	    	catch(Exception ex)
	    	{
	    		closeFile();
	    		return -2;
	    	}

	    	bytesWritten += size;
	    	packetsSinceAck += 1;

	    	// The counter restarts only when the 10 hint is given, so hints fall on packets 10,
	    	// 20, 30 and so on.
	    	if( bytesWritten == totalSize )
	    		ackHint = 100;   // Last packet is ack-ed with 100% completion percentage.
	    	else if( packetsSinceAck == 10 )
	    	{
	    		packetsSinceAck = 0;
	    		ackHint = 10;
	    	}
	    	else
	    		ackHint = 0;
	    } // end if
	    return ackHint;
	}

	/**
	 * Creates the session's content folder and then opens the file. It returns -2 if requestMode
	 * is neither 1 nor 2, otherwise the result of openFile. Upload mode (2) asks getAnnotationPath
	 * for the annotation path.
	 */
	public int prepare(long totalSize) throws Exception
	{
		Logger2.debug("ContentFileInfo", "content path : " + ContentManager.getContentPath(sessionId));
		Logger2.debug("ContentFileInfo", "make path : " + MediaFileUtils.getParentPath(ContentManager.getContentPath(sessionId)));
		MediaFileUtils.makeFolder(ContentManager.getContentPath(sessionId));
		int ret = 0;
		
	    boolean isAnnotation = requestMode == 2;
	    String path = ContentManager.getAnnotationPath( sessionId, contentId, isAnnotation );

	    if( requestMode != 1
	    && requestMode != 2 )
	    {
            Logger2.debug("ContentFileInfo", "RECV FDR_PREPARE_SUCCESS [unknown status]");
	    	ret = -2;
	    }
	    else
	    {
	        // Status 1 marks the file as in transfer. ContentInfo.setPriority uses it with mode 2
	        // to flag uploads for resend.
	        status = 1;
	        if( requestMode == 1 )
	            this.totalSize = totalSize;
	        
	        ret = openFile(path);
	    }
	    return ret; 
	}

	public int finishTransfer()
	{
	    closeFile();

	    // If it was a download, check if completed
	    if( completed
	    && requestMode == 1 )
	    {
	        // Returns 1 after starting the upload that follows a completed download, and 0 in
	        // every other case.
	        requestUpload();
	        return 1;
	    }
	    return 0;
	}
	
	// writeChunk 와 같으나 오프셋과 크기의 인자 순서가 반대
	public int writeChunkSwapped(PacketBuffer pck, long offset, long size) throws Exception
	{
		// Only the argument order differs from writeChunk.
		return writeChunk(pck, size, offset);
	}
}
