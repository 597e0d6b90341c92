/*
 * Shows a fixed catalogue of file categories: onCreate builds seven rows of titles, items and a
 * blank spacer, hands them to MineFileCatalogAdapter, and wires a click listener. A click first
 * requests the two external storage permissions through RxPermissions; only when both are granted
 * does it read the clicked row's click type and open another screen through ActivityUtil or an
 * Intent. The order in onCreate matters: the list must exist before initComponentValue fills it,
 * and initComponent must find listView before the adapter and listener are set. The latest
 * permission Subscription is kept in a field and cancelled in onDestroy.
 */
package cn.calnotra.activitys.minefile;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.offlinefile.DownLoadFilesActitivty;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.PermissionUtil;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class MineFileCatalogActivity extends SimbaHeaderActivity{

    ListView listView;

    List<MineFileCatalogBean> mListBean;//listview 内容

    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minefilecatalog);
        mListBean=new ArrayList<MineFileCatalogBean>();
        initComponent();
        initComponentValue();
        initEvent();
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();

        // Rows sit at positions 0 to 6 in this order. Title and spacer rows carry click type 0,
        // which reaches the switch's default branch, so tapping them opens nothing. Every row
        // passes imgRes 0, which the adapter treats as no icon.
        mListBean.add(new MineFileCatalogBean(0,"群组文件",MineFileCatalogBean.TYPE_TITLE,0));
        mListBean.add(new MineFileCatalogBean(0,"共享空间",MineFileCatalogBean.TYPE_ITME,MineFileCatalogBean.CLICKTYPE_SHARE_GROUP));
        mListBean.add(new MineFileCatalogBean(0,"群聊来往文件",MineFileCatalogBean.TYPE_ITME,MineFileCatalogBean.CLICKTYPE_OFFLINE_DEP_GROUP));
        mListBean.add(new MineFileCatalogBean(0,"",MineFileCatalogBean.TYPE_EMPTY,0));
        mListBean.add(new MineFileCatalogBean(0,"私聊文件",MineFileCatalogBean.TYPE_TITLE,0));
        mListBean.add(new MineFileCatalogBean(0,"我发出的文件",MineFileCatalogBean.TYPE_ITME,MineFileCatalogBean.CLICKTYPE_OFFLINE_SEND));
        mListBean.add(new MineFileCatalogBean(0,"我接收的文件",MineFileCatalogBean.TYPE_ITME,MineFileCatalogBean.CLICKTYPE_OFFLINE_REC));

        // The adapter returns each row's position as its id, so the click handler can use id
        // directly as an index into this same list.
        listView.setAdapter(new MineFileCatalogAdapter(mListBean,this));

        setTitle("我的文件");
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        listView=(ListView) findViewById(R.id.minefilecatalog_lv_);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        listView.setOnItemClickListener((adapterView,view,postion,id)->{
            // An id of -1 is not a valid index into mListBean, so it is dropped before the lookup
            // below.
            if(id==-1){
                return;
            }

            int r = (int)id;
            // Each click replaces this field, so onDestroy can only cancel the most recent
            // request.
            subscription = new RxPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // All requested permissions are granted
                            MineFileCatalogBean bean=mListBean.get(r);
                            // Example: tapping position 2 (群聊来往文件) gives
                            // CLICKTYPE_OFFLINE_DEP_GROUP, value 5, which opens the offline files
                            // screen with 6. Sent and received files pass 4 and 5, and the group
                            // share space passes 2.
                            switch (bean.getClickType()){
                                case MineFileCatalogBean.CLICKTYPE_SHARE_DEP:
                                    ActivityUtil.toAllShareSpaceActivity(getActivity(),0,"",1);
                                    break;
                                case MineFileCatalogBean.CLICKTYPE_SHARE_GROUP:
                                    ActivityUtil.toAllShareSpaceActivity(getActivity(),0,"",2);
                                    break;
                                case MineFileCatalogBean.CLICKTYPE_OFFLINE_SEND:
                                    ActivityUtil.toFriendOfflineFilesActitivty(getActivity(),0,4);
                                    break;
                                case MineFileCatalogBean.CLICKTYPE_OFFLINE_REC:
                                    ActivityUtil.toFriendOfflineFilesActitivty(getActivity(),0,5);
                                    break;
                                case MineFileCatalogBean.CLICKTYPE_OFFLINE_DEP_GROUP:
                                    ActivityUtil.toFriendOfflineFilesActitivty(getActivity(),0,6);
                                    break;
                                case MineFileCatalogBean.CLICKTYPE_OFFLINE_DOWN:
                                    Intent intent=new Intent(getActivity(), DownLoadFilesActitivty.class);
                                    getActivity().startActivity(intent);
                                    break;
                                default:
                                    break;
                            }

                        } else {
                            // If either permission is denied, the common permission dialog is
                            // shown and no screen opens.
                            PermissionUtil.showCommonPermissionDialog(this);
                        }
                    }, throwable -> {throwable.printStackTrace();});



        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending permission result from reaching the callback after the
        // activity is gone.
        unSubscription();
    }

    public void unSubscription() {
        // subscription is null until the first click, and the isUnsubscribed check skips a request
        // that has already finished or been cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
