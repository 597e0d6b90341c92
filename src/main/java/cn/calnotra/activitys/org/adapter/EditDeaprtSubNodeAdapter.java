package cn.calnotra.activitys.org.adapter;

import android.content.Context;

/**
 * The nodes under one department while the organization is edited; they show as in DepartAdapter.
 */
public class EditDeaprtSubNodeAdapter extends DepartAdapter {

    public EditDeaprtSubNodeAdapter(Context context) {
        super(context);
    }
}
