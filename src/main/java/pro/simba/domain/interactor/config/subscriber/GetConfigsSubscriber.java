/*
 * Handles the configuration fetched before login: on a 200 result it clears the cached login
 * config, converts every entry into a row stamped with the result's version and queues a
 * transaction that replaces the config table. Without waiting for that write, it stores the IM
 * server host and port and the STUN address from the same rows and calls
 * OptToMainServiceTool.init. When the transaction finishes, the session listener starts the tsq
 * service and requests the user's enterprise list. A failed result throws, and onError then
 * schedules a new fetch after 500 ms with a fresh subscriber carrying the retry count.
 */
package pro.simba.domain.interactor.config.subscriber;

import android.content.Intent;
import android.os.Bundle;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.application.LoginAdressTool;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.service.TsqIntentService;
import cn.calnotra.util.SharePrefs;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.async.AsyncSession;

import pro.simba.db.person.bean.ConfigInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.exception.RetryWithDelayException;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.ConfigsResult;
import pro.simba.imsdk.handler.result.UserEntersResult;
import pro.simba.imsdk.request.service.configservice.GetConfigsRequest;
import pro.simba.imsdk.request.service.enterservice.GetUserEntersRequest;
import pro.simba.imsdk.types.ConfigInfo;
import pro.simba.utils.ConfigManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetConfigsSubscriber extends DefaultSubscriber<ConfigsResult> {

    /**
     * Guards startSnsService so the broadcast and service start happen at most once per instance;
     * each retry creates a new instance with its own flag, which starts false.
     */
    boolean startTsq = false;
    /**
     * How many delayed retries led to this subscriber; the fetch is retried at most 3 times.
     */
    int retries = 0;
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        //配置获取失败，延迟后重新获取
        if (e instanceof RetryWithDelayException && retries < 3) {
            // A new subscriber is used for each retry and carries the count forward. Example: the
            // first instance has retries 0 and its failure subscribes one with 1; the instance
            // with 3 stops, so at most four fetches run in all. Errors other than
            // RetryWithDelayException are dropped without a retry.
            GetConfigsSubscriber retry = new GetConfigsSubscriber();
            retry.retries = retries + 1;
            RxManager.getInstance().addAllSubscription(new GetConfigsRequest().getConfigs(0)
                    .delaySubscription(500, TimeUnit.MILLISECONDS).subscribe(retry));
        }
    }

    @Override
    public void onNext(ConfigsResult configsResult) {
        if (configsResult != null && configsResult.getResultCode() == 200) {
            //清除配置缓存
            ConfigManager.getInstance().clearLoginConfigCache();

            List<ConfigInfoTable> list = transFromCommonConfig(configsResult.getConfigs(), configsResult.getVersion());
            AsyncSession asyncSession = PersonDaoManager.getInstance().getSession().startAsyncSession();
            // A session of its own, so the listener hears this operation alone;
            // greenDAO calls it on its worker thread after the transaction, including when it
            // fails.
            asyncSession.setListener(operation -> {
                //配置获取完成之后，开启tsq和过滤用户的订阅
                startSnsService();
            });
            // The table is emptied and refilled inside one transaction on the async worker; the
            // code after this call runs immediately and does not wait for it. Rows sharing a
            // primary key replace one another, so the last one in the list is kept.
            asyncSession.runInTx(() -> {
                PersonDaoManager.getInstance().getSession().getConfigInfoTableDao().deleteAll();
                PersonDaoManager.getInstance().getSession().getConfigInfoTableDao().insertOrReplaceInTx(list);
            });

            // If several rows carry the im_server type, each is saved in turn and the last one
            // with a valid host:port value wins; the same holds for the STUN rows below.
            for (ConfigInfoTable configInfoTable : list) {
                if (configInfoTable != null && ConfigConstant.IM_SERVER.equals(configInfoTable.getUrlType())) {
                    saveImServer(configInfoTable);
                }
            }

            for (ConfigInfoTable configInfoTable : list) {
                if (configInfoTable != null && AotImUrlConstant.STUN_ADDR.equals(configInfoTable.getUrlType())) {
                    LoginAdressTool.setStunAddr(configInfoTable.getUrl());
                }
            }
            OptToMainServiceTool.init();

        }else{
            // Throwing here fails the stream, and onError fetches again after a delay; nothing is
            // cleared or stored on this path.
            LogUtils.e("登录前的配置获取失败");
            //抛出异常，触发延迟重试
            throw new RetryWithDelayException();
        }
    }

    /**
     * 获取tsq的token，并开启tsq
     */
    private void startSnsService() {
        //开启tsq的服务
        if (SimbaApplication.mContext.getResources()
                .getBoolean(R.bool.tsq_is_online)
                && !startTsq) {
            startTsq = true;
            //发送sns登录广播
            Intent intent = new Intent();
            intent.setAction("android.intent.action.snsLogin");
            intent.setPackage(SimbaApplication.mContext.getPackageName());
            String token = AotImCom.getInstance().getToken();
            intent.putExtra("im_token", token);
            String url = ConfigManager.getInstance().getConfigValue("aot_colleague_server_url");
            intent.putExtra("hostUrl", url);
            // Head image and sign extras are added only when an account exists; sign falls back to
            // an empty string when there is no current user or no sign.
            if (GlobalVarData.getInstance().getAccount() != null) {
                intent.putExtra("HeadUrl", GlobalVarData.getInstance().getAccount()
                        .getPicUrl());
                if (GlobalVarData.getInstance().getCurrentUser() != null
                        && GlobalVarData
                        .getInstance().getCurrentUser().sign != null) {
                    intent.putExtra(
                            "sign",
                            GlobalVarData.getInstance()
                                    .getCurrentUser().sign);
                } else {
                    intent.putExtra("sign", "");
                }
            }
            TsqIntentService.startTsq(SimbaApplication.mContext);
            SimbaApplication.mContext.sendBroadcast(intent);
            //获取用户所在企业列表，并广播给sns
            Subscription getservice = new GetUserEntersRequest().getUserEnters()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new Subscriber<UserEntersResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Failures of the enterprise-list request are swallowed, so no enterprise
                        // broadcast is sent and nothing retries.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserEntersResult userEntersResult) {

                            // The online flag is checked again here on the main thread; the array
                            // of enterprise ids built from the result is sent in a Bundle under
                            // enter_id.
                            if (SimbaApplication.mContext.getResources()
                                    .getBoolean(R.bool.tsq_is_online)) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putLongArray(
                                        "enter_id",
                                        GlobalVarData.getInstance().getEnterIdArray2(userEntersResult.getResult()));
                                intent.putExtras(bundle);
                                intent.setAction("com.quareto.enterid");
                                SimbaApplication.mContext.sendBroadcast(intent);
                            }
                        }
                    });
            RxManager.getInstance().addAllSubscription(getservice);
        }

    }

    /**
     * 保存服务器地址和端口
     */
    private void saveImServer(ConfigInfoTable configInfoTable) {
        String url = configInfoTable.getUrl();
        // Expects exactly one colon: "host:5222" stores host and port, while "host", "host:" or a
        // value with two colons splits to a length other than 2 and stores nothing. A null url
        // would throw here.
        String[] arrays = url.split(":");
        if (arrays != null && arrays.length == 2) {
            SharePrefs.voipSet(SimbaApplication.mContext, ConfigConstant.IM_SERVER_URL, arrays[0]);
            SharePrefs.voipSet(SimbaApplication.mContext, ConfigConstant.IM_SERVER_PORT, arrays[1]);
        }

    }

    /**
     * 批量转换配置
     */
    public static List<ConfigInfoTable> transFromCommonConfig(List<ConfigInfo> imTypeConfigs, int version) {

        List<ConfigInfoTable> configInfoTables = new ArrayList<>();
        // Entries that are null are skipped and order is kept; the list itself must not be null,
        // or the loop throws.
        for (ConfigInfo imTypeConfig : imTypeConfigs) {
            ConfigInfoTable configInfoTable = transFromCommonConfig(imTypeConfig, version);
            if (configInfoTable != null) {
                configInfoTables.add(configInfoTable);
            }
        }
        return configInfoTables;
    }

    /**
     * 对登录配置的转换
     */
    public static ConfigInfoTable transFromCommonConfig(ConfigInfo configInfo, int version) {
        if (configInfo == null) {
            return null;
        }
        ConfigInfoTable configInfoTable = new ConfigInfoTable();
        configInfoTable.setRemark(configInfo.getRemark());
        configInfoTable.setSid(configInfo.getSid());
        configInfoTable.setUrl(configInfo.getUrl());
        configInfoTable.setUrlType(configInfo.getUrlType());
        // Every row gets the version of the whole result, not a per-entry value.
        configInfoTable.setVersion(version);
        //生成主键
        configInfoTable.generatePrimaryKey();
        return configInfoTable;
    }
}
