// Stand-in for the "dataInterface" module, a sibling module of the project that is not in the
// first commit: how the social-feed module asks the app to share through WeChat.
package dataInterface;

import android.content.Context;
import android.graphics.Bitmap;

public interface ShareInterface {
    void shareToFriend();

    void shareToCircle();

    void shareWebToWXfriend(Context context, String url, String title, String description, Bitmap bitmap);

    void shareWebToWXgroup(Context context, String url, String title, String description, Bitmap bitmap);

    void shareTextToWXfriend(Context context, String text, String description, Bitmap bitmap);

    void shareTextToWXgroup(Context context, String text, String description, Bitmap bitmap);
}
