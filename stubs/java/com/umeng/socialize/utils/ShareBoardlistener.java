// Stand-in for Umeng Share 6.x (com.umeng.socialize), a vendor share SDK not on Maven Central:
// told which button of the share board was tapped.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia);
}
