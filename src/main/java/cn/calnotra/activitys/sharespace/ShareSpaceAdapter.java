/*
 * Backs a list of share-space entries (Clanroom), one row per entry, showing its name, size or a
 * folder label, time and sender. Tapping a folder opens a nested share-space screen, and tapping a
 * file opens the download screen. Selected entries live in an AdapterSelectSet: checkbox changes
 * toggle it, and the new count goes to ShareSpaceActivity when the context is one. For files,
 * FileLoader reports a status that picks the not-loaded, loading or loaded row state. Loading
 * starts a download that drives the row's progress bar, and download callbacks touch a row only
 * while its progress bar tag still equals the callback URL.
 */
package cn.calnotra.activitys.sharespace;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.listener.FileLoadStatusListener;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.lib.httpinterface.sharespace.Clanroom;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.checkbox.SmoothCheckBox;
import cn.calnotra.view.checkbox.SmoothCheckBox.OnCheckedChangeListener;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the checkbox listener for every row, so one instance handles all selection changes.
 */
public class ShareSpaceAdapter extends BaseAdapter implements OnCheckedChangeListener,OnClickListener {

	/**
	 * Replaced as a whole by resetData; getCount treats null as an empty list and getItem returns
	 * null for it.
	 */
	List<Clanroom> mlist_Clanroom = new ArrayList<Clanroom>();

	Context mContext = null;

	private LayoutInflater inflater;

	/**
	 * Can be swapped through setAdapterSelectSet, so a caller can share one selection set with
	 * this adapter.
	 */
	private AdapterSelectSet<Clanroom> mSelectSet = new AdapterSelectSet<Clanroom>();

