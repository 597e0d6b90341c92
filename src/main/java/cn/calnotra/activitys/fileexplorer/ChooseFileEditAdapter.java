/*
 * Feeds a ListView with the files the FileManager holds as chosen, showing each one's name, size,
 * modification time and an icon or thumbnail. Each row's delete button drops that file from the
 * held list, redraws the list and posts FILE_CLICK and then UPDATE_ADAPTER on the default
 * EventBus.
 */
package cn.calnotra.activitys.fileexplorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.EventConstant;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已选文件列表弹出使用的adapter
 * 
 *
 */
public class ChooseFileEditAdapter extends BaseAdapter{
	private Context context;
	private List<TFile> choosedFiles;
	private FileManager bfm;
	private DisplayImageOptions options;

	public ChooseFileEditAdapter(Context context, FileManager bfm) {
		super();
		this.context = context;
		this.bfm = bfm;
		this.choosedFiles = bfm.getChoosedFiles();
		// Images show the default picture while loading, are cached in memory, and are decoded as
		// RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bxfile_file_default_pic)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return choosedFiles.size();
	}

	@Override
	public TFile getItem(int position) {
		return choosedFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final TFile bxFile = getItem(pos);
		// Only a missing row is inflated; a recycled row keeps its layout, and every field below
		// is rewritten for the new item.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.adapter_file_explorer_edit, null);
		}
		ImageView btn_del=ViewHolder.get(convertView, R.id.btn_del);
	    ImageView fileType = ViewHolder.get(convertView, R.id.fileType);
		TextView fileName = ViewHolder.get(convertView, R.id.fileName);
		TextView fileSize = ViewHolder.get(convertView, R.id.fileSize);
		TextView fileModifyDate = ViewHolder.get(convertView, R.id.fileModifyDate);
		fileName.setText(bxFile.getFileName());
		fileSize.setText(bxFile.getFileSizeStr());
		fileModifyDate.setText(bxFile.getLastModifyTimeStr());
		String imageurl=null;
		if (bxFile.getMimeType().equals(TFile.MimeType.IMAGE)) {
			fileType.setImageResource(R.drawable.bxfile_file_default_pic);
			imageurl=bxFile.getThumbnailUri();
		} else {
			imageurl="drawable://"+bfm.getMimeDrawable(bxFile.getMimeType());
		}
		SimbaImageLoader.displayImage(fileType,imageurl,options);
		// A fresh listener is set on every bind, so pos matches the item this row currently shows
		// even when the view is reused.
		btn_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing by index shifts later files up by one, and notifyDataSetChanged rebinds
				// the rows so their listeners get the new positions.
				choosedFiles.remove(pos);
				notifyDataSetChanged();
				
				EventBus.getDefault().post(EventConstant.EventUploadFile.FILE_CLICK);
				EventBus.getDefault().post(EventConstant.EventUploadFile.UPDATE_ADAPTER);
			}
		});
	
		return convertView;
	}
}
