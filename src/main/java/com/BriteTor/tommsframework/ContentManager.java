/*
 * Keeps the meeting's content items in seven per-type lists, runs a queue that fetches each item's
 * file list from the server, and then drives file transfers one at a time. enqueueDownload and
 * startDownloadQueue set currentContent. onFileReceived and onFileAdded add files to it until
 * getPlaybackPosition() equals getFileCount(), then store it with addContent and request the next
 * queued item. Once that queue is empty, startNextFile picks files through nextFileToDownload, and
 * onFileDownloadResult and onFileDownloadData advance or abort each transfer, calling
 * finishCurrentFile and startNextFile again. Static helpers build storage paths under the session
 * folder and read or write the per-file annotation record stream.
 */
package com.BriteTor.tommsframework;

import android.os.Environment;

import com.BriteTor.tommsframework.util.Crc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class ContentManager {

    /**
     * One list per content type: type t (1 to 7) lives at index t-1, and every type above 7 shares
     * the last list.
     */
    private ArrayList<ContentInfo> contentLists[] = null;
    /**
     * Items waiting for their file lists. It is created lazily by enqueueDownload, so every reader
     * checks for null before locking it.
     */
    private LinkedList<ContentInfo> downloadQueue = null;
    /**
     * Item whose file list is being received. Null means no list request is in flight, which is
     * what startDownloadQueue tests.
     */
    private ContentInfo currentContent = null;
    /**
     * Files requested explicitly through addPendingFile; nextFileToDownload serves these before it
     * scans content items.
     */
    private ArrayList<PendingFile> pendingFiles = null;

    /**
     * Item whose pending files nextFileToDownload is working through; it is reset to null once
     * that item has none left.
     */
    ContentInfo downloadingContent = null;
    /**
     * File being transferred. startNextFile does nothing while it is set, and finishCurrentFile
     * clears it.
     */
    ContentFile currentFile = null;

    /**
     * Seeded in the constructor with a random value from 0 to 999, so the first nextId result lies
     * between 1 and 1000.
     */
    private long idCounter = 0;

    /**
     * Set once the list queue drains; after that, addPendingFile also triggers startNextFile.
     */
    private boolean queueFinished = false;

    /**
     * Key of a file requested out of order, pairing a content id with a file id.
     */
    class PendingFile {
        private long contentId;
        private long fileId;

        PendingFile(long contentId, long fileId) {
            this.contentId = contentId;
            this.fileId = fileId;
        }

        public long getContentId() {
            return contentId;
        }

        public long getFileId() {
            return fileId;
        }

    };

    /**
     * Allocates all seven per-type lists up front so later code can index them without null
     * checks. The download queue stays null until first use.
     */
    public ContentManager() {
        contentLists = new ArrayList[7];
        pendingFiles = new ArrayList<PendingFile>();

        idCounter = (long)(Math.random() * 1000);

        for(int i=0;i<7;++i) {
            contentLists[i] = new ArrayList<ContentInfo>();
        }
    }

    /**
     * Reads the session folder from the MeetingManager singleton on each call, so the path follows
     * whichever session is active.
     */
    public static String getDocsPath() {
        String result = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.BriteTor.tommsframework/" + MeetingManager.getInstance().sessionInfo.folderName + "/docs";
        return result;
    }
    public static String getBasePath() {
        String result = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.BriteTor.tommsframework/" + MeetingManager.getInstance().sessionInfo.folderName;
        return result;
    }

    /**
     * Each content item gets a folder named by its id in lowercase hex; for example, id 255 gives
     * docs/ff.
     */
    public static String getContentPath(long contentId) {
        return getDocsPath() + "/" + Long.toHexString(contentId);
    }

    /**
     * Type 0 gives the bare file, 1 appends .tfa (the annotation file used below) and 2 appends
     * .tpd. Any other type yields null. Example: content 0x1a, file 0x2 and type 1 give
     * docs/1a/2.tfa.
     */
    public static String getFilePath(long contentId, long fileId, byte contentType) {
        String result = null;
        switch(contentType) {
            case 0:
                result = getDocsPath() + "/" + Long.toHexString(contentId) + "/" + Long.toHexString(fileId);
                break;
            case 1:
                result = getDocsPath() + "/" + Long.toHexString(contentId) + "/" + Long.toHexString(fileId) + ".tfa";
                break;
            case 2:
                result = getDocsPath() + "/" + Long.toHexString(contentId) + "/" + Long.toHexString(fileId) + ".tpd";
                break;
        }
        return result;
    }
    /**
     * true selects the .tfa annotation file, false the bare content file.
     */
    public static String getAnnotationPath(long contentId, long fileId, boolean annotation) {
        String result = (annotation)? getFilePath(contentId, fileId, (byte) 1) : getFilePath(contentId, fileId, (byte) 0);
        return result;
    }

    /**
     * Returns the rotation from the first record of a completed file's annotation file. It returns
     * 0 when the file is unknown, not completed, empty or unreadable, or when the first record
     * does not match. A record is a magic int, a size short and a 16-bit option word, with the
     * rotation in the six-bit field at position 7. Errors are logged, not thrown.
     */
    public static byte readRotate2(long contentId, long fileId) {

        byte result = 0;

        ContentFile fileInfo = MeetingManager.getInstance().getContentList().findFileInfo(contentId, fileId);

        if(fileInfo != null && fileInfo.isCompleted()) {

            String fileName = getAnnotationPath(contentId, fileId, true);
            try {

                long fileSize = MediaFileUtils.getFileSize(fileName);

                // A missing or empty file leaves the result at 0 without any parsing.
                if(fileSize >= 1) {
                    FileInputStream fin = new FileInputStream(fileName);

                    byte[] buffer = new byte[fin.available()];
                    fin.read(buffer);

                    if(fin != null) {
                        fin.close();
                    }


                    PacketByteBuffer bf = new PacketByteBuffer(buffer);

                    // The record counts only when the magic number matches and the size field is
                    // below the maximum packet size; otherwise the default 0 stands.
                    if(bf.remaining() >= 1 && bf.readInt() == 2018915359 && bf.readShort() < PacketBuffer.getMaxPacketSize()) {

                        int option = bf.readChar();

                        // option type 15 holds the page rotation
                        if(BitsByWord.getBits(option, 0, 4) == 15) {
                            result = (byte) BitsByWord.getBits(option, 7, 6);
                        }
                    }
                }

            } catch (Exception e) {
                Logger2.error("ContentManager", "ContentManager::readRotate() FN : " + fileName + ", Error : " + e.toString());
            }
        }


        return result;
    }

    /**
     * Parses a completed file's annotation file into shapes and reports any rotation record
     * through rotate[0], so the caller must pass an array with at least one element. Ids of 0, or
     * an unknown or incomplete file, give an empty list. Parsing stops at the first record whose
     * magic number differs or whose size is at or above the maximum packet size, or when the
     * buffer runs out. An exception partway through keeps the shapes already decoded.
     */
    public static ArrayList<Annotation> readAnnotations2(long contentId, long fileId, Integer rotate[]) {
        ArrayList<Annotation> result = new ArrayList<Annotation>();

        if(contentId == 0 || fileId == 0) {
            return  result;
        }

        ContentFile fileInfo = MeetingManager.getInstance().getContentList().findFileInfo(contentId, fileId);

        if(fileInfo != null) {
            if(fileInfo.isCompleted() != true) {
                Logger2.debug("ContentManager", "readAnnotations fileInfo.hasAnnotation() == false");
            } else {

                String fileName = getAnnotationPath(contentId, fileId, true);
                try {

                    FileInputStream fin = new FileInputStream(fileName);

                    byte[] buffer = new byte[fin.available()];
                    fin.read(buffer);
                    if(fin != null) {
                        fin.close();
                    }

                    PacketByteBuffer bf = new PacketByteBuffer(buffer);

                    // The (int) cast compares the low 32 bits of the unsigned read against the
                    // magic value.
                    while ((int) bf.readUnsignedInt() == 2018915359) {

                        int payload_size = bf.readUnsignedShort();

                        if(payload_size >= PacketBuffer.getMaxPacketSize()) {
                            break;
                        }

                        int option = bf.readChar();

                        int shape_type = BitsByWord.getBits(option, 0, 4);

                        // The option word has already been read, so two bytes come off the payload
                        // size before the rest is skipped. For the 10-byte record that
                        // writeAnnotations2 writes, this skips the 8 bytes of the two trailing
                        // magic ints.
                        if(shape_type == 15) {
                            rotate[0] = BitsByWord.getBits(option, 7, 6);

                            Logger2.debug("ContentManager", "readAnnotations : read rotate " + rotate[0]);

                            payload_size -= 2;

                            bf.skipBytes(payload_size);

                        } else {

                            // Steps back over the option word so that ShapeFactory.decode reads
                            // the record starting at its option field.
                            bf.skipBytes(-2);

                            Annotation shape = ShapeFactory.decode(shape_type, bf);

                            if(shape != null) {
                                result.add(shape);
                            }
                        }


                        if(bf.remaining() == 0) {
                            break;
                        }
                    }


                } catch(Exception e) {
                    Logger2.error("ContentManager", "ContentManager::readAnnotations() FN : " + fileName, e);
                }

                Logger2.debug("ContentManager", "readAnnotations read complete. " + result.size());

            }
        }

        return result;
    }
    /**
     * Rewrites a file's annotation file from scratch. It creates the content folder, deletes the
     * old file, then writes an optional rotation record followed by each shape's own
     * serialization. A rotation of 0 writes no record, and readers then report 0. The completed
     * flag is set only if something was written, so rotation 0 with no shapes marks the file not
     * completed, and both readers will then ignore it.
     */
    public static void writeAnnotations2(long contentId, long fileId, byte rotate, ArrayList<Annotation> objects) {

        if(contentId == 0 || fileId == 0) {
            return;
        }

        ContentFile fileInfo = MeetingManager.getInstance().getContentList().findFileInfo(contentId, fileId);

        if(fileInfo != null) {

            String fileName = getAnnotationPath(contentId, fileId, true);

            Logger2.debug("ContentManager", "Annotation file write. (" + fileName + ")");

            MediaFileUtils.makeFolder(getContentPath(contentId));

            MediaFileUtils.deleteFile(fileName);

            try {
                FileOutputStream fout = new FileOutputStream(new File(fileName));

                boolean write_done = false;

                // Record layout: magic int, size 0x0A written with writeShortReversed, the option
                // word, then two magic ints. The size of 10 covers the 2-byte option plus the two
                // 4-byte ints.
                if(rotate > 0) {
                    PacketByteBuffer bf = new PacketByteBuffer(512);

                    int option = 0;

                    option = BitsByWord.setBits(option, 0, 4, 15);
                    option = BitsByWord.setBits(option, 4, 1, 0);
                    option = BitsByWord.setBits(option, 5, 1, 0);
                    option = BitsByWord.setBits(option, 6, 1, 0);
                    // The rotation goes into the field at position 7 with width 6, where both
                    // readers look for it. The three single-bit flags stay 0.
                    option = BitsByWord.setBits(option, 7, 6, rotate);

                    Logger2.debug("ContentManager", "writeAnnotations : option : " + Integer.toHexString(option));

                    bf.writeInt(2018915359); // MAGIC

                    bf.writeShortReversed((short) 0x0A); // SIZE
                    bf.writeShort((short) option); // OPTION

                    bf.writeInt(2018915359); // MAGIC
                    bf.writeInt(2018915359); // MAGIC

                    fout.write(bf.getData(), 0, bf.getWriteIndex());

                    write_done = true;
                }

                if(objects != null) {
                    for (Annotation o : objects) {

                        Logger2.debug("ContentManager", "writeAnnotations : " + o.getName());

                        o.writeTo(fout);

                        write_done = true;
                    }
                }

                fout.close();

                fileInfo.setCompleted(write_done);

            } catch (Exception e) {
                Logger2.error("ContentManager", "ContentManager::writeAnnotations() FN : " + fileName, e);
            }

        }
    }

    /**
     * Maps content types 1 to 6 to localized labels from string resources. Types 0 and 7, anything
     * above 7 and negative bytes all return null.
     */
    public static String getContentTypeName(byte contentType) {
        String result = null;
        if(contentType > 7)
            return result;

        switch(contentType) {
            case 1:
                result = MeetingManager.getInstance().getStringRes(R.string.ids_content_list_0003);
                break;
            case 2:
                result = MeetingManager.getInstance().getStringRes(R.string.ids_content_list_0005);
                break;
            case 3:
                result = MeetingManager.getInstance().getStringRes(R.string.ids_content_list_0004);
                break;
            case 4:
                result = MeetingManager.getInstance().getStringRes(R.string.ids_content_list_0006);
                break;
            case 5:
                result = MeetingManager.getInstance().getStringRes(R.string.ids_content_list_0007);
                break;
            case 6:
                result = MeetingManager.getInstance().getStringRes(R.string.ids_content_list_0008);
        }

        return result;
    }

    /**
     * Returns the manager to its constructed state, except idCounter. It empties the queue and
     * pending files under their own locks, drops the in-flight item, current file and downloading
     * item, and empties every type list. Resetting queueFinished makes addPendingFile wait again
     * for the list queue.
     */
    public void clear2() {
        if(downloadQueue != null) {
            synchronized (downloadQueue) {
                downloadQueue.clear();
            }
        }

        currentContent = null;

        if(pendingFiles != null) {
            synchronized (pendingFiles) {
                pendingFiles.clear();
            }
        }

        currentFile = null;

        downloadingContent = null;

        clearContentLists();

        queueFinished = false;
    }

    /**
     * Synchronized, so two concurrent callers never receive the same id.
     */
    public synchronized long nextId() {
        return ++idCounter;
    }

    /**
     * Stores an item at the end of its type's list and first removes any earlier item with the
     * same id, so each id appears at most once per list. contentType must be at least 1 because it
     * indexes contentLists[type-1]. The loop breaks right after removing, so the for-each does not
     * continue over the changed list.
     */
    public void addContent(ContentInfo content) {
        int contentType = content.getContentType();
        if(contentType > 7)
            contentType = 7;

        for(ContentInfo ci : contentLists[contentType-1]) {
            if(ci.getContentId() == content.getContentId()) {
                contentLists[contentType-1].remove(ci);
                break;
            }
        }

        Logger2.debug("ContentManager", ">>>>>> addContent : " + content.getContentType());
        contentLists[contentType-1].add(content);
    }

    public void clearContentLists() {
        for(int i=0;i<7;++i) {
            contentLists[i].clear();
        }
    }

    /**
     * Posts message 61 with the matching item, then removes it from the type's list. It uses the
     * same type folding and type-at-least-1 rule as addContent, and an unknown id does nothing.
     */
    public void removeContent(long contentId, byte contentType) {
        if(contentType > 7)
            contentType = 7;

        for(ContentInfo ci : contentLists[contentType-1]) {
            if(ci.getContentId() == contentId) {
                MeetingManager.getInstance().postMessage(61, ci);
                contentLists[contentType-1].remove(ci);
                break;
            }
        }
    }

    public void removeContentItem(ContentInfo content) {
        removeContent(content.getContentId(), content.getContentType());
    }

    /**
     * Returns a file's flat position across all items. It walks the lists in type order and the
     * items in list order, and each item contributes getPlaybackPosition() slots. Example: the
     * first item counts 3 files and the target is file 1 of the second item, so the result is
     * 3+1=4. Files are matched by their getContentId() against fileId, and the result is -1 when
     * nothing matches.
     */
    public int indexOfFile(long contentId, long fileId) {
        int result = -1;

        int index = 0;
        for(int i=0;i<7;++i) {
            for(ContentInfo ci : contentLists[i]) {
                if(ci.getContentId() == contentId) {
                    for(int j=0;j<ci.getPlaybackPosition();++j) {
                        if(ci.getFile(j).getContentId() == fileId)
                            return index;
                        ++index;
                    }

                } else {
                    index += ci.getPlaybackPosition();
                }
            }
        }

        return result;
    }

    /**
     * Walks the same flat order as indexOfFile. It skips whole items while the running total plus
     * the item's count stays at or below index, then returns the file at the remainder. Example:
     * items counting 3 and 5 files with index 4 give file 1 of the second item. Negative or
     * too-large indexes give null.
     */
    public ContentFile getFileAt(int index) {

        if(index < 0)
            return null;

        int itemIndex = 0;
        for(int i=0;i<7;++i) {
            for(ContentInfo ci : contentLists[i]) {

                if(itemIndex+ci.getPlaybackPosition() > index)
                    return ci.getFile(index - itemIndex);

                itemIndex += ci.getPlaybackPosition();
            }
        }

        return null;
    }

    /**
     * Linear search over all seven lists that returns the first item with this id, or null.
     */
    public ContentInfo findContent(long contentId) {
        for(int i=0;i<7;++i) {
            for(ContentInfo ci : contentLists[i]) {
                if(ci.getContentId() == contentId)
                    return ci;
            }
        }
        return null;
    }

    /**
     * Null for an unknown content id; otherwise whatever the item's findFile returns.
     */
    public ContentFile findFileInfo(long contextId, long fileId) {
        ContentInfo content = findContent(contextId);
        if(content == null)
            return null;

        return content.findFile(fileId);
    }


    //----------------------------------------------------------------
    // 다운로드 큐업 관리
    //----------------------------------------------------------------

    public void enqueueDownload(ContentInfo content) {

        if(downloadQueue == null)
            downloadQueue = new LinkedList<ContentInfo>();

        synchronized(downloadQueue) {

            // Re-queuing an id that is already waiting moves it to the back with the new object,
            // so each id is queued at most once.
            ContentInfo dupItem = null;
            for(ContentInfo ci : downloadQueue) {
                if(ci.getContentId() == content.getContentId()) {
                    dupItem = ci;
                    break;
                }
            }

            if(dupItem != null)
                downloadQueue.remove(dupItem);

            downloadQueue.addLast(content);
        }
    }

    public int getQueueSize() {
        int result = 0;
        if(downloadQueue != null) {
            synchronized (downloadQueue) {
                result = downloadQueue.size();
            }
        }
        return result;
    }

    /**
     * Removes and returns the oldest queued item, or null when the queue is empty or was never
     * created.
     */
    public ContentInfo dequeueDownload() {
        ContentInfo result = null;

        if(downloadQueue != null) {
            synchronized (downloadQueue) {
                if (downloadQueue.size() != 0) {
                    result = downloadQueue.removeFirst();
                }
            }
        }
        return result;
    }

    /**
     * Starts the list-fetch chain only when no item is in flight: it takes the head of the queue
     * and asks the server for that item's file list. Responses arrive through onFileReceived and
     * onFileAdded, which continue the chain.
     */
    public void startDownloadQueue() {
        if(currentContent == null) {
            currentContent = dequeueDownload();
            if(currentContent != null) {
                synchronized (currentContent) {
                    MeetingManager.getInstance().requestContentFiles(currentContent.getContentId());
                }
            }
        }
    }

    /**
     * Accepts a file only when its getSessionId() matches the in-flight item's id. For types other
     * than 7, the item's total bytes are set from the file's getContentId(). When
     * getPlaybackPosition() equals getFileCount(), the item is stored and the next queued item is
     * requested. If none is left, queueFinished is set and file transfers start.
     */
    public void onFileAdded(ContentFile cfile) {
        if(currentContent != null) {
            synchronized (currentContent) {
                if (currentContent.getContentId() == cfile.getSessionId()) {

                    currentContent.addFile(cfile);

                    if (currentContent.getContentType() != 7)
                        currentContent.setTotalBytes(cfile.getContentId());

                    if (currentContent.getPlaybackPosition() == currentContent.getFileCount()) {
                        addContent(currentContent);

                        currentContent = dequeueDownload();

                        if (currentContent != null) {
                            MeetingManager.getInstance().requestContentFiles(currentContent.getContentId());
                        } else {
                            queueFinished = true;
                            MeetingManager.getInstance().getContentList().startNextFile();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a ContentFile for the in-flight item, with its completed flag taken from hasAnnot.
     * When the server sends a nonzero CRC, the CRC of the local bare file is computed. A match
     * sets request mode 1, which startNextFile turns into requestUpload instead of
     * requestDownload. Files for any other content id are dropped.
     */
    public void onFileReceived(long contentId, long fileId, String displayName, String fileName, boolean hasAnnot, int crc_value) {

        if(currentContent != null) {
            synchronized (currentContent) {
                if (currentContent.getContentId() == contentId) {
                    ContentFile cfile = new ContentFile(contentId, fileId, displayName, fileName, currentContent.getContentType());
                    cfile.setCompleted(hasAnnot);

                    if(crc_value != 0) {
                        String fn = getAnnotationPath(contentId, fileId, false);
                        if(fn != null) {
                            int crc = Crc.calculate(fn);
                            Logger2.debug("ContentManager", "## CONTENT FILE CRC Validation : " + Integer.toHexString(crc_value) + " >> " + Integer.toHexString(crc) + " [" + fn + "]");
                            if(crc == crc_value) {
                                cfile.setRequestMode(1);
                            }
                        }
                    }

                    onFileAdded(cfile);
                }
            }
        }

    }

    /**
     * Records a file for priority transfer and ignores a duplicate content and file pair. Before
     * the list queue has finished, this only records the request. After that, it also asks the
     * content list to start the next file.
     */
    public void addPendingFile(long contentId, long fileId) {

        synchronized (pendingFiles) {
            boolean existsInQueue = false;
            for(PendingFile pf : pendingFiles) {
                if(pf.getContentId() == contentId && pf.getFileId() == fileId) {
                    existsInQueue = true;
                    break;
                }
            }

            if(existsInQueue == false) {
                PendingFile npf = new PendingFile(contentId, fileId);
                pendingFiles.add(npf);
            }
        }

        if(queueFinished)
            MeetingManager.getInstance().getContentList().startNextFile();
    }

    /**
     * Returns the first item, in type order, whose isShared() is false and which still has a
     * pending file, or null.
     */
    public ContentInfo findNextDownload() {
        ContentInfo result = null;

        for(int i=0;i<7;++i) {
            synchronized (contentLists[i]) {
                for(ContentInfo c : contentLists[i]) {
                    if(c.isShared() || !c.hasPendingFile()) {
                        continue;
                    }
                    result = c;
                    break;
                }
            }

            if(result != null)
                break;
        }
        return result;
    }

    /**
     * Picks the next file in three steps. First comes the oldest explicit request, then another
     * pending file of downloadingContent, then the first item from findNextDownload. When
     * downloadingContent runs out, message 60 is posted for it before the next item is chosen. An
     * explicit request for an unknown file falls through to the later steps.
     */
    public ContentFile nextFileToDownload() {
        ContentFile result = null;

        synchronized (pendingFiles) {

            if(pendingFiles.size() == 0) {
                result = null;
            } else {
                // Removing the head uses up the request even when the file cannot be found.
                PendingFile pf = pendingFiles.remove(0);

                if(pf == null) {
                    result = null;
                } else {
                    result = findFileInfo(pf.getContentId(), pf.getFileId());

                    if(result != null && result.getStatus() != 0) {
                    }
                }
            }
        }

        if(result == null) {

            long lastContent = 0;

            if(downloadingContent != null) {
                lastContent = downloadingContent.getContentId();

                result = downloadingContent.findPendingFile();
                if(result != null)
                    return result;

                downloadingContent = null;
            }

            // The item is looked up again by id, so message 60 is posted only if it is still in
            // the lists.
            ContentInfo content = (lastContent != 0)? findContent(lastContent) : null;
            if(content != null) {
                Logger2.debug("ContentManager", "### content download complete " + content.getDisplayName() + " " + Long.toHexString(content.getContentId()) + " " + content.getFileCount() + " files ");

                MeetingManager.getInstance().postMessage(60, content);
            }

            downloadingContent = findNextDownload();

            if(downloadingContent == null) {
                result = null;
            } else {
                result = downloadingContent.findPendingFile();
                if(result == null)
                    downloadingContent = null;
            }
        }

        return result;
    }

    /**
     * Returns 1 when a transfer is already running, 100 when nothing is left to transfer, and 0
     * after starting one. Mode 0 starts a download and mode 1 an upload; any other mode sets
     * currentFile without issuing a request.
     */
    public int startNextFile() {

        int result = 1;

        if(currentFile == null) {
            currentFile = nextFileToDownload();

            if(currentFile == null) {
                result = 100;
            } else {
                if(currentFile.getRequestMode() == 0)
                    currentFile.requestDownload();
                else if (currentFile.getRequestMode() == 1)
                    currentFile.requestUpload();

                result = 0;
            }
        }

        return result;
    }

    /**
     * Does nothing when currentFile is null. Mode 1 sets status 2 on success or 3 on failure, and
     * mode 2 always sets 2. A file at status 2 that saveAnnotationsIfNeeded flagged for resend has
     * its annotation file rewritten with only the stored rotation; with rotation 0, it ends up
     * empty and not completed. The owning item's pending flag is then refreshed. If that item is
     * not downloadingContent and has nothing pending, message 60 is posted for it here.
     */
    public void finishCurrentFile(boolean success) {
        if(currentFile != null) {

            if(currentFile.getRequestMode() == 1) {
                currentFile.setStatus((success)? 2 : 3);
            } else if(currentFile.getRequestMode() == 2) {
                currentFile.setStatus(2);
            }

            if(currentFile.getStatus() == 2 && currentFile.isNeedsResend()) {
                long contextId = currentFile.getSessionId();
                long fileId = currentFile.getContentId();

                byte rotate = ContentManager.readRotate2(contextId, fileId);

                ContentManager.writeAnnotations2(contextId, fileId, rotate, null);

                currentFile.setNeedsResend(false);
            }

            ContentInfo follower = findContent(currentFile.getSessionId());
            if(follower != null)
                follower.updatePendingFlag();

            if(follower != null && downloadingContent != follower) {
                if(follower.hasPendingFile() == false) {
                    Logger2.debug("ContentManager", "### first download content download complete " + follower.getDisplayName() + " " + Long.toHexString(follower.getContentId()) + " " + follower.getFileCount() + " files ");
                    MeetingManager.getInstance().postMessage(60, follower);
                }
            }

            currentFile = null;
        }
    }

    /**
     * Finds the item by id, checking the in-flight item first, then the queue, then the type
     * lists. A match in the lists overrides one found in the queue, because the list search runs
     * afterwards. update applies the new values, and message 44 carries the id. A changed type
     * leaves the item in the list it was stored in, and unknown ids do nothing.
     */
    public void updateContentInfo(long contentId, byte contentType, byte isVisible, byte can_delete, String displayName) {

        ContentInfo updated = null;

        if(currentContent != null && currentContent.getContentId() == contentId) {
            updated = currentContent;

        } else {

            if(downloadQueue != null) {
                synchronized (downloadQueue) {
                    for (ContentInfo f : downloadQueue) {
                        if (f.getContentId() == contentId) {
                            updated = f;
                            break;
                        }
                    }
                }
            }

            for(int i=0;i<7;++i) {
                synchronized (contentLists[i]) {
                    for (ContentInfo f : contentLists[i]) {

                        if (f.getContentId() == contentId) {
                            updated = f;
                            break;
                        }
                    }
                }

                if(updated != null)
                    break;
            }
        }

        if(updated != null) {

            Logger2.debug("ContentManager", "Content Update >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            Logger2.debug("ContentManager", " is_accessable [" + updated.isVisible() + " -> " + isVisible + "]");
            Logger2.debug("ContentManager", " is_delete [" + updated.isShared() + " -> " + can_delete + "]");
            Logger2.debug("ContentManager", " content name [" + updated.getDisplayName() + " -> " + displayName + "]");
            Logger2.debug("ContentManager", "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

            updated.update(displayName, contentType, isVisible, can_delete);

            MeetingManager.getInstance().postMessage(44, updated.getContentId());
        }

    }

    public void onFileInfoChanged(long contentId, long fileId, byte state, String name) {

    }

    /**
     * A status for anything other than currentFile aborts that transfer and also fails the current
     * file. Result 1 prepares the file with content_ptr. Result 2 finishes the transfer, and a
     * return of 0 counts as done (100). Result 9 aborts and counts as done, and any other result
     * becomes failure -3. A negative state aborts and moves on. State 100 completes the file,
     * posts message 37 when video slot 1 shows this file, and starts the next. Other states leave
     * the transfer running.
     */
    public void onFileDownloadResult(long result, long contentId, long fileId, long content_ptr) throws Exception {

        int state = 1;

        if(currentFile == null || currentFile.getSessionId() != contentId || currentFile.getContentId() != fileId) {
            MeetingManager.getInstance().sendFileDownloadAbort(contentId, fileId);

            finishCurrentFile(false);
            startNextFile();
            return;
        } else if(result == 1) {
            state = currentFile.prepare(content_ptr);
        } else if(result == 2) {
            state = currentFile.finishTransfer();

            if(state == 0) {
                state = 100;
            }

        } else if(result == 9) {
            MeetingManager.getInstance().sendFileDownloadAbort(contentId, fileId);
            state = 100;
        } else {
            Logger2.debug("ContentManager", "RECV OTEHER FILE DOWNLOAD RESULT " + result);
            state = -3;
        }

        if(state < 0)
        {
            MeetingManager.getInstance().sendFileDownloadAbort(contentId, fileId);

            finishCurrentFile(false);
            startNextFile();
        } else if(state == 100) {

            finishCurrentFile(true);

            MeetingManager.ContentKey cc = MeetingManager.getInstance().getVideoSlot(1);

            if(cc != null && cc.getFirst() == contentId && cc.getSecond() == fileId) {

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("contentID", contentId);
                params.put("fileID", fileId);
                params.put("viewNum", 1);

                Logger2.debug("ContentManager", "procContentControlSubFileDownloadResult pos HM_OPEN_CONTENT " + params);

                MeetingManager.getInstance().postMessage(37, params);
            }

            startNextFile();
        }
    }

    /**
     * Here the parameter named result is compared with the file's session id and contentId with
     * its file id; a mismatch aborts and fails the current file. A negative return from
     * writeChunkSwapped aborts and moves on. A return of 10 sends sendContentFileDownload with
     * code 3, and 100 and other values take no action.
     */
    public void onFileDownloadData(long result, long contentId, long content_ptr, long crc_ptr, PacketBuffer bf) throws Exception  {
        int state = 1;

        if(currentFile == null || currentFile.getSessionId() != result || currentFile.getContentId() != contentId) {
            MeetingManager.getInstance().sendFileDownloadAbort(result, contentId);

            finishCurrentFile(false);
            startNextFile();
            return;
        } else {

            state = currentFile.writeChunkSwapped(bf, content_ptr, crc_ptr);

            if(state < 0) {
                MeetingManager.getInstance().sendFileDownloadAbort(result, contentId);

                finishCurrentFile(false);
                startNextFile();
            } else if(state == 100) {
            } else if(state == 10) {
                MeetingManager.getInstance().sendContentFileDownload(result, contentId, 3L);
            }
        }
    }

    /**
     * Applies only to visible items of type 2, 4, or 7 and above, and to a nonzero file id. A file
     * at status 1 in mode 2 is only flagged for resend, so that finishCurrentFile rewrites it
     * after the transfer. Otherwise, the annotation file is rewritten now with the rotation and no
     * shapes.
     */
    public void saveAnnotationsIfNeeded(long contextId, long fileId, byte rotate) {

        ContentInfo content = findContent(contextId);
        if(content != null && (content.getContentType() >= 7 || content.getContentType() == 2 || content.getContentType() == 4) && content.isVisible()) {
            if(fileId != 0) {
                ContentFile cf = content.findFile(fileId);

                if(cf != null) {

                    if(cf.getStatus() == 1 && cf.getRequestMode() == 2) {
                        cf.setNeedsResend(true);
                    } else {
                        writeAnnotations2(contextId, fileId, rotate, null);
                    }
                }
            }
        }
    }

    /**
     * Stores the state through setPriority; unknown ids are ignored.
     */
    public void setContentState(long contentId, byte contentState) {
        ContentInfo ci = findContent(contentId);
        if(ci != null)
            ci.setPriority(contentState);
    }
}
