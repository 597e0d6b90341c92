package cn.calnotra.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.TextDrawableUtil;

import java.util.List;

import pro.simba.db.person.bean.GroupMemberTable;

/**
 * 群（讨论组）头像：用前四个成员的头像拼成 2×2 的图，没有头像的成员用名字的文字头像。
 */
public class DiscussionImageHelper {

    /** 拼合头像边长（dp） */
    private static final int SIZE_DP = 48;
    /**
     * Only the first four members of the returned list are drawn.
     */
    private static final int MAX_MEMBERS = 4;

    /**
     * 拼合该群的头像；没有成员时返回 null。
     */
    public static Bitmap compositionImageByGidNew(int gid) {
        List<GroupMemberTable> members = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumber(gid);
        if (members == null || members.isEmpty()) {
            return null;
        }
        int count = Math.min(members.size(), MAX_MEMBERS);
        int size = UIUtils.dp2px(SimbaApplication.mContext, SIZE_DP);
        // Each face takes a quarter of the square; for example, 96 px gives 48 px cells.
        int cell = size / 2;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.LTGRAY);
        for (int i = 0; i < count; i++) {
            GroupMemberTable member = members.get(i);
            Bitmap face = getMemberBitmap(member, count, i);
            // A member with no bitmap leaves its cell showing the gray background.
            if (face == null) {
                continue;
            }
            int left;
            int top;
            // One face is centered. Two faces sit side by side across the vertical middle. With
            // three, the first is centered on the top row.
            if (count == 1) {
                left = cell / 2;
                top = cell / 2;
            } else if (count == 2) {
                left = i * cell;
                top = cell / 2;
            } else if (count == 3 && i == 0) {
                left = cell / 2;
                top = 0;
            } else {
                // With three faces, members 1 and 2 shift to grid positions 2 and 3, the bottom
                // row; at a cell of 48 they go to (0,48) and (48,48). With four, the column is
                // index%2 and the row is index/2.
                int index = count == 3 ? i + 1 : i;
                left = (index % 2) * cell;
                top = (index / 2) * cell;
            }
            // A null source rect scales the whole face into its cell.
            canvas.drawBitmap(face, null, new Rect(left, top, left + cell, top + cell), null);
        }
        return result;
    }

    private static Bitmap getMemberBitmap(GroupMemberTable member, int count, int index) {
        long userId = member.getUserMember();
        String name = UserCacheManager.getInstance().getNameByContact(userId, member.getGroupNumber());
        String url = null;
        try {
            UserImageBean image = UserImageCacheManager.getInstance().getUserImage(userId);
            url = image == null ? null : image.picUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtil.isEmpty(url)) {
            try {
                // loadImageSync blocks the calling thread until the image is loaded or fails.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a cached name, the user id as text is used for the text image.
        if (TextUtil.isEmpty(name)) {
            name = String.valueOf(userId);
        }
        return TextDrawableUtil.createGroupNeedBitmap(TextDrawableUtil.crop(name), name, 0, 0, count, index);
    }

    /**
     * 成员变化后丢掉该群拼合头像的缓存，下次显示时重新拼合。
     */
    public static void clearDiscussionImage(long gid) {
        String uri = ImageDownloader.Scheme.DISCUSSION.wrap(String.valueOf(gid));
        ImageLoader loader = ImageLoader.getInstance();
        // Before ImageLoader is initialized there are no caches to clear, so the method returns.
        if (!loader.isInited()) {
            return;
        }
        MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
    }
}
