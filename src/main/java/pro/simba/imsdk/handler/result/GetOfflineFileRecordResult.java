/*
 * Result of an offline file record query: a page of files plus a flag telling whether more remain
 * to fetch.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.OfflineFile;

public class GetOfflineFileRecordResult extends BaseResult {
    /**
     * Starts empty rather than null, so callers can iterate before setFiles runs.
     */
    private ArrayList<OfflineFile> files = new ArrayList<>();
    private boolean hasMore;

    public ArrayList<OfflineFile> getFiles() {
        return files;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setFiles(ArrayList<OfflineFile> files) {
        this.files = files;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
