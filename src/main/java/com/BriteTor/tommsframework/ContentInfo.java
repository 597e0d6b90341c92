/*
 * Describes one shared content item: its ID, type, title, visibility and sharing flags, priority,
 * playback position, and the ContentFile objects that belong to it. Every access to the file list
 * synchronizes on the list itself. addFile keeps at most one file per file content ID.
 * updatePendingFlag derives pendingFile from files whose status is 0. setPriority flags files
 * still uploading for resend and rewrites annotations for finished ones.
 */
package com.BriteTor.tommsframework;

import java.util.ArrayList;

public class ContentInfo {
	
	private long contentId;
	private byte contentType;
	
    private String title;
    private long totalBytes;

    private long playbackPosition;
    private boolean visible;
    private boolean shared;
    private byte priority;
    private boolean pendingFile;

    private ArrayList<ContentFile> files = new ArrayList<ContentFile>();
    private long fileCursor = 0;
	
	/* constructor */
	public ContentInfo(long w, String t, byte type) {
		
		contentId = w;
		title = t;
		contentType = type;
		
		playbackPosition = 0;
		visible = true;
		shared = false;
		priority = 0;
		pendingFile = false;
		
		Logger2.info("ContentInfo", "Create ContentInfo : [" + contentId + "] " + title + "[T:" + contentType + "]");
	}
	
	/* constructor */
	public ContentInfo(long w, String t, byte type, long pos, boolean wait, boolean vi, byte pri) {
		
		// Unlike the other constructor, this one takes position, pending, visibility and priority
		// from the caller, and leaves shared at its default of false.
		contentId = w;
		title = t;
		contentType = type;
		
		playbackPosition = pos;
		visible = vi;
		priority = pri;
		pendingFile = wait;
		
		Logger2.info("ContentInfo", "Create ContentInfo : [" + contentId + "] " + title + "[T:" + contentType + 
						           ", P:" + playbackPosition+ "]");
	}
	
	/* factory method */
	public static ContentInfo create(long w, String t, byte type) {
		
		ContentInfo info = new ContentInfo(w, t, type);
		return info;
	}
	
	/**
	 * 표시 이름 반환 (General 이 아니면 첫 파일 이름)
	 *
	 * @return 표시 이름
	 */
	public String getDisplayName()
	{
		String name;
		synchronized(files)
		{
			// Types 7 and above are General in contentTypeName and show the title. Lower types
			// show the first file's name, or the title if there are no files yet.
			if( contentType < 7 )
			{
				ContentFile file = files.isEmpty() ? null : files.get(0);
		        if( file != null )
		            name = file.getFileName();
		        else
		            name = title;
			}
			else
			{
				name = title;
			}
		}
		return name;
	}
	
	public String getTitle()
	{
		return title;
	}

	public byte getContentType()
	{
		return contentType;
	}

	public long getContentId()
	{
		return contentId;
	}

	public long getTotalBytes()
	{
		return totalBytes;
	}

	/**
	 * The total byte count applies only to General content; the assert checks this only when
	 * assertions are enabled.
	 */
	public void setTotalBytes(long n)
	{
		assert(contentType == 7);   // General
		totalBytes = n;
	}

	public void setPlaybackPosition(long pos)
	{
		playbackPosition = pos;
	}

	public long getPlaybackPosition()
	{
		return playbackPosition;
	}

	public boolean isShared()
	{
		return shared;
	}

	public boolean isVisible()
	{
		return visible;
	}
	
	public boolean hasPendingFile()
	{
		return pendingFile;
	}

	public byte getPriority()
	{
		return priority;
	}

	public void addFile(ContentFile f)
	{
		// Only files whose session ID equals this item's content ID are accepted; any other file
		// is dropped silently.
		if( f.getSessionId() != contentId )
			return;
		
		synchronized(files)
		{
			// An earlier file with the same content ID is replaced. The loop stops right after the
			// removal, so iteration does not continue over the changed list.
			for ( ContentFile x : files ) {
		  		if( x.getContentId() == f.getContentId() )
				{
		  			files.remove(x);
		  			break;
				}
			}
			files.add(f);
		}
	}

