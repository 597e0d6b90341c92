// Stand-in for Umeng Share 6.x (com.umeng.socialize), a vendor share SDK not on Maven Central:
// the share platforms. The board's own buttons (addButton) belong to none, so the board hands
// null for them; no platform is named by the app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
}
