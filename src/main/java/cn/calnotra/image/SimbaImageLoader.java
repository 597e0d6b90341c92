/*
 * Shows avatars, icons and chat images through the shared Universal Image Loader instance. Each
 * source (drawable id, file, APK, video, name text, contact photo, group composite) is turned into
 * a URI with a scheme prefix, so loading and caching go through one path. User avatars try the
 * image cache, then the user info cache, then fall back to a text avatar of the name.
 * Conversation, group and status views pick fixed drawables by numeric type codes.
 * getBitmapByUserId is the only blocking call that returns a bitmap.
 */
package cn.calnotra.image;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.util.Contact;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.BitmapWidthAndHeightCache;
import com.nostra13.universalimageloader.core.imageaware.ChatImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.Locale;

import pro.simba.db.person.bean.BizGroupTable;
import pro.simba.db.person.manager.PersonDaoManager;

/**
 * 显示各种头像、图标和聊天图片。用户头像取头像地址，没有地址时显示名字的文字头像；群头像没有图片时用成员头像拼合（discussion://群号）。
 */
public class SimbaImageLoader {

    /** 推送消息（公众号）图标 */
    public static DisplayImageOptions pushMsgOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_notice)
            .showImageOnFail(R.drawable.icon_notice)
            .showImageForEmptyUri(R.drawable.icon_notice)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer())
            .build();

    /**
     * Every display call goes through this library singleton, which has to be initialized before
     * use.
     */
    private static ImageLoader loader() {
        return ImageLoader.getInstance();
    }

    // ---------------------------------------------------------------- 通用

    public static void displayImage(ImageView imageView, String uri, DisplayImageOptions options) {
        // The view comes first here, while the library call takes the uri first.
        loader().displayImage(uri, imageView, options);
    }

    /**
     * 显示 drawable 资源。
     */
    public static void displayImage(ImageView imageView, int resId) {
        displayImage(imageView, resId, ImageConfig.drawobleoptions);
    }

    public static void displayImage(ImageView imageView, int resId, DisplayImageOptions options) {
        loader().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(resId)), imageView, options);
    }

    /**
     * 有地址时显示该地址的图片，否则显示名字的文字头像。
     */
    public static void displayImage(ImageView imageView, String uri, String name, DisplayImageOptions options) {
        // A null or empty uri falls to the text avatar instead of the options' empty-uri image.
        if (!TextUtil.isEmpty(uri)) {
            loader().displayImage(uri, imageView, options);
        } else {
            displayTextDrawable(imageView, name, options);
        }
    }

    /**
     * 本地文件（路径）。
     */
    public static void displaySDImage(ImageView imageView, String path, DisplayImageOptions options) {
        loader().displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView, options);
    }

    /**
     * 本地文件的缩略图：apk 显示其图标，图片显示图片，其他按文件类型显示图标。
     */
    public static void displaySDImgAndApkFile(ImageView imageView, String path, String fileName) {
        String name = (fileName == null ? path : fileName).toLowerCase(Locale.ENGLISH);
        if (name.endsWith(".apk")) {
            loader().displayImage(ImageDownloader.Scheme.APK.wrap(path), imageView, ImageConfig.drawobleoptions);
        } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif")
                || name.endsWith(".bmp")) {
            displaySDImage(imageView, path, ImageConfig.options);
        } else {
            // Any other extension shows a type icon that FileHelper picks from fileName.
            displayFileTypeIcon(imageView, fileName);
        }
    }

    public static void displayFileTypeIcon(ImageView imageView, String fileName) {
        imageView.setImageResource(FileHelper.analyzeFileTypeImgResource(fileName));
    }

    /**
     * 名字的文字头像。
     */
    public static void displayTextDrawable(ImageView imageView, String name, DisplayImageOptions options) {
        // A null name is passed as an empty string so that the URI still has a body.
        loader().displayImage(ImageDownloader.Scheme.TEXTDRAWABLE.wrap(name == null ? "" : name), imageView, options);
    }

    /**
     * 视频的第一帧。
     */
    public static void displayVideoImage(ImageView imageView, String videoPath) {
        loader().displayImage(ImageDownloader.Scheme.VIDEO.wrap(videoPath), imageView, ImageConfig.videoOptions);
    }

    // ---------------------------------------------------------------- 聊天图片

    /**
     * 聊天里的图片，按记下的图片宽高占位。
     */
    public static void displayChatImage(ImageView imageView, String url, ImageLoadingListener listener,
                                        ImageLoadingProgressListener progressListener) {
        // chatImageAware sizes the view from the remembered image size before the image arrives.
        loader().displayImage(url, chatImageAware(imageView, url), ImageConfig.gifOptions, listener, progressListener);
    }

    /**
     * 一条消息里有多张图片时的图片。
     */
    public static void displayMultipleChatImage(ImageView imageView, String url, ImageLoadingListener listener,
                                                ImageLoadingProgressListener progressListener) {
        // Works like displayChatImage but uses the multiple-image GIF options.
        loader().displayImage(url, chatImageAware(imageView, url), ImageConfig.multipleGifOption, listener, progressListener);
    }

    private static ChatImageAware chatImageAware(ImageView imageView, String url) {
        // Without a cached size, both width and height are passed as 0.
        ImageSize size = BitmapWidthAndHeightCache.getInstance().getImageSize(url);
        return new ChatImageAware(imageView, size == null ? 0 : size.getWidth(), size == null ? 0 : size.getHeight(), url);
    }

    // ---------------------------------------------------------------- 用户头像

    /**
     * 用户头像地址，没有时为 null。
     */
    private static String getUserFaceUrl(long userId) {
        // Checks the avatar cache first, then the faceUrl in the user info cache. Empty strings
        // count as missing in both.
        UserImageBean image = UserImageCacheManager.getInstance().getUserImage(userId);
        if (image != null && !TextUtil.isEmpty(image.picUrl)) {
            return image.picUrl;
        }
        UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(userId);
        if (user != null && !TextUtil.isEmpty(user.faceUrl)) {
            return user.faceUrl;
        }
        return null;
    }

    public static void displayImage(ImageView imageView, long userId) {
        // Passing a null name makes the text fallback use the cached nickname.
        displayImage(imageView, userId, null);
    }

    /**
     * 用户头像；没有头像地址时显示名字（name 为空时取缓存里的昵称）的文字头像。
     */
    public static void displayImage(ImageView imageView, long userId, String name) {
        // The header options are used whether an image or a text avatar is shown.
        String url = getUserFaceUrl(userId);
        if (!TextUtil.isEmpty(url)) {
            loader().displayImage(url, imageView, ImageConfig.headerOptions);
            return;
        }
        if (TextUtil.isEmpty(name)) {
            name = UserCacheManager.getInstance().getNickName(userId);
        }
        displayTextDrawable(imageView, name, ImageConfig.headerOptions);
    }

    /**
     * This and the next two methods show the same avatar as displayImage(imageView, userId, name).
     */
    public static void displayUnGrayImage(ImageView imageView, long userId) {
        displayImage(imageView, userId, null);
    }

    public static void displayUnGrayImage(ImageView imageView, long userId, String name) {
        displayImage(imageView, userId, name);
    }

    public static void displayBigUnGrayImage(ImageView imageView, long userId) {
        displayImage(imageView, userId, null);
    }

    public static void displayUserImage(ImageView imageView, UserInfoBean user, DisplayImageOptions options) {
        if (user == null) {
            imageView.setImageResource(R.drawable.face_male);
            return;
        }
        // Prefers the user's own faceUrl, then the cached URLs. When both are empty, the nickname
        // is shown as text.
        displayUserImage(imageView, TextUtil.isEmpty(user.faceUrl) ? getUserFaceUrl(user.userid) : user.faceUrl,
                user.getNickName(), true, options);
    }

    /**
     * 有头像地址时显示头像，否则 showText 为 true 时显示名字的文字头像、为 false 时显示默认头像。
     */
    public static void displayUserImage(ImageView imageView, String avatarUrl, String name, boolean showText,
                                        DisplayImageOptions options) {
        if (!TextUtil.isEmpty(avatarUrl)) {
            loader().displayImage(avatarUrl, imageView, options);
        } else if (showText && !TextUtil.isEmpty(name)) {
            displayTextDrawable(imageView, name, options);
        } else {
            // A null uri makes the loader show the options' empty-uri image.
            loader().displayImage(null, imageView, options);
        }
    }

    /**
     * 同步取用户头像（用于通知栏），取不到时为默认头像。
     */
    public static Bitmap getBitmapByUserId(long userId) {
        // Chooses the URL the same way as displayImage, but builds the text fallback here as a
        // URI, so one synchronous load covers both cases.
        String url = getUserFaceUrl(userId);
        if (TextUtil.isEmpty(url)) {
            String name = UserCacheManager.getInstance().getNickName(userId);
            url = ImageDownloader.Scheme.TEXTDRAWABLE.wrap(name == null ? "" : name);
        }
        Bitmap bitmap = null;
        try {
            // 同步加载没有 ImageView，圆角显示器用不上
            bitmap = loader().loadImageSync(url, new DisplayImageOptions.Builder().cloneFrom(ImageConfig.headerOptions)
                    .displayer(new SimpleBitmapDisplayer()).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the load throws or returns nothing, the default male face drawable is loaded
        // instead.
        if (bitmap == null) {
            bitmap = loader().loadImageSync(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.face_male)));
        }
        return bitmap;
    }

    /**
     * 手机通讯录联系人的头像，没有照片时为名字的文字头像。
     */
    public static void displayPhoneContactHeadImage(ImageView imageView, Contact contact) {
        // Only contacts with a positive photoId are loaded from the contacts provider. A null
        // contact shows an empty text avatar.
        if (contact != null && contact.photoId > 0) {
            displayPhoneContactHeadImage(imageView, contact.getContactId());
        } else {
            displayTextDrawable(imageView, contact == null ? "" : contact.getName(), ImageConfig.phoneHeaderOptions);
        }
    }

    public static void displayPhoneContactHeadImage(ImageView imageView, long contactId) {
        // Builds the contact's content URI, which the loader resolves to the contact's photo.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        loader().displayImage(uri.toString(), imageView, ImageConfig.phoneHeaderOptions);
    }

    /**
     * 单聊对方的在线方式图标（手机、电脑），不在线时隐藏。
     */
    public static void displayLoginModeImageSingle(ImageView imageView, long userId) {
        AotImUserStatusInfo status = ImStatusCacheManager.getInstance().getStatus(userId);
        // Visibility is set on both paths, so a view that was hidden earlier becomes visible again
        // once the user is online.
        if (status == null || !status.isOnLine()) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // LoginType 2 shows the iOS icon and 4 shows the Android icon. Any other login type shows
        // a PC icon chosen by Status: 2 busy, 3 away, anything else online.
        switch (status.LoginType) {
            case 2:
                imageView.setImageResource(R.drawable.status_ios_online);
                break;
            case 4:
                imageView.setImageResource(R.drawable.status_android_online);
                break;
            default:
                switch (status.Status) {
                    case 2:
                        imageView.setImageResource(R.drawable.status_pc_busy);
                        break;
                    case 3:
                        imageView.setImageResource(R.drawable.status_pc_leave);
                        break;
                    default:
                        imageView.setImageResource(R.drawable.status_pc_online);
                        break;
                }
                break;
        }
    }

    // ---------------------------------------------------------------- 群、机构、会话

    /**
     * 群头像：有图片时显示图片；部门群、机构群显示对应图标；其他用成员头像拼合。
     */
    public static void displayGroupIcon(ImageView imageView, GroupBean group) {
        if (group == null) {
            imageView.setImageResource(R.drawable.face_group);
        } else if (!TextUtil.isEmpty(group.picUrl)) {
            loader().displayImage(group.picUrl, imageView, ImageConfig.groupOptions);
        } else if (group.type == 3) {
            displayDepartIcon(imageView);
        } else if (group.type == 2) {
            displayEnterIcon(imageView);
        } else {
            loader().displayImage(ImageDownloader.Scheme.DISCUSSION.wrap(String.valueOf(group.gid)), imageView,
                    ImageConfig.discussionOptions);
        }
    }

    public static void displayEnterIcon(ImageView imageView) {
        imageView.setImageResource(R.drawable.icon_enter);
    }

    public static void displayDepartIcon(ImageView imageView) {
        imageView.setImageResource(R.drawable.icon_depart);
    }

    public static void displaySystemMsgIcon(ImageView imageView) {
        imageView.setImageResource(R.drawable.img_notice);
    }

    public static void displayMyDeviceIcon(ImageView imageView) {
        imageView.setImageResource(R.drawable.face_pc_device);
    }

    public static void displayMyDeviceImage(ImageView imageView) {
        // Shows the same icon as displayMyDeviceIcon.
        displayMyDeviceIcon(imageView);
    }

    /**
     * 公众号（业务分组）的图标。
     */
    public static void displayBusiMsgIcon(ImageView imageView, String bizGroupCode) {
        String url = null;
        // The icon URL comes from the BizGroupTable row keyed by the code. An empty code, a
        // missing row or a database error leaves it null, and pushMsgOptions then show the notice
        // icon.
        if (!TextUtil.isEmpty(bizGroupCode)) {
            try {
                BizGroupTable group = PersonDaoManager.getInstance().getSession().getBizGroupTableDao().load(bizGroupCode);
                if (group != null) {
                    url = group.getGroupImgUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loader().displayImage(url, imageView, pushMsgOptions);
    }

    /**
     * 会话的头像：单聊为用户头像，群聊为群头像，其余按会话类型显示图标。
     */
    public static void displayImage(ImageView imageView, ChatContactBean contact) {
        if (contact == null) {
            imageView.setImageResource(R.drawable.face_male);
            return;
        }
        // Type 1 shows the peer's avatar, or the device icon when the session is the current user.
        // Type 2 shows the group icon, 5 the system icon, 9 a push icon and 16 the device icon;
        // any other type shows the default face.
        switch (contact.type) {
            case 1:
                if (contact.sessionId == GlobalVarData.getInstance().getCurrentUserId()) {
                    displayMyDeviceIcon(imageView);
                } else {
                    displayImage(imageView, contact.sessionId, contact.getContactName());
                }
                break;
            case 2:
                displayGroupIcon(imageView, GroupCacheManager.getInstance().getGroup(contact.sessionId));
                break;
            case 5:
                displaySystemMsgIcon(imageView);
                break;
            case 9:
                // A push conversation with its own icon URL uses it directly and skips the
                // database lookup.
                if (!TextUtil.isEmpty(contact.msgTypeUrl)) {
                    loader().displayImage(contact.msgTypeUrl, imageView, pushMsgOptions);
                } else {
                    displayBusiMsgIcon(imageView, contact.bizGroupCode);
                }
                break;
            case 16:
                displayMyDeviceIcon(imageView);
                break;
            default:
                imageView.setImageResource(R.drawable.face_male);
                break;
        }
    }
}
