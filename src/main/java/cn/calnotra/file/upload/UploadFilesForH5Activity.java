/*
 * Shows the files being uploaded for an H5 page through FileUploadForH5Adapter and controls how
 * the screen may close. The header's left layout, relabelled "完成", and right button, "取消", each
 * read the adapter's H5FileData list. While any entry is still uploading, the finish action only
 * shows a wait notice, and the cancel action asks whether to abort every listed task through
 * FileUpload. Finishing collects each successfully uploaded file's name and upload URL into a
 * JSONArray, posts it on the default EventBus, then closes. The hardware back key does nothing, so
 * these two controls are the only ways out.
 */
package cn.calnotra.file.upload;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.util.TextUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件界面
 */
public class UploadFilesForH5Activity extends SimbaHeaderActivity
{
	private ListView mListView;
	/**
	 * Holds the H5FileData list that the finish and cancel listeners and the abort dialog all
	 * read; created in initComponent.
	 */
	FileUploadForH5Adapter mAdpater = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadfiles);
		// initComponent must run before initEvent, because initEvent attaches a listener to
		// mListView, which is only assigned in initComponent.
		initComponent();
		initEvent();
		setTitle("文件上传");
		setSwipeBackEnable(false);
	}
	
	@Override
	protected void initComponent()
	{
		super.initComponent();
		mBackText.setText("完成");
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText("取消");
		mListView = (ListView)findViewById(R.id.listview);
		mAdpater = new FileUploadForH5Adapter(this);
		mListView.setAdapter(mAdpater);
	}
	
	/**
	 * Only informs the user; dismissing it leaves the activity open so the uploads keep running.
	 */
	private void showWaitDialog(){
		final TextDialogBuilder dialogBuild = new TextDialogBuilder(this);
		dialogBuild.withTitle("提示");
		dialogBuild.withMessageText("请等待文件传送完毕");
		dialogBuild.withButton1Text("确定");
		dialogBuild.setButton1Click(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dialogBuild.dismiss();
			}
		});
		dialogBuild.show();
	}
	
	private void showCancelUploadDialog(){
		final TextDialogBuilder dialogBuild = new TextDialogBuilder(this);
		dialogBuild.withTitle("提示");
		dialogBuild.withMessageText("是否中止上传操作？");
		dialogBuild.withButton1Text("确定");
		dialogBuild.withButton2Text("取消");
		dialogBuild.setButton2Click(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dialogBuild.dismiss();
			}
		});
		
		// Confirming cancels the task of every listed entry, keyed by its upload URL and local
		// path, then closes without posting any result.
		dialogBuild.setButton1Click(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				List<H5FileData> datas = mAdpater.getList();
				for(H5FileData data: datas){
					FileUpload.getInstance().cancelUploadFileForH5Task(data.fileuploadUrl,data.getFilePath());
				}
				dialogBuild.dismiss();
				finish();
			}
		});
		dialogBuild.show();
	}
	
	@Override
	protected void initEvent()
	{
		
		super.initEvent();
		View.OnClickListener mOnClickListener_uploadFinish = new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				List<H5FileData> datas = mAdpater.getList();
				if(datas == null) {
					finish();
					return;
				}
				
				if(datas == null || datas.isEmpty()){
					finish();
					return ;
				}
				for(H5FileData data : datas){
					// The first entry still uploading blocks the whole finish, so no partial
					// result is ever posted.
					if(data.isUploading()){
						//如果还有文件正在上传,则不能关闭当前页面
						showWaitDialog();
						return ;
					}
				}
				JSONArray jsonArray = new JSONArray();
				for (H5FileData data : datas)
				{
					// Entries that failed or were cancelled are left out of the result.
					if (data.isUploadSuccess())
					{
						String filepath = data.getFilePath();
						if (!TextUtil.isEmpty(filepath))
						{
							JSONObject obj = new JSONObject();
							// Keeps only the last path segment as the name, e.g.
							// "/sdcard/docs/a.pdf" gives "a.pdf".
							String[] sp = filepath.split(File.separator);
							if (sp != null && sp.length > 0)
							{
								String name = sp[sp.length - 1];
								try
								{
									obj.put("fileName", name);
									obj.put("urlUpload", data.fileuploadUrl);
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
								jsonArray.put(obj);
							}
						}
					}
					
				}
				// Subscribers receive a JSONArray event only when at least one file succeeded;
				// otherwise the activity just closes.
				if (jsonArray.length() > 0)
				{
					EventBus.getDefault().post(jsonArray);
				}
				finish();
				
				
			}
		};
		
		View.OnClickListener mOnClickListener_uploadCancel = new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				List<H5FileData> datas = mAdpater.getList();
				if(datas == null) {
					finish();
					return;
				}
				
				if(datas == null || datas.isEmpty()){
					finish();
					return ;
				}
				
				for(H5FileData data : datas){
					if(data.isUploading()){
						showCancelUploadDialog();
						return ;
					}
				}
				finish();
			}
		};
		// Cancel is bound to the right button and finish to the left layout, which is wired only
		// if the base class provides it.
		mRightBtn.setOnClickListener(mOnClickListener_uploadCancel);
		
		if(mLeftLayout != null){
			mLeftLayout.setOnClickListener(mOnClickListener_uploadFinish);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id)
			{
				
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		//防止手机的返回键返回按钮
	}
}
