/*
 * Checks runtime permissions and shows the dialogs that send the user to where a denied permission
 * can be switched on. The check methods fall back to SimbaApplication.mContext when no context is
 * passed, but show a dialog only for a context the caller supplied. Each dialog with a settings
 * button calls gotoPermission, which picks a vendor permission screen by probing the ROM and
 * otherwise opens the system app-details page. Each vendor launcher falls back to that same page
 * if starting it throws. Message helpers read app_name through SimbaApplication.mContext, so that
 * context must be set before they run.
 */
package cn.calnotra.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.dialog.custom.TextDialogBuilder;

import com.brameto.push.AndroidRomUtil;
import com.brameto.push.BuildProperties;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import pro.simba.imsdk.R;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class PermissionUtil {

	/**
	 * 联系人读写权限
	 */
	public static final String PERMISSION_WRITE_CONTACTS                  = Manifest.permission.WRITE_CONTACTS;
	public static final String PERMISSION_READ_CONTACTS                   = Manifest.permission.READ_CONTACTS;
	/**
	 * 打电话、发短信
	 */
	public static final String PERMISSION_CALL_PHONE                      = Manifest.permission.CALL_PHONE;
	public static final String PERMISSION_SEND_SMS                        = Manifest.permission.SEND_SMS;
	/**
	 * 相机、录音
	 */
	public static final String PERMISSION_CAMERA                          = Manifest.permission.CAMERA;
	public static final String PERMISSION_RECORD_AUDIO                    = Manifest.permission.RECORD_AUDIO;
	/**
	 * 文件读写  sdcard权限
	 */
	public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
	public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * A display label for message text, not a Manifest permission; it suits the permission
	 * argument of the dialog methods below, which format it into the message.
	 */
	public static final String WRITE_AND_READ_EXTERNAL_STORAGE    = "存储空间";

	/**
	 * 步数权限
	 */
	public static final String PERMISSION_BODY_SENSORS = Manifest.permission.BODY_SENSORS;

	/**
	 * 位置
	 */
	public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
	public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

	/**
	 * 通话记录
	 */
	public static final String PERMISSION_READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
	public static final String PERMISSION_WRITE_CALL_LOG = Manifest.permission.WRITE_CALL_LOG;

	/**
	 * Returns true only when READ_CALL_LOG is granted. Any exception, such as both contexts being
	 * null, is caught and printed, and the method returns false.
	 */
	public static boolean checkCallLogPermission(Context ctx, boolean isShowDialog) {
		boolean isExit = false;
		try {
			Context context = ctx;
			if (context == null){
				context = SimbaApplication.mContext;
			}
			// checkCallingOrSelfPermission passes if either the current IPC caller or this app
			// holds the permission.
			int r_code = context.checkCallingOrSelfPermission(PERMISSION_READ_CALL_LOG);
			if (r_code == PackageManager.PERMISSION_GRANTED) {
				isExit = true;
			}
			else {
				// 只有调用方传入了 context 时才弹框
				if(isShowDialog && ctx != null)
				{
					showDialog(context,getContentCalllogPermission());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExit;
	}
	
	/**
	 * Same contract as checkCallLogPermission, but a null context is guarded explicitly and
	 * returns false before any check is made.
	 */
	public static boolean checkContactPermission(Context ctx,boolean isShowDialog)
	{
		boolean isExit = false;
		Context context = ctx;
		if (context == null){
			context = SimbaApplication.mContext;
		}
		if(context == null){
			return isExit;
		}
		int r_code = context.checkCallingOrSelfPermission(PERMISSION_READ_CONTACTS);
		if (r_code == PackageManager.PERMISSION_GRANTED) {
			isExit = true;
		}
		else {
			// 只有调用方传入了 context 时才弹框
			if(isShowDialog && ctx != null){
				showDialog(context,getContentContactPermission());
			}
		}
		return isExit;
	}
	
	public static void showDialogCameraFalse(Context context){
		// The app name is read from SimbaApplication.mContext, not from the passed context, so
		// that field must be set.
		showDialog(context,"无法获取摄像头数据,请在手机应用权限管理中打开" + SimbaApplication.mContext.getString(R.string.app_name) + "的摄像头权限。");
	}
	
	private static String getContentCalllogPermission(){
		return "无法获取手机中的通话记录,请在应用权限管理中允许" + SimbaApplication.mContext.getString(R.string.app_name) +"读取通话记录。";
	}
	
	public static String getContentContactPermission(){
		return "无法获取手机中联系人,请在应用权限管理中允许" + SimbaApplication.mContext.getString(R.string.app_name) +"读取联系人信息。";
	}
	
	/**
	 * Shows a one-button informational dialog. The builder is final so the click listener can
	 * dismiss the same instance.
	 */
	public static void showDialog(Context context,String content)
	{
		final TextDialogBuilder builder = new TextDialogBuilder(context);

		builder.withTitle("提示");
		builder.withMessageText(content);
		builder.withButton1Text("我知道了");

		builder.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}
	
	public static void showAudioPermissionDialog(final  Context context)
	{
		final TextDialogBuilder builder = new TextDialogBuilder(context);

		builder.withTitle("麦克风没有声音");
		builder.withMessageText(String.format("请打开手机设置中%s的录音权限",context.getString(R.string.app_name)));

		builder.withButton1Text(cn.calnotra.activity.R.string.cancel);
		builder.withButton2Text(cn.calnotra.activity.R.string.immediately_set);

		// The dialog can't be dismissed by back or an outside touch, so the user must pick one of
		// the two buttons.
		builder.isCancelableOnTouchOutside(false).isCancelable(false);

		builder.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings screen is launched before the dialog is dismissed, while the
				// captured context is still in use.
				gotoPermission(context);
				builder.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 任何权限都可以跳转此处，统一显示
	 */
	public static void gotoPermission(Context context){
		// The checks run in order and the first matching ROM wins; a device matching none of them
		// gets the standard app-details page.
		if (AndroidRomUtil.isMIUI()) {
			gotoMiuiPermission(context);
		}
		else if(PermissionUtil.isEMUI()){
			gotoHuaweiPermission(context);
		}
		else if (AndroidRomUtil.isFlyme()){
			gotoMeizuPermission(context);
		}
		else {
			context.startActivity(getAppDetailSettingIntent());
		}
	}

	/**
	 * Detects the ROM by whether the build property ro.build.hw_emui_api_level exists. An
	 * IOException while reading properties leaves the result false.
	 */
	public static boolean isEMUI() {
		boolean isEmui = false;
		BuildProperties prop = null;
		try {
			prop = BuildProperties.newInstance();
			if(prop.getProperty("ro.build.hw_emui_api_level", null) != null){
				isEmui = true;
			}
		}
		catch (IOException e) {
		}
		return isEmui;
	}

	private static void gotoMiuiPermission(Context context) {
        // Targets an explicit component in the vendor security app and passes our package name as
        // an extra. If that activity is absent, startActivity throws, and the catch below opens
        // the generic details page.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.setComponent(componentName);
        intent.putExtra("extra_pkgname", SimbaApplication.mContext.getPackageName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(getAppDetailSettingIntent());
        }
    }

	private static void gotoMeizuPermission(Context context) {
		// Uses an implicit vendor action with a packageName extra. If nothing resolves, the
		// exception triggers the app-details fallback.
		Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("packageName", SimbaApplication.mContext.getPackageName());
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			context.startActivity(getAppDetailSettingIntent());
		}
	}

	private static final String HUAWEI_PACKAGE = "com.huawei.systemmanager";
	private static final String HUAWEI_CLASS = "com.huawei.permissionmanager.ui.MainActivity";

	private static void gotoHuaweiPermission(Context context) {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName(HUAWEI_PACKAGE, HUAWEI_CLASS);
            intent.setComponent(comp);
            context.startActivity(intent);

        } catch (Exception e) {    // 抛出异常就直接打开设置页面
            e.printStackTrace();
            context.startActivity(getAppDetailSettingIntent());
        }
	}

	/**
	 * 获取应用详情页面intent（如果找不到要跳转的界面，也可以先把用户引导到系统设置页面）
	 *
	 * @return
	 */
	private static Intent getAppDetailSettingIntent() {
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From API 9 the standard APPLICATION_DETAILS_SETTINGS action is used with a
		// "package:<name>" URI. The else branch covers older levels through the legacy
		// InstalledAppDetails component and its package-name extra.
		if (Build.VERSION.SDK_INT >= 9) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", SimbaApplication.mContext.getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName", SimbaApplication.mContext.getPackageName());
		}
		return localIntent;
	}
	
	public static void showCustomPermissionDialog(final Context context)
	{
		// Uses the platform AlertDialog with an inflated custom layout instead of
		// TextDialogBuilder. The positive button opens settings and the negative button only
		// dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(cn.calnotra.activity.R.layout.traffic_simple_dialog, null);
		
		TextView content = (TextView)view.findViewById(cn.calnotra.activity.R.id.traffic_simple_dialog_content);
		content.setText("摄像头或录音权限未打开，请尝试在手机应用权限管理中打开权限");
		builder.setView(view);
		builder.setPositiveButton(cn.calnotra.activity.R.string.immediately_set, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gotoPermission(context);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(cn.calnotra.activity.R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	public static void showCameraPermissionDialog(final Context context)
	{
		// Has no title, unlike the other TextDialogBuilder variants. It is not cancelable, and
		// button 2 opens the settings screen.
		final TextDialogBuilder builder = new TextDialogBuilder(context);	
		builder.withMessageText("摄像头或录音权限未打开，请尝试在手机应用权限管理中打开权限");
		builder.withButton1Text(cn.calnotra.activity.R.string.cancel);
		builder.withButton2Text(cn.calnotra.activity.R.string.immediately_set);
		builder.isCancelableOnTouchOutside(false).isCancelable(false);
		builder.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPermission(context);
				builder.dismiss();
			}
		});
		builder.show();
	}
	
	public static void showCommonPermissionDialog(final Context context)
	{
		final TextDialogBuilder builder = new TextDialogBuilder(context);
		builder.withTitle("提示");
		// The app name fills the single %s placeholder, so the message names the app but no
		// particular permission.
		builder.withMessageText(String.format("请打开手机设置中%s的相应权限",context.getString(R.string.app_name)));
		builder.withButton1Text(cn.calnotra.activity.R.string.cancel);
		builder.withButton2Text(cn.calnotra.activity.R.string.immediately_set);
		builder.isCancelableOnTouchOutside(false).isCancelable(false);
		builder.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PermissionUtil.gotoPermission(context);
				builder.dismiss();
			}
		});
		builder.show();
	}
	
	
	/**
	 * 
	 * @param context  
	 * @param permission 指定权限
	 */
	public static void showCommonPermissionDialog(final Context context,String permission)
	{
		final TextDialogBuilder builder = new TextDialogBuilder(context);
		builder.withTitle("权限申请");	
		// The first %s takes app_name and the second takes the caller's label, such as
		// WRITE_AND_READ_EXTERNAL_STORAGE. This dialog has no settings button.
		builder.withMessageText(String.format("请打开手机设置中%s的%s权限",context.getString(R.string.app_name),permission));
		builder.withButton1Text("我知道了");
		builder.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}
	
	
	/**
	 * show dialog with warn text about a missing permission
	 * @param  permission : permission name shown in the message, eg storage
	 */
	
	public static Dialog showWritePermissionDialog(final Activity context,String permission)
	{	
		// Builds a non-cancelable dialog whose two buttons both end the given activity. The
		// builder itself is returned as the Dialog, so callers can hold or dismiss it.
		final TextDialogBuilder builder = new TextDialogBuilder(context);
		builder.withTitle("权限申请");	
		// app_name fills the first and third %s and the permission label fills the second.
		builder.withMessageText(String.format("在设置-应用-%s-权限中开启%s权限,以正常使用%s功能",context.getString(R.string.app_name),permission,context.getString(R.string.app_name)));
		builder.withButton1Text("我知道了");
		builder.setCancelable(false);
		builder.setCanceledOnTouchOutside(false);
		builder.withButton2Text(cn.calnotra.activity.R.string.immediately_set);
		
		builder.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				// Button 1 finishes the activity, then calls killProcess on this app's own pid,
				// then UIHelper.exit.
				context.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				UIHelper.exit();
				
				// Schedules one more UIHelper.exit on the main thread 300 ms later. Any error
				// raised there is only printed.
				PublishSubject.just(0).delay(300,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
					@Override
					public void call(Object o) {
						UIHelper.exit();
					}
				}, new Action1() {
					@Override
					public void call(Object o) {
						((Throwable) o).printStackTrace();
					}
				});
			}
		});
		builder.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings screen is started before finish, because the Activity is the
				// context used for startActivity.
				PermissionUtil.gotoPermission(context);
				context.finish();
				builder.dismiss();
				UIHelper.exit();
			}
		});
		builder.show();
		return builder;
	}
	
	
	/**
	 * Returns true for an empty list and on API levels below M, where nothing is checked.
	 * Otherwise it stops at the first denied permission and returns false.
	 */
	public static  boolean selfPermissionGranted(Context context, String... permissions) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = getTargetSdkVersion(context);
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    // When targeting M or above, Context.checkSelfPermission reflects the runtime
                    // grant state directly.
                    result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                    if (!result)
                        return false;
                }
            } else {
                for (String permission : permissions) {
                    // For apps targeting below M, PermissionChecker also consults app-ops. This
                    // matters because such apps are reported as granted by checkSelfPermission
                    // even when the user has revoked the permission.
                    result = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
                    if (!result)
                        return false;
                }
            }
        }
        return result;
    }

	public static int getTargetSdkVersion(Context context) {
		// The default of 1 is returned if the package lookup fails, which sends
		// selfPermissionGranted down the PermissionChecker branch.
		int targetSdkVersion = 1;
		try {
			final PackageInfo info =
					context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0);
			targetSdkVersion = info.applicationInfo.targetSdkVersion;
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return targetSdkVersion;
	}
}
