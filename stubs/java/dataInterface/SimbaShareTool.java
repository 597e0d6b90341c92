// Stand-in for the "dataInterface" module, a sibling module of the project that is not in the
// first commit: how the social-feed module asks the app to open its share board for a post.
package dataInterface;

import android.content.Context;

public interface SimbaShareTool {
    void showShareWindows(Context context, Object object);

    String getWeXiKey();
}
