/*
 * Decides whether to prompt for an update described by an AppVersion, and builds the prompt. A
 * static counter of open dialogs, shared with UpdateDownloadCallback, lets a new prompt appear
 * only while none is open. A per-version timestamp limits automatic prompts to one per day. The
 * listener hears hasUpdate or noHasUpdate, and the buttons either record a snooze or ask
 * UpdateAgent to start the download.
 */
package cn.brameto.versionUpdate.baidu;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.brameto.versionUpdate.UpdateAgent;
import cn.brameto.versionUpdate.dialog.VersionUpdateDialog;
import cn.brameto.versionUpdate.listener.UpdateListener;
import cn.brameto.versionUpdate.module.AppVersion;

import com.white.progressview.Utils;

import java.util.concurrent.atomic.AtomicInteger;

public class MyCPCheckUpdateCallback {
	
    public Context context;
    public UpdateListener updateListener;
    
    boolean manual;
    private String changeLog;
    private boolean isForceUpdate;
    private static final String TAG = MyCPCheckUpdateCallback.class.getName();
    
    private VersionUpdateDialog dialog;
    
    /**
     * Raised when a prompt or progress dialog opens and lowered by their dismiss listeners; reset
     * to 0 on errors, or when a prompt is skipped after raising it.
     */
    public static AtomicInteger show = new AtomicInteger(0);

    private static long preTiem = 0;

    public MyCPCheckUpdateCallback(UpdateListener updateListener, Context context, boolean isForceUpdate,boolean manual) {
        this.updateListener = updateListener;
        this.context = context;
        this.isForceUpdate = isForceUpdate;
        this.manual = manual;
    }
    
    public MyCPCheckUpdateCallback(UpdateListener updateListener, Context context, boolean isForceUpdate,String changeLog,boolean manual) {
        this.updateListener = updateListener;
        this.context = context;
        this.isForceUpdate = isForceUpdate;
        this.changeLog = changeLog;
        this.manual = manual;     
    }
    
    public MyCPCheckUpdateCallback(UpdateListener updateListener, Context context) {
        this.updateListener = updateListener;
        this.context = context;
    }
    
    /**
     * Key for the snooze timestamp: UpdateAgent.newVersion, or the latest version if that is
     * empty.
     */
    String version;
    
