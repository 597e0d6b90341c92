// Stand-in for the "dataInterface" module, a sibling module of the project that is not in the
// first commit: how the social-feed module asks the app to show avatars.
package dataInterface;

import android.widget.ImageView;

public interface ImageLoaderI {
    void setNumberHeadImage(ImageView imageView, String number);

    void setHeadView(ImageView imageView, String url);
}
