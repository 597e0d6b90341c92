/*
 * Caches child views of a list row in a SparseArray stored as the row view's tag, so repeated
 * lookups skip findViewById.
 */
package cn.calnotra.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的 view 缓存：第一次查找后存在 convertView 的 tag 里。
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = null;
        Object tag = view.getTag();
        // Any other tag already set on the view is replaced by the new cache.
        if (tag instanceof SparseArray) {
            viewHolder = (SparseArray<View>) tag;
        } else {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A missing id stores null, so it is searched again on the next call.
            viewHolder.put(id, childView);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller.
        return (T) childView;
    }
}