    /**
     * A null appVersion fails inside, and the outer handler only prints the exception, so the
     * listener hears nothing.
     */
    public synchronized void onCheckUpdateCallback(final AppVersion appVersion) {
        try {
        	// The class lock serialises every instance, since each update call creates a new one.
        	// Unless forced or manual, nothing happens, not even a listener call, when under 24
        	// hours (86,400,000 ms) have passed since the time stored under
        	// UpdateAgent.newVersion.
        	synchronized(MyCPCheckUpdateCallback.class){
        		//不是用户主动操作的，需要1天内限制提醒一次
        		if(isForceUpdate || manual || System.currentTimeMillis() - Utils.getInterval(context, UpdateAgent.newVersion, 0) >= 24*60*60*1000){
        				if (appVersion.isHasUpdate()) {

        					Log.e("11", "有新的版本更新"+show.get() + "," + (System.currentTimeMillis() - preTiem > 5 * 60 * 1000));

        					if(show.get() == 0 ){ //当前没有显示对话框时才弹出更新对话框

        						try{
        							if(updateListener != null)  //容错处理，回调为空
        								updateListener.hasUpdate();

        							// A manual, non-forced request during a download only shows a
        							// toast. The counter has not been raised yet, so returning
        							// here leaves it unchanged.
        							if(UpdateAgent.getInstance().isDownLoading() && !isForceUpdate && manual){  
        								new Handler().post(new Runnable() {
        									@Override
        									public void run() {
        										Toast.makeText(context, "后台已在下载更新，请稍后", Toast.LENGTH_SHORT).show();
        									}
        								});
        								return ;
        							}

        							// Raised before building the dialog so a concurrent call sees
        							// it as open.
        							show.addAndGet(1); //原子性+1
        							preTiem = System.currentTimeMillis();

        							dialog = new VersionUpdateDialog(context);
        							dialog.setVersion(appVersion.getLatestVersion());
        							// A caller-supplied change log takes precedence over the HTML
        							// update content.
        							if (!TextUtils.isEmpty(changeLog))
        								dialog.setDesc(changeLog);
        							else
        								dialog.setDesc(Html.fromHtml(appVersion.getUpdateContent()));
        							version = UpdateAgent.newVersion;
        							if(TextUtils.isEmpty(version))
        								version = appVersion.getLatestVersion();

        							// The forced prompt has no Later button; it only starts the
        							// download, unless one is already running.
        							if (isForceUpdate) { //强制更新  
        								dialog.setTitle("强制更新");
        								dialog.setFoceText("本次升级涉及重要更新，需在升级后使用");
        								dialog.setButText2("下载更新", new View.OnClickListener() {

        									@Override
        									public void onClick(View v) {
        										dialog.dismiss();
        										dialog.setCanceledOnTouchOutside(false);
        										dialog.setCancelable(false);

        										if(UpdateAgent.getInstance().isDownLoading()){
        											new Handler().post(new Runnable() {
        												@Override
        												public void run() {
        													Toast.makeText(context, "后台已在下载更新，请稍后", Toast.LENGTH_SHORT).show();
        												}
        											});
        										}else
        											UpdateAgent.getInstance().startDownload(context, appVersion);


        									}
        								});
        							}else {//非强制更新

        								// Automatic prompts are snoozed per version for a day. For
        								// example, Later pressed at time T stores T, and a call at
        								// T plus 3 hours returns here. The counter is reset
        								// because it was raised above and no dialog will be
        								// dismissed.
        								if(!manual && System.currentTimeMillis() - Utils.getInterval(context, version, 0) < 24*60*60*1000){  //如果说不是手动更新，并且已经提醒过用户的话，就不再提醒用户了  新版本号
        									show.set(0);  //重置对话框计数
        									return ;
        								}
        								dialog.setCanceledOnTouchOutside(false);
        								dialog.setCancelable(false);
        								dialog.setTitle("新版本更新");
        								dialog.setButText1("稍后", new View.OnClickListener() {
        									@Override
        									public void onClick(View v) {
        										dialog.dismiss();
        										// Stores the snooze time under the same version key
        										// checked above.
        										Utils.setInterval(context, version, System.currentTimeMillis());

        									}
        								});
        								dialog.setButText2("下载更新", new View.OnClickListener() {

        									@Override
        									public void onClick(View v) {

        										dialog.dismiss();

        										if(UpdateAgent.getInstance().isDownLoading()){
        											new Handler().post(new Runnable() {
        												@Override
        												public void run() {
        													Toast.makeText(context, "后台已在下载更新，请稍后", Toast.LENGTH_SHORT).show();
        												}
        											});

        										}else
        											UpdateAgent.getInstance().startDownload(context, appVersion);

        									}
        								});
        							}
        							// Every dismissal, by either button, lowers the counter.
        							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        								@Override
        								public void onDismiss(DialogInterface arg0) {
        									show.addAndGet(-1); //原子性-1  更新提醒对话框已关闭
        								}
        							});


        							dialog.superShow();

        						}catch (Exception e) {
        							e.printStackTrace();
        							// A failure while building or showing the dialog resets the
        							// counter so that later prompts are not blocked.
        							show.set(0);
        						}

        					}else {
        						// With a dialog already open, the listener still hears of the
        						// update, but no second prompt appears.
        						if(updateListener != null)
        							updateListener.hasUpdate();  //倾听者用户作出相应操作
        						Log.e("11", "对话框已经弹出来了");
        					}

        				} else {
        					if(updateListener != null)
        						updateListener.noHasUpdate();
        					Log.i(TAG, "\n no update.");
        				}
        		}
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
