/*
 * Queues named uploads of local files and sends them one content at a time, driven by status and
 * progress events. submitContent groups files by content name. ensureActiveContent takes the
 * oldest content, seals it and announces its file count. onStatus then binds the id assigned to
 * the content and opens its first file, and onProgress sends chunks, moves on to the next file or
 * finishes the content. A finished content becomes a ContentInfo whose files are moved into the
 * content folder, while a failure sends an abort; both paths continue with the next queued content
 * held in the shared currentContent field.
 */
package com.BriteTor.tommsframework;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class ContentUploadManager {

	/**
	 * One local file being uploaded. sentBytes is both the progress count and the offset sent with
	 * the next chunk. contentId holds the per-file number from generateSequence, and submitContent
	 * passes 1 as fileId.
	 */
	public static class UploadFileInfo2 {
		private long contentId;
		private long fileId;
		private String fileName;
		private String filePath;
		private boolean opened = false;
		private long sentBytes = 0;
		private FileInputStream stream = null;
		private long fileSize = 0;
		private boolean deleted = false;
		
		private UploadFileInfo2(long contentId, long fileId, String fileName, String filePath) {
			this.contentId = contentId;
			this.fileId = fileId;
			this.fileName = fileName;
			this.filePath = filePath;
		}
		
		public long getFileId() { return  fileId; }
		public long getContentId() { return contentId; }
		public long getFileSize() { return  fileSize; }
		public String getFileName() { return fileName; };
		public String getFilePath() { return filePath; };
	 
		public static UploadFileInfo2 create(long contentId, long fileId, String fileName, String filePath) {
			UploadFileInfo2 file = new UploadFileInfo2(contentId, fileId, fileName, filePath);
			return file;
		}
		
		@Override
		public void finalize() {
			close();
		}
		
		/**
		 * Returns false when a stream is already open, when opening throws, or when the file is
		 * empty; in the empty case the stream is closed again. fileSize read here decides when
		 * sendChunk reports completion.
		 */
		public boolean open2() {
			if (this.stream == null) {
				try { 
					
					stream = new FileInputStream(filePath);
					fileSize = MediaFileUtils.getFileSize(filePath);
				} 
				catch (Exception e) {
					Logger2.warn("ContentUploadManager", "UploadFileInfo::open() - file open fail. ", e);
					return false;					
				}
				
				Logger2.debug("ContentUploadManager", "Open Content File :" + filePath + " (size : " + fileSize + ")");
				
				if (fileSize == 0) {
					close();
					return false;
				}
				return true;
			}
			
			return false;
		}
		
		public void close() {
			try {
				stream.close();
				stream = null;
			}catch(Exception e) {}
		}

		/**
		 * Besides closing the stream, this removes the source file from disk, so an aborted file
		 * is deleted.
		 */
		public void delete() {
			deleted = true;
			close();			
			MediaFileUtils.deleteFile(filePath);			
		}
		
		/**
		 * Returns -1 with no open stream, -2 at end of file or on a read error, 100 once sentBytes
		 * equals fileSize, and 0 otherwise. Sequence, content id and offset are cast to int in the
		 * packet.
		 */
		public int sendChunk(long sequence) {
			if (stream == null) {
				return -1;
			}
			
			try { 
				PacketBuffer buf = MeetingManager.getInstance().createPacket((byte) -55);
                
				buf.writeByte((byte) 12);
				buf.writeInt((int)sequence);
				buf.writeInt((int)contentId);
				
				// offset
				buf.writeInt((int)sentBytes);

				long chunkSize = buf.getWritableSize()-4;
				
				// write the data size after data is read
				int numRead =0;
				// The data is read 4 bytes past the write index, leaving room for the length field
				// that writeInt(numRead) writes next, before skipWrite moves past the data.
				numRead = stream.read(buf.getBuffer(), buf.getWriteIndex() + 4, (int)chunkSize);
				
				if (numRead <=0) {
					return -2;
				}
				
				sentBytes += numRead;
				buf.writeInt(numRead);
				buf.skipWrite(numRead);
				
				buf.updateLength();
				
				Logger2.debug("ContentUploadManager", "SEND TCCS_FILE_DATA filesize : " + fileSize + " sent: " + sentBytes + "data: " + numRead);
				MeetingManager.getInstance().sendIfNotEmpty(buf);
			}
			catch(IOException ex) {
				ex.printStackTrace();
				return -2;
			}
			
			
			// Example: a 10,000-byte file sent in 4,000-byte chunks returns 0, 0, and then 100
			// after a final chunk of 2,000.
			return sentBytes == fileSize ? 100 : 0;
		}

		/**
		 * Sends at most 10 chunks per call and stops at the first non-zero result, closing the
		 * stream on 100. A result of 0 leaves more data for the next progress event.
		 */
		public int sendChunks(long sequence) {
			
			for (int i=0; i < 10; i++) {
				int ret = sendChunk(sequence);
				if (ret != 0) {
					if (ret == 100) {
						close();
					}
					return ret;
				}
			}
			return 0;
		}
	}

	/**
	 * Files wait in pendingFiles, the file being sent is currentFile, and finished files move to
	 * sentFiles, which buildRequest2 reads. contentId stays 0 until the status reply binds it.
	 */
	public static class UploadContentInfo {
		private String name; 
		private boolean retryable = false;
		private byte type;
		
		private boolean sealed = false;
		 
		private UploadFileInfo2 currentFile = null;
		private Object lock = new Object();
		private LinkedList<UploadFileInfo2> pendingFiles = new LinkedList<UploadFileInfo2>();
		private LinkedList<UploadFileInfo2> sentFiles = new LinkedList<UploadFileInfo2>();		
		private long contentId = 0;
		private boolean cancelled = false;
		public String getName(){ return name; }
		public long getContentId(){ return contentId; }
		/**
		 * Only the first non-zero id sticks. Binding 0 leaves the content unbound.
		 */
		public void bindContentId(long contentId) {
			if (this.contentId == 0) {
				this.contentId = contentId;
			}			
		}
		
		private UploadContentInfo(byte type, String name) {
			this.name = name;
			this.type = type;
		}
		
		public static UploadContentInfo create(byte type, String name) {
			UploadContentInfo content = new UploadContentInfo(type, name);
			return content;
		}

		@Override
		public void finalize() {
			if (this.currentFile != null) {			
				this.currentFile.delete();
				this.currentFile = null;
			}
		}
  
		/**
		 * Returns false once sealed, or when a pending file already has this contentId. Sent files
		 * are not checked for duplicates.
		 */
		public boolean addFile(long contentId, long fileId, String fileName, String filePath) {
			if (sealed) return false;
			if (pendingFiles == null) {
				pendingFiles = new LinkedList<UploadFileInfo2>();
				sentFiles = new LinkedList<UploadFileInfo2>();
			}
			
			boolean found = false;
			 
			synchronized (lock) {
				for (UploadFileInfo2 f: pendingFiles) {
					if (f.getContentId() == contentId) {
						found = true;
							
						break;
					}
				}	
				
				if (!found) {
					UploadFileInfo2 fl = UploadFileInfo2.create(contentId, fileId, fileName, filePath);
					pendingFiles.add(fl);
					Logger2.debug("ContentUploadManager", "UploadContentInfo::addFile " + fileName);
				}
			}
		 
			return !found;
		}
		
		/**
		 * Once sealed, addFile rejects new files, so a content taken off the queue cannot gain
		 * files.
		 */
		public void seal() {
			sealed = true;
		}
		
		public void upload() {
			if (!sealed) return;
			
			long fileCount = 0;
			synchronized (lock) {
				fileCount = pendingFiles.size();
			}
			
			if (fileCount != 0) {
				MeetingManager.getInstance().sendUploadPrepare(type, name, fileCount, false, true, retryable);
			}
		}
		
		private UploadFileInfo2 takeNextFile() {
			UploadFileInfo2 f = null;
			
			synchronized (sentFiles) {
				if (pendingFiles.size() != 0) {
					f = pendingFiles.getFirst();
					pendingFiles.removeFirst();
				}				
			} 
			
			return f;
		}

		/**
		 * Records the previous file as sent, then takes the oldest pending file. Returns 100 when
		 * none remain, -1 when it cannot be opened, and 0 after announcing the file's size and
		 * name.
		 */
		private int sendNextFile() {
			
			if (currentFile != null) { 				
				synchronized (sentFiles) {
					sentFiles.add(currentFile);					
				}				
			}
			
			currentFile = takeNextFile();
			// no more files to send
			if (currentFile == null) return 100;
			
			if (!currentFile.open2()) {
				return -1;
			}
			MeetingManager.getInstance().sendFileUploadPrepare(contentId, currentFile.getContentId(), currentFile.getFileId(), currentFile.getFileSize(), (byte) 10, currentFile.getFileName());
			return  0;
		}
		
		private void cancelUpload(long fileId) {
			if (currentFile != null) {
				MeetingManager.getInstance().sendFileUploadAbort(contentId, fileId);
			}			
		}
		
		/**
		 * Events 2 to 5, or an event for a file other than currentFile, cancel the file and return
		 * -1. Events 1 and 7 send up to 10 more chunks, event 6 confirms the file and starts the
		 * next one, and any other event returns -6. 101 means the last file finished. A fully sent
		 * file returns 0 and waits for event 6.
		 */
		private int processEvent(long evt, long fileId) {
			if (currentFile == null || currentFile.getContentId() != fileId || evt == 2 ||  
			    evt == 3 || evt == 4 || evt == 5) {
				cancelUpload(fileId);				
				return -1;
			}			
					
			if (evt == 1) {
				int ret = currentFile.sendChunks(contentId);
				if (ret < 0) {
					cancelUpload(fileId);
					return -2;
				}			 
			}
			else if (evt == 6) {
				MeetingManager.getInstance().sendFileUploadComplete(contentId, fileId);
				int ret = sendNextFile();
				if (ret < 0) {
					return -4;
				}
				else if (ret == 100) {
					return 101;
				}
			}
			else if (evt == 7) {
				int ret = currentFile.sendChunks(contentId);
				if (ret < 0) {
					cancelUpload(fileId);
					return -5;
				}			
			}
			else {
				return -6;
			}
			
			return 0;
		}
		
		public void closeCurrentFile() {
			if (currentFile != null) {				
				currentFile.delete();
			}
			currentFile = null;
		}
		
		/**
		 * Moves each sent file to its annotation path and lists it with status 2. Returns null if
		 * the folder cannot be made or any move fails; files moved before that stay moved.
		 */
		public ContentInfo buildRequest2() {
			if (cancelled) {
				return null;
			}
			
			ContentInfo req= ContentInfo.create(contentId, name,  type);
			req.setPlaybackPosition(1);
			
			if (MediaFileUtils.makeFolder(ContentManager.getContentPath(contentId)) == false) {
				return null;
			}
			
			synchronized (pendingFiles) {
				for (UploadFileInfo2 f: sentFiles) {				 
					String curPath = ContentManager.getAnnotationPath(contentId, f.getContentId(), false);				
					
					// For types below 7 the first file's number is stored as total bytes, and
					// completeContent looks the file up by that value.
					if (type < 7 && req.getTotalBytes() == 0) {
						req.setTotalBytes(f.getContentId());
					}
					
					if (MediaFileUtils.moveFile(f.getFilePath(), curPath) == false) {
						return null;
					}			
					
					ContentFile item = new ContentFile(contentId, f.getContentId(), f.getFileName(), f.getFileName(),  type);
					
					item.setStatus(2);
					
					req.addFile(item);				
				}			
			}
			
			return req;
		}
	}
	

	private long nextSequence = (long)(Math.random() * 1000);

	/**
	 * Never returns 0. If nextSequence is 0, the loop takes 0, then returns 1 and leaves 2 for the
	 * next call.
	 */
	private long generateSequence() {
		long seq = 0;
		do {
			seq = nextSequence;
			nextSequence++;
		}
		while (seq == 0);
		return seq;
	}

	private Object lock = new Object();
	private LinkedList<UploadContentInfo> contents = new LinkedList<UploadContentInfo>();

	UploadContentInfo currentContent = null;

	public void clear() {
		synchronized (lock) {			
			if (contents != null) contents.clear();
			currentContent = null;
		}
	}
	     
	private UploadContentInfo findContent(String name) {
		synchronized (contents) {
			for (UploadContentInfo content: contents) {
				if (content.getName().compareTo(name) == 0) {
					return content;
				}
			}			
		}
		
		return null;
	} 
	
	private boolean addContent(UploadContentInfo content) {
		if (content != null) {
			if (contents == null) {
				contents = new LinkedList<UploadContentInfo>();
			}
			synchronized (contents) {
				contents.add(content);
				Logger2.debug("ContentUploadManager", "UploadContentInfo::addContent " + content.getName());		
			}
		}
		
		return true;
	}

	/**
	 * Types other than 1, 4 and 5 are dropped silently. A name exactly matching a queued content
	 * adds the file to that content. Contents already taken for upload have left the list, so
	 * reusing their name starts a new content.
	 */
	public void submitContent(byte type, String contentsName, String fileName, String filePath) { 
		if (type != 1 && 
			type != 4 &&
			type != 5) return;
		
		UploadContentInfo content = findContent(contentsName);
		

		if (content == null) {
			content = UploadContentInfo.create(type, contentsName);
			content.addFile(generateSequence(), 1, fileName, filePath);	
			addContent(content);	 	
		}
		else {
			content.addFile(generateSequence(), 1, fileName, filePath);	
		}
	}

	private UploadContentInfo pollContent() {		
		UploadContentInfo f = null;
		
		synchronized (contents) {
			if (contents.size() != 0) {
				f = contents.getFirst();
				contents.removeFirst();
			}						
		}		
		
		return f;		
	}

	private void startNextContent() {
		currentContent = pollContent();	 
		if (currentContent != null) {
			currentContent.seal();
			currentContent.upload();
		}
	} 
	
	public void ensureActiveContent() {
		if (currentContent == null) {
			startNextContent();
		}
	} 

	/**
	 * Deletes the file in progress, reports the abort and moves straight on to the next content.
	 */
	private void abortContent(long ctntId) {
		if (currentContent != null) {
			currentContent.closeCurrentFile();
		}
		MeetingManager.getInstance().sendUploadAbort(ctntId);
		startNextContent();
	}

	/**
	 * A mismatched id reports nothing but still starts the next content. When no ContentInfo is
	 * built, the in-progress file is deleted. Message 36 is posted only when isScreenShareActive
	 * and isMacActive are both false.
	 */
	private void completeContent(long ctntId) {
		if (currentContent != null && currentContent.getContentId() == ctntId) {
			
			MeetingManager.getInstance().sendUploadComplete(ctntId);
			
			ContentInfo contentInfo = currentContent.buildRequest2();

			if (ctntId == 0 || contentInfo == null) {
				currentContent.closeCurrentFile();
			}
			else {   
				MeetingManager.getInstance().getContentList().addContent(contentInfo);
				MeetingManager.getInstance().postMessage(60, contentInfo);
				
				if (MeetingManager.getInstance().isScreenShareActive() == false && MeetingManager.getInstance().isMacActive( ) == false) {  
					ContentFile item; 
					
					item = MeetingManager.getInstance().getContentList().findFileInfo(contentInfo.getContentId(), contentInfo.getTotalBytes()); 
					
					MeetingManager.getInstance().postMessage(36, item);
				}
			}
		}  
		
		startNextContent();  

	}  

 
	/**
	 * While currentContent has no id yet, this binds ctntId and opens the first file. Event 2, a
	 * content that is missing or already bound, an open failure or an empty file list aborts the
	 * content.
	 */
	public void onStatus(long evt, long ctntId) {
		if (evt == 2) {
			abortContent(ctntId);
		}
		else if (currentContent != null && currentContent.getContentId() == 0) {
			currentContent.bindContentId(ctntId); 
			int ret = currentContent.sendNextFile();
			if (ret < 0 || ret == 100) { 
				abortContent(ctntId);
			}
		}
		else {
			abortContent(ctntId);
		}
	} 

	/**
	 * Negative results from processEvent abort the content; results of 100 or more complete it.
	 */
	public void onProgress(long evt,  long ctntId,  long fileId) { 
		if (currentContent == null || currentContent.getContentId() != ctntId) {  
			abortContent(ctntId);
			return;
		} 

		int ret = currentContent.processEvent(evt, fileId);
		
		if (ret < 0) {
			abortContent(ctntId); 
		}
		else if (ret >= 100) {
			completeContent(ctntId);
		}
	}
}