	public ContentFile getFile(int index)
	{
		ContentFile result = null;
		synchronized(files)
		{
			// An index outside the list throws IndexOutOfBoundsException from ArrayList.
			result = files.get(index);
		}
		return result;
	}

	public ContentFile findFile(long w)
	{
		ContentFile result= null;
		synchronized(files){
			for ( ContentFile x : files ) {
		  		if( x.getContentId() == w )
		  		{
		  			result = x;
		  			break;
		  		}
			}
		}
		return result; 
	}

	/**
	 * 
	 * @return the number of files
	 */
	public int getFileCount()
	{
		synchronized(files)
		{
			return files.size();	
		}
	}

	/**
	 * Returns the first status-0 file in insertion order, or null if there is none.
	 */
	public ContentFile findPendingFile()
	{
		synchronized(files)
		{
			for ( ContentFile x : files ) {
		  		if( x.getStatus() == 0 )
		  		{
		  			return x;
		  		}
			}
		}
		return null;
	}

	/**
	 * Recomputes pendingFile from scratch, so it becomes false once no file has status 0.
	 */
	public void updatePendingFlag()
	{
		boolean result = false;
		synchronized(files)
		{
			for ( ContentFile x : files ) {
				if( x.getStatus() == 0 )
				{
					result = true;
					break;
				}
			}
		}

		pendingFile = result;
	}

	/**
	 * 정보 갱신 (0xFF 는 변경 없음)
	 *
	 * @param t 제목 (비어 있으면 유지)
	 * @param v 표시 여부
	 * @param s 공유 여부
	 * @param n 사용하지 않음
	 */
	public void update(String t, byte v, byte s, byte n)
	{
		// 0xFF means keep the current value, and any other non-zero byte means true; for example,
		// v = 2 sets visible. A null or empty title keeps the old title.
		if( v != (byte) 0xFF )
			visible = (v != 0);

		if( s != (byte) 0xFF )
			shared = (s != 0);

		    // update title if new not empty
		if( t != null && t.length() != 0 )
			title = t;
	}

	/**
	 * 
	 * @param p
	 */
	public void setPriority(byte p)
	{
		// Besides storing the priority, this walks the files: uploads in progress (status 1, mode
		// 2) are marked for resend.
		priority = p;

		synchronized(files)
		{
			// 업로드 중인 파일은 재전송 표시, 업로드가 끝난 파일은 주석을 다시 기록
			for ( ContentFile x : files ) {
				if( x.getStatus() == 1 && x.getRequestMode() == 2 )
				{
					x.setNeedsResend(true);
				}
				else if( x.getStatus() == 2 )
				{
					// Finished files (status 2) have their annotations rewritten with the rotation
					// read back from storage.
					byte rotate = ContentManager.readRotate2( contentId, x.getContentId() );
					ContentManager.writeAnnotations2( contentId, x.getContentId(), rotate, (ArrayList) null );
				}
			}
		}
	}

	/**
	 * 
	 * @param type
	 * @return
	 */
	public static String contentTypeName(byte type)
	{
	    // Types from 1 to 6 have their own names, and 7 or above is General. 0 and negative bytes,
	    // such as -1, are unsupported.
	    if( type >= 7 ) {
	        return "TFXContentTypeGeneral";
	    }
	    else if( type == 1 ) {
	        return "TFXContentTypeWhiteBoard";
        }
	    else if( type == 2 ) {
	        return "TFXContentTypeScreenCapture";
        }
	    else if( type == 3 ) {
	        return "TFXContentTypePolling";
        }
	    else if( type == 4 ) {
	        return "TFXContentTypeImages";
        }
	    else if( type == 5 ) {
	        return "TFXContentTypeWebURL";
        }
	    else if( type == 6 ) {
	        return "TFXContentTypeMovie";
        }
	    return "Unsupported Content Type";
	}

}
