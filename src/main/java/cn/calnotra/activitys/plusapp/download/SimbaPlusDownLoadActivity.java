/*
 * Opens a titled screen that hosts PlusDownLoadFragment and passes it the package details of one
 * H5 app. The details arrive either as separate intent extras or packed as a JSON string in the
 * urlType extra. initData unpacks whichever form was used, then initFragment copies the values
 * into the fragment's arguments. The public static starters build the matching intent, and the
 * same key constants serve both the extras and the JSON fields.
 */
package cn.calnotra.activitys.plusapp.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.TextUtil;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载h5js
 */
public class SimbaPlusDownLoadActivity extends SimbaHeaderActivity {

    /**
     * These keys name the intent extras. For url, verson and md5 they are also the field names
     * inside the urlType JSON. The fragment reads the same spellings as literal strings.
     */
    public final static String URLTYPE = "urlType";
    public final static String URL = "url";
    public final static String VERSON = "verson";
    public final static String MD5 = "md5";
    public final static String PARAM = "param";
    public final static String APPID = "appId";
    public final static String APPNAME = "appName";
    public final static String MAPPARAM = "mapParam";
    String appName;
    String urlType;
    String zipUrl;
    String appId;
    String version;
    String md5;
    Map<String, String> mapParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simba_plus_down_load);
        initComponent();
        initData();
        // initData must run before initView, which puts appName in the title.
        initView();
        initEvent();
        initFragment();
    }

    private void initFragment() {
        // After recreation the fragment is already in the container, so it is kept with its saved
        // arguments rather than replaced by a new instance with fresh ones.
        PlusDownLoadFragment fragment = (PlusDownLoadFragment) getSupportFragmentManager().findFragmentById(R.id.layout_contain);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (fragment == null) {
            fragment = new PlusDownLoadFragment();
            ft.replace(R.id.layout_contain, fragment);
            Bundle bundle = new Bundle();
            bundle.putString("appName", appName);
            bundle.putString("urlType", urlType);
            bundle.putString("appId", appId);
            bundle.putString("url", zipUrl);
            bundle.putString("md5", md5);
            bundle.putString("verson", version);
            bundle.putSerializable("mapParam", (Serializable) mapParam);
            fragment.setArguments(bundle);
        }
        // The transaction is committed even when nothing was added. commitAllowingStateLoss avoids
        // an exception if the activity state has already been saved.
        ft.commitAllowingStateLoss();
    }


    private void initData() {
        urlType = getIntent().getStringExtra(URLTYPE);
        // With no urlType the three package fields come straight from the extras; otherwise they
        // are filled from its JSON below.
        if (TextUtil.isEmpty(urlType)) {
            zipUrl = getIntent().getStringExtra(URL);
            version = getIntent().getStringExtra(VERSON);
            md5 = getIntent().getStringExtra(MD5);
        }
        appName = getIntent().getStringExtra(APPNAME);
        appId = getIntent().getStringExtra(APPID);
        mapParam = (Map<String, String>) getIntent().getSerializableExtra(MAPPARAM);

        if (!TextUtil.isEmpty(urlType)) {
            try {
                JSONObject jsonObject = new JSONObject(urlType);
                zipUrl = JsonObjecthelper.getString(jsonObject, URL);
                version = JsonObjecthelper.getString(jsonObject, VERSON);
                md5 = JsonObjecthelper.getString(jsonObject, MD5);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        mTitleText.setText(appName);
        mBackText.setVisibility(View.GONE);
    }

    public static void startSimbaPlusDownLoadActivity(Context context, String url, String appId, String version, Map<String, String> mapParam) {
        // Passes empty urlType, appName and md5, so the extras path is used, the title is empty
        // and the fragment skips the MD5 check.
        startSimbaPlusDownLoadActivity(context, "", appId, "", mapParam, url, version, "");
    }

    public static void startSimbaPlusDownLoadActivity(Context context, String urlType,
                                                      String appId, String appName, Map<String, String> mapParam,
                                                      String url, String version, String md5) {
        // With a null context the call does nothing and no screen opens.
        if (context != null) {
            Intent intent = new Intent(context, SimbaPlusDownLoadActivity.class);
            intent.putExtra(URLTYPE, urlType);
            intent.putExtra(APPID, appId);
            intent.putExtra(APPNAME, appName);
            intent.putExtra(MAPPARAM, (Serializable) mapParam);

            intent.putExtra(URL, url);
            intent.putExtra(VERSON, version);
            intent.putExtra(MD5, md5);

            context.startActivity(intent);
        }
    }
}
