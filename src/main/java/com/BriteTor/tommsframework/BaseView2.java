package com.BriteTor.tommsframework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the views that show one shared content file (whiteboard, poll, web page). It remembers
 * which content and file it shows; initialize sets them up through initView and loadPage.
 */
public class BaseView2 extends FrameLayout {
    private long contentId = 0;
    private long fileId = 0;
    private long scaleMode = -1;

    public BaseView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean initialize(long contentId, long fileId) {
        if (!initView(contentId, fileId)) {
            return false;
        }
        return loadPage(contentId, fileId);
    }

    public boolean initView(long contentId, long fileId) {
        this.contentId = contentId;
        this.fileId = fileId;
        return true;
    }

    public boolean loadPage(long contentId, long fileId) {
        this.contentId = contentId;
        this.fileId = fileId;
        return true;
    }

    public long getContentId() {
        return contentId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setScaleMode(long scaleMode) {
        this.scaleMode = scaleMode;
    }
}
