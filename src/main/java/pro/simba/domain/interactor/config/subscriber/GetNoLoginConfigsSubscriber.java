/*
 * Handles the result of the pre-login config fetch. On a non-null result with code 200, onNext
 * sets the global "config received" flag and converts the server entries into ConfigInfoTable
 * rows. It replaces the config table with those rows in an asynchronous transaction, and applies
 * selected entries to shared preferences and the SDK: IM server host and port, conference caller
 * id, update URL and VoIP address. It then starts a latest-version request. The static
 * parseConfigResult does the same flag, table and IM server/caller id steps without the
 * result-code check or the VoIP and update handling, and both paths share the conversion helpers.
 */
package pro.simba.domain.interactor.config.subscriber;

import cn.calnotra.application.LoginAdressTool;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SystemSetSharePrefs;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotSDKApplicationLogic;
import pro.simba.db.common.bean.ConfigInfoTable;
import pro.simba.db.common.manager.AccountDaoManager;
import pro.simba.imsdk.handler.result.ConfigsResult;
import pro.simba.imsdk.request.service.configservice.GetLatestVersionRequest;
import pro.simba.imsdk.types.ConfigInfo;
import pro.simba.imsdk.util.gson.GsonUtil;

import rx.Subscriber;

/**
 * 登陆之前获取配置信息(getConfigs)的订阅者
 */
public class GetNoLoginConfigsSubscriber extends Subscriber<ConfigsResult>{

	@Override
	public void onCompleted() {
		
	}

	@Override
	public void onError(Throwable e) {
		// On error the failure is only logged, so the received flag, the table and the preferences
		// keep whatever values they had.
		LogUtils.i("获取登录前配置:onError:e=" + e.getMessage());
		e.printStackTrace();
	}

	@Override
	public void onNext(ConfigsResult configsResult) {
		// Only a non-null result with code 200 is applied; every other result falls through to the
		// log in the else branch.
		if(configsResult != null && configsResult.getResultCode() == 200){
			//设置已回调前配置的标识为true
			GlobalVarData.getInstance().setGetNoLoginConfig(true);
			// Every row gets the result's single version number, and null entries are dropped by
			// the converter.
			final List<ConfigInfoTable> list = transFromCommonConfig(configsResult.getConfigs(), configsResult.getVersion());

			//更新数据库
			AccountDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
				// Delete and insert run in one transaction, so the table ends up holding exactly
				// this result's rows; the session is asynchronous, so the code below does not wait
				// for it.
				@Override
				public void run() {
					//先清空
					AccountDaoManager.getInstance().getSession().getConfigInfoTableDao().deleteAll();
					//再插入
					AccountDaoManager.getInstance().getSession().getConfigInfoTableDao().insertOrReplaceInTx(list);
				}
			});

			//遍历配置，处理配置
			String voipTcpAddress = null;
			// Both VoIP addresses are only collected in the loop and applied after it; if several
			// entries share a type, the last one's URL wins.
			String voipAddress = null;
			// The loop reads the in-memory list, not the table, so it does not depend on when the
			// asynchronous write finishes.
			for (ConfigInfoTable configInfoTable : list) {
				// Each entry matches at most one type; entries of any other type are stored in the
				// table but otherwise ignored.
				if(configInfoTable != null && "im_server".equals(configInfoTable.getUrlType())){
					saveImServer(configInfoTable);
				}else if(configInfoTable != null&& "aot_audioconference_caller_id".equals(configInfoTable.getUrlType())){
					SharePrefs.voipSet(SimbaApplication.mContext, "aot_audioconference_caller_id", configInfoTable.getUrl());
				}else if (configInfoTable != null&& AotImUrlConstant.VOIP_TCP_ADDR.equals(configInfoTable.getUrlType())){
					voipTcpAddress = configInfoTable.getUrl();
				}else if (configInfoTable != null&& AotImUrlConstant.VOIP_ADDR.equals(configInfoTable.getUrlType())){
					voipAddress = configInfoTable.getUrl();
				}else if(configInfoTable != null&& "android_update_server_url".equals(configInfoTable.getUrlType())){//处理app更新地址
					// Unlike the other entries, the update URL is written with SharePrefs.set
					// rather than voipSet.
					SharePrefs.set(SimbaApplication.mContext, "android_update_server_url", configInfoTable.getUrl());
				}
			}

			//配置获取完成后,检查更新
			checkVerisonUpdate();

