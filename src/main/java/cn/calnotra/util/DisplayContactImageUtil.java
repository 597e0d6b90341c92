/*
 * Loads a contact's avatar into an ImageView, choosing between a user-id image and a phone-contact
 * image.
 */
package cn.calnotra.util;

import android.widget.ImageView;

import cn.calnotra.activitys.newteleconference.manager.TmCommonCache;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.SimbaImageLoader;

public class DisplayContactImageUtil {
    /**
     * A Contact already flagged by isSimbaNumber, or whose phone number TmCommonCache accepts,
     * gets the user-id image. Any other Contact gets the phone-contact image.
     */
    public static void displayHeaderImage(Contact cb, ImageView imageView) {
        if (cb.isSimbaNumber()) {
            setSimbaHeadImage(cb, imageView);
        } else if(TmCommonCache.isSimbaNumber(cb.getPhoneNum())){
            // Parses the phone number as an int to look up the user id, and stores it on the
            // passed Contact before loading.
            cb.setUserid(UserCacheManager.getInstance().getUserIdBySimbaId(Integer.valueOf(cb.getPhoneNum())));
            setSimbaHeadImage(cb, imageView);
        } else {
            displayContactHeadImage(cb, imageView);
        }
    }

    private static void displayContactHeadImage(Contact cb, ImageView imageView) {
        SimbaImageLoader.displayPhoneContactHeadImage(imageView, cb);
    }

    private static void setSimbaHeadImage(Contact cb, ImageView imageView) {
        SimbaImageLoader.displayUnGrayImage(imageView, cb.getUserid());
    }
}