	public ShareSpaceAdapter(List<Clanroom> mlist_Clanroom, Context mContext) {
		this.mlist_Clanroom = mlist_Clanroom;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void setAdapterSelectSet(AdapterSelectSet<Clanroom> selectSet) {
		mSelectSet = selectSet;
	}

	public AdapterSelectSet<Clanroom> getAdapterSelectSet() {
		return mSelectSet;
	}

	/**
	 * Only the list reference changes; the selection set keeps its entries, including ones no
	 * longer in the new list.
	 */
	public void resetData(List<Clanroom> mlist_Clanroom) {
		this.mlist_Clanroom = mlist_Clanroom;
		this.notifyDataSetChanged();
	}
	
	/**
	 * The array is sized to the set's current count, so the set fills it exactly.
	 */
	public Clanroom[] getSelect() {
		Clanroom[] array = new Clanroom[mSelectSet.getSize()];
		return mSelectSet.getSelects(array);
	}

	public int getCount() {
		return mlist_Clanroom == null ? 0 : mlist_Clanroom.size();
	}

	public Object getItem(int position) {
		return mlist_Clanroom == null ? null : mlist_Clanroom.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A single row type means every recycled convertView is an item_sharespaceadapter row carrying
	 * a ViewHolder tag.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final Clanroom clanroom = mlist_Clanroom.get(position);

		// A recycled row already holds its looked-up child views in its tag, so no findViewById
		// calls repeat.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_sharespaceadapter, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.img_is_down = (ImageView) convertView.findViewById(R.id.itemOffline_is_done);
			viewHolder.rightLayout = (ViewGroup) convertView.findViewById(R.id.sharespaceadapter_layout_right);
			viewHolder.tv_filename = (TextView) convertView.findViewById(R.id.sharespaceadapter_tv_filename);
			viewHolder.tv_filesize = (TextView) convertView.findViewById(R.id.sharespaceadapter_tv_filesize);
			viewHolder.tv_filetime = (TextView) convertView.findViewById(R.id.sharespaceadapter_tv_time);
			viewHolder.tv_username = (TextView) convertView.findViewById(R.id.sharespaceadapter_tv_username);

			viewHolder.downloadBtn = (Button) convertView.findViewById(R.id.sharespaceadapter_btn_control);
			viewHolder.checkbox = (SmoothCheckBox) convertView.findViewById(R.id.sharespaceadapter_checkbox);
			viewHolder.view_arrow = convertView.findViewById(R.id.sharespaceadapter_view_arrow);
			viewHolder.contentLayout = (ViewGroup) convertView.findViewById(R.id.sharespace_item_content_layout);
			viewHolder.img_fileTypeImg = (ImageView) convertView.findViewById(R.id.sharespaceadapter_iv_fileTypeImg);
			viewHolder.mNumberProgressBar = (NumberProgressBar) convertView.findViewById(R.id.sharespaceadapter_pbar_loading);
			// Set once per inflated row; it flips whichever checkbox the holder owns, so it stays
			// right after the row is recycled for another entry.
			viewHolder.rightLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					viewHolder.checkbox.setChecked(!viewHolder.checkbox.isChecked());
				}
			});
			convertView.setTag(viewHolder);
		}
		
		viewHolder.tv_filename.setText(clanroom.objRealName);
		if (clanroom.isDir()) {
			viewHolder.tv_filesize.setText(R.string.folder);//"文件夹"
			viewHolder.view_arrow.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_filesize.setText("" + FileUtils.getFileSize(clanroom.objsize));
			viewHolder.view_arrow.setVisibility(View.GONE);
		}
		viewHolder.tv_filetime.setText(clanroom.showTime);
		viewHolder.tv_username.setText(Html.fromHtml(String.format("来自 %s(%s)", clanroom.departName, clanroom.user_name)));

		// The tag tells the shared listener which entry a checkbox belongs to. The listener is
		// detached while the checked state is restored, because onCheckedChanged toggles the set
		// and would otherwise undo the restored selection.
		viewHolder.checkbox.setTag(clanroom);
		viewHolder.checkbox.setOnCheckedChangeListener(null);
		if (mSelectSet.hasSelect(clanroom)) {
			viewHolder.checkbox.setChecked(true);

		} else {
			viewHolder.checkbox.setChecked(false);
		}
		viewHolder.checkbox.setOnCheckedChangeListener(this);
		// Cancels the download for this URL and drops the entry from the selection. The checkbox
		// is unchecked with its listener off, since a firing listener would toggle the entry back
		// into the set. The count shown by the activity is refreshed afterwards.
		viewHolder.downloadBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//取消下载
				FileLoader.getInstance().cancelFileDownload(clanroom.downUrl);
				mSelectSet.remove(clanroom);
				viewHolder.checkbox.setOnCheckedChangeListener(null);
				viewHolder.checkbox.setChecked(false);
				viewHolder.checkbox.setOnCheckedChangeListener(ShareSpaceAdapter.this);
				if (mContext instanceof ShareSpaceActivity) {
					((ShareSpaceActivity) mContext).setRightText(mSelectSet.getSize());
				}
			}
		});
		//说明是普通文件
		if(!clanroom.isDir()){
			viewHolder.img_is_down.setVisibility(View.INVISIBLE);
			viewHolder.downloadBtn.setVisibility(View.VISIBLE);
			//获取图标资源
			int typeres = FileHelper.analyzeFileTypeImgResource(clanroom.objRealName);
			viewHolder.img_fileTypeImg.setImageResource(typeres);
			viewHolder.view_arrow.setVisibility(View.INVISIBLE);
			showLoadState(viewHolder, clanroom.downUrl, clanroom.objRealName);
		}else{
			// Folders hide the checkbox and download button, and their progress bar is untagged so
			// late download callbacks skip this row.
			viewHolder.img_is_down.setVisibility(View.VISIBLE);
			viewHolder.downloadBtn.setVisibility(View.INVISIBLE);
			viewHolder.checkbox.setVisibility(View.INVISIBLE);
			viewHolder.view_arrow.setVisibility(View.VISIBLE);
			//隐藏加载progress
			viewHolder.mNumberProgressBar.setTag(null);
			viewHolder.mNumberProgressBar.setVisibility(View.INVISIBLE);
			viewHolder.contentLayout.setVisibility(View.VISIBLE);
			//显示文件夹图标
			viewHolder.img_fileTypeImg.setImageResource(FileHelper.analyzeFileTypeImgResByType(1));
		}
		// One listener serves the row, the icon and the content area. Folders open a nested share
		// space by clan_id and f_id; files open the download screen with their URL, name and size.
		OnClickListener onClickListener = (v) -> {
			if(clanroom != null && clanroom.isDir()) {
				ActivityUtil.toShareSpaceActitivty(mContext, clanroom.clan_id, clanroom.f_id, clanroom.objRealName);
			}else {
				ActivityUtil.toDownLoadFileActivity(mContext, clanroom.downUrl, clanroom.objRealName,
						clanroom.objsize, 2, clanroom.clan_id, 2, clanroom);
			}
		};
		convertView.setOnClickListener(onClickListener);
		viewHolder.img_fileTypeImg.setOnClickListener(onClickListener);
		viewHolder.contentLayout.setOnClickListener(onClickListener);
		return convertView;
	}

	/**
	 * Caches a row's child views; stored in the row's tag by getView.
	 */
	protected static class ViewHolder {
		Button downloadBtn;
		SmoothCheckBox checkbox;
		TextView tv_filename;
		TextView tv_filesize;
		TextView tv_filetime;
		TextView tv_username;
		View view_arrow;
		ViewGroup rightLayout;
		ViewGroup contentLayout;
		ImageView img_fileTypeImg, img_is_down;

		NumberProgressBar mNumberProgressBar; //数字进度条
	}

	//UI展示相关
	//**********************************************************************************************
	/**
	 * 显示文件下载中UI状态
	 */
	private void showLoadingUI(final ViewHolder holder,String url){
		holder.downloadBtn.setEnabled(true);
		holder.downloadBtn.setText(R.string.download_cancel);
		holder.downloadBtn.setTextColor(mContext.getResources().getColor(R.color.downloadbtn_blueword));

		holder.mNumberProgressBar.setVisibility(View.VISIBLE);
		holder.mNumberProgressBar.setProgress(ProgressBarCache.getInstance().getPerencet(url));
		holder.contentLayout.setVisibility(View.INVISIBLE);

		holder.checkbox.setVisibility(View.INVISIBLE);
		holder.img_is_down.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示文件未下载UI状态
	 */
	private void showUnLoadUI(final ViewHolder holder, String url){
		holder.downloadBtn.setEnabled(true);
		holder.downloadBtn.setText(R.string.download);
		holder.downloadBtn.setTextColor(mContext.getResources().getColor(R.color.downloadbtn_blueword));

		holder.mNumberProgressBar.setVisibility(View.INVISIBLE);

		holder.contentLayout.setVisibility(View.VISIBLE);

		// Clearing the tag makes later download callbacks for the old URL skip this row.
		holder.mNumberProgressBar.setTag(null);
		holder.mNumberProgressBar.setProgress(ProgressBarCache.getInstance().getPerencet(url));

		holder.downloadBtn.setVisibility(View.INVISIBLE);

		holder.checkbox.setVisibility(View.VISIBLE);
		holder.img_is_down.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示文件加载完成UI状态
	 */
	private void showLoadCompleteUI(final ViewHolder holder, String filePath, String fileName){
		holder.downloadBtn.setEnabled(true);
		holder.downloadBtn.setText(R.string.open);
		holder.downloadBtn.setTextColor(mContext.getResources().getColor(R.color.downloadbtn_blueword));

		holder.mNumberProgressBar.setVisibility(View.INVISIBLE);

		holder.contentLayout.setVisibility(View.VISIBLE);

		holder.mNumberProgressBar.setTag(null);
		// The type icon is replaced by one loaded from the local file path.
		SimbaImageLoader.displaySDImgAndApkFile(holder.img_fileTypeImg, filePath, fileName);

		holder.checkbox.setVisibility(View.VISIBLE);
		holder.downloadBtn.setVisibility(View.INVISIBLE);

		holder.img_is_down.setVisibility(View.VISIBLE);
	}
	/**
	 * 根据文件状态显示不同view UI
	 */
	private void showLoadState(final ViewHolder holder, final String mUrl, final String mFileName){
		FileLoader.getInstance().fileLoadStatusCallBack(FileLoaderConfig.shareSpaceOptions, mUrl, mFileName, new FileLoadStatusListener() {
			
			@Override
			public void onUnStart() {
				showUnLoadUI(holder, mUrl);
			}
			
			@Override
			public void onAlreadyExists(String filepath) {
				showLoadCompleteUI(holder, filepath, mFileName);
			}
			
			@Override
			public void onFileWaitLoading() {
				download(holder, mUrl, mFileName);
				showLoadingUI(holder, mUrl);
			}
			
			@Override
			public void onFileLoading() {
				download(holder, mUrl, mFileName);
				showLoadingUI(holder, mUrl);
			}
			@Override
			public void onSdCardIsNotExist() {
				//无存储设备，禁用按钮并隐藏进度条
				holder.downloadBtn.setEnabled(false);
				holder.mNumberProgressBar.setVisibility(View.INVISIBLE);
				holder.mNumberProgressBar.setTag(null);
			}
		});
	}
	
	public void download(final ViewHolder holder, final String mUrl, final String mFileName) {
		// A blank URL or file name starts nothing, and the row keeps whatever state it had.
		if(TextUtil.isEmpty(mUrl) || TextUtil.isEmpty(mFileName)) {
			return;
		}
		
		ProgressBarCache.getInstance().put(holder.mNumberProgressBar, mUrl);
        FileLoader.getInstance().loadFile(holder.mNumberProgressBar,
        		mUrl, mFileName,
        		-1,
            new FileLoadingListener() {
                @Override
                public void onLoadingStarted(String fileUrl) {
                    	// The guard only passes while this holder's bar is still tagged with the
                    	// callback URL. A row recycled for another entry, or cleared by the
                    	// unloaded or loaded state, is left as is.
                    	Object obj = holder.mNumberProgressBar.getTag();
                        if (obj != null) {
                            String str = (String) obj;
                            if (str != null && str.equals(fileUrl)) {
                                holder.mNumberProgressBar.setProgress(0);
                                showLoadingUI(holder, mUrl);
                                // Redrawing makes getView query the loader status again for every
                                // visible row.
                                ShareSpaceAdapter.this.notifyDataSetChanged();
                            }
                        }
                }

                @Override
                public void onLoadingFailed(String fileUrl, String error) {
                    Object obj = holder.mNumberProgressBar.getTag();
                        if (obj != null) {
                            String str = (String) obj;
                            if (str != null && str.equals(fileUrl)) {
                                holder.mNumberProgressBar.setProgress(0);
                                showUnLoadUI(holder, mUrl);
                                // Failure resets the bar and row to the unloaded state before
                                // telling the user.
                                ToastUtils.display(mContext,R.string.file_download_fail);
                                ShareSpaceAdapter.this.notifyDataSetChanged();
                            }
                        }
                }

                @Override
                public void onLoadingComplete(String fileUrl, String filePath) {
                    Object obj = holder.mNumberProgressBar.getTag();
                        if (obj != null) {
                            String str = (String) obj;
                            if (str != null && str.equals(fileUrl)) {
                                holder.mNumberProgressBar.setProgress(0);
                                showLoadCompleteUI(holder, filePath, mFileName);
                                ShareSpaceAdapter.this.notifyDataSetChanged();
                            }
                        }
                }

                @Override
                public void onLoadingCancelled(String fileUrl) {
                    // Only the bar is reset here; the redraw lets the status query choose the row
                    // state.
                    Object obj = holder.mNumberProgressBar.getTag();
                        if (obj != null) {
                            String str = (String) obj;
                            if (str != null && str.equals(fileUrl)) {
                                holder.mNumberProgressBar.setProgress(0);
                                ShareSpaceAdapter.this.notifyDataSetChanged();
                            }
                        }
                }
            }, new FileLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String fileUrl, View view, long current, long total) {
                    // The product is computed in long before dividing, so small ratios are not
                    // truncated to 0: current 512 of total 2048 gives 100*512/2048 = 25. A total
                    // of 0 is skipped so nothing divides by zero.
                    if (view != null && view instanceof NumberProgressBar && total != 0) {
                        ((NumberProgressBar)view).setProgress((int)(100 * current / total));
                    }
                }

            }, FileLoaderConfig.shareSpaceOptions);
	}
	

	/**
	 * Toggles without looking at isChecked, so the set stays right only because getView and the
	 * cancel button detach this listener when they set the state in code.
	 */
	@Override
	public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
		if (checkBox.getTag() != null) {
			Clanroom clanroom = (Clanroom) checkBox.getTag();
			mSelectSet.toggle(clanroom);

			if (mContext instanceof ShareSpaceActivity) {
				ShareSpaceActivity ssActivity = (ShareSpaceActivity) mContext;
				ssActivity.setRightText(mSelectSet.getSize());
			}
		}
	}

	/**
	 * Acts only on a clicked CheckBox that carries an entry tag while the context is
	 * ShareSpaceActivity, toggling that entry and showing the new count.
	 */
	@Override
	public void onClick(View arg0) {
		if (arg0 instanceof CheckBox) {
			if (arg0.getTag() != null) {
				if (mContext instanceof ShareSpaceActivity) {
					Clanroom clanroom = (Clanroom) arg0.getTag();
					mSelectSet.toggle(clanroom);
					ShareSpaceActivity ssActivity = (ShareSpaceActivity) mContext;
					ssActivity.setRightText(mSelectSet.getSize());
				}
			}
		}
	}
	
	/**
	 * 清空选择列表
	 */
	public void clearSelect() {
		if (mSelectSet != null) {
			mSelectSet.clear();
		}
	}
	
	/**
	 * Adds every entry in the list, folders included, though folder checkboxes are hidden. The
	 * redraw shows every file checked, but the activity's count is not updated here.
	 */
	public void addAllSelect() {
		mSelectSet.clear();
		for (Clanroom clanroom : mlist_Clanroom) {
			mSelectSet.add(clanroom);
		}
		notifyDataSetChanged();
	}
}
