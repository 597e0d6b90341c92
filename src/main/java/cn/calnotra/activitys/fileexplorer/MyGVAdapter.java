/*
 * Adapts a list of TFiles to grid cells. Each cell loads the file's thumbnail from its file URI
 * through the shared image loader. The check view shows only when the FileManager's chosen list
 * contains that file, so redrawing the grid reflects any change in the selection.
 */
package cn.calnotra.activitys.fileexplorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Grid of local images; a check mark shows on the ones chosen in the FileManager.
 */
public class MyGVAdapter extends BaseAdapter {
    private List<TFile> data;
    private Context context;
    private FileManager fileManager;
    private DisplayImageOptions options;

    public MyGVAdapter(List<TFile> data, Context context, FileManager fileManager) {
        this.data = data;
        this.context = context;
        this.fileManager = fileManager;
        // Thumbnails are cached in memory and decoded as RGB_565, which uses two bytes a pixel
        // instead of four. The default picture shows while a thumbnail loads.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bxfile_file_default_pic)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TFile getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.localefile_gallery_item, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.imageView);
        View checkView = ViewHolder.get(convertView, R.id.checkView);
        TFile file = getItem(position);
        SimbaImageLoader.displayImage(imageView, file.getThumbnailUri(), options);
        // contains relies on TFile.equals, so any TFile with the same path counts as chosen, even
        // a different instance.
        checkView.setVisibility(fileManager.getChoosedFiles().contains(file) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