			//根据配置中的tcp/udp语音地址是否为空初始化默认的语音服务器地址
			initSharePreferenceVOIPAddressByConfigInfoDB(voipTcpAddress, voipAddress);
		}else{
			LogUtils.e("登录前的配置获取失败," + GsonUtil.toString(configsResult));
		}

	}

	/**
	 * 检查更新
	 */
	private void checkVerisonUpdate(){
		String appVersion = PackUtils.getVersionName(SimbaApplication.mContext);
		// The installed version name is handed to GetLatestSubscriber, which receives the
		// latest-version response.
		new GetLatestVersionRequest().getLatestVersion("").subscribe(new GetLatestSubscriber(appVersion));
	}

	/**
	 * 根据config表格中是否有voip地址配置信息初始化sp
	 */
	private void initSharePreferenceVOIPAddressByConfigInfoDB(String voipTcpAddress,String voipAddress){
		//已自定义voip地址时不进入下面逻辑
		if(!LoginAdressTool.getCustomVoIpLoginAddress()) {
			//如果非自定义
			//配置表中tcp地址有不为null情况
			if (!TextUtil.isEmpty(voipTcpAddress)) {
				// TCP takes precedence: with a TCP address "a" and a UDP address "b", "a" is used,
				// the TCP flag is set and RTP encryption is switched off.
				LoginAdressTool.setVoipLoginAddr(voipTcpAddress);
				LoginAdressTool.setIsEmployTcpVoip(true);
				SystemSetSharePrefs.setRtpEncrypt(false, "");
			} else if (!TextUtil.isEmpty(voipAddress)) {//配置表中udp地址有不为null情况
				// The UDP address is used only when the TCP address is empty.
				LoginAdressTool.setVoipLoginAddr(voipAddress);
				LoginAdressTool.setIsEmployTcpVoip(false);
			} else {//配置表中voip地址未返回,还原
				// With neither address present, the login address is reset to empty and TCP is
				// turned off.
				restoreSharePreferenceVoIPAddress();
			}
		}
	}

	/**
	 * 还原voip地址
	 */
	private void restoreSharePreferenceVoIPAddress() {
		LoginAdressTool.setVoipLoginAddr("");
		LoginAdressTool.setIsEmployTcpVoip(false);
	}

	/**
	 * 解析config信息
	 */
	public static void parseConfigResult(ConfigsResult configsResult){
		//设置已回调前配置的标识为true
		GlobalVarData.getInstance().setGetNoLoginConfig(true);
		// Unlike onNext there is no result-code check here, so configsResult and its config list
		// must be non-null; VoIP addresses, the update URL and the version check are not handled
		// on this path.
		final List<ConfigInfoTable> list = transFromCommonConfig(configsResult.getConfigs(), configsResult.getVersion());

		//更新数据库
		AccountDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
			@Override
			public void run() {
				//先清空
				AccountDaoManager.getInstance().getSession().getConfigInfoTableDao().deleteAll();
				//再插入
				AccountDaoManager.getInstance().getSession().getConfigInfoTableDao().insertOrReplaceInTx(list);
			}
		});

		//遍历配置，处理配置
		for (ConfigInfoTable configInfoTable : list) {
			// Only the IM server and the caller id are applied on this path.
			if(configInfoTable != null && "im_server".equals(configInfoTable.getUrlType())){
				saveImServer(configInfoTable);
			}else if(configInfoTable != null&& "aot_audioconference_caller_id".equals(configInfoTable.getUrlType())){
				SharePrefs.voipSet(SimbaApplication.mContext, "aot_audioconference_caller_id", configInfoTable.getUrl());
			}
		}
	}

	/**
	 * 存储IM服务器地址
	 */
	private static void saveImServer(ConfigInfoTable configInfoTable){
		// The URL must be non-null; split drops trailing empty strings, so "host:" yields a single
		// part.
		String [] arrays = configInfoTable.getUrl().split(":");

		// Exactly two parts are required: "host:5222" gives "host" and "5222", while a URL with no
		// colon or with two (such as "a:b:c") skips all three writes.
		if(arrays != null && arrays.length == 2){
			//保存im服务器地址
			SharePrefs.voipSet(SimbaApplication.mContext, "im_server_url", arrays[0]);
			//保存IM服务器port
			SharePrefs.voipSet(SimbaApplication.mContext, "im_server_port", arrays[1]);
			// The port is saved as its raw string, but the SDK receives it after conversion by
			// RegexUtils.getInt.
			AotSDKApplicationLogic.getInstance().initImServiceHost(arrays[0], RegexUtils.getInt(arrays[1]));
		}
	}

	/**
	 * 将列表转换为表中的类型
	 */
	public static List<ConfigInfoTable> transFromCommonConfig(List<ConfigInfo> list,int version){
		ArrayList<ConfigInfoTable> arrayList = new ArrayList<>();
		// The input list must be non-null; an empty list yields an empty result.
		for(ConfigInfo info : list){
			ConfigInfoTable configInfoTable = transFromCommonConfig(info, version);
			if(configInfoTable != null)
				arrayList.add(configInfoTable);
		}
		return arrayList;
	}

	/**
	 * ConfigInfo转换成表中的类型
	 */
	public static ConfigInfoTable transFromCommonConfig(ConfigInfo configInfo,int version){
		// A null entry yields null, which the list overload filters out.
		if(configInfo == null)
			return null;
		ConfigInfoTable configInfoTable = new ConfigInfoTable();

		configInfoTable.setRemark(configInfo.getRemark());
		configInfoTable.setSid(configInfo.getSid());
		configInfoTable.setUrl(configInfo.getUrl());
		configInfoTable.setUrlType(configInfo.getUrlType());
		configInfoTable.setVersion(version);

		// The key is generated only after every field, version included, has been copied onto the
		// row.
		configInfoTable.generatePrimaryKey();

		return configInfoTable;
	}

}
