/*
 * Shows a person's unit (enterprise) profile as a list of contact items and opens the organization
 * screen when a department row is tapped. Loading starts from onResume and from the lazy fetchData
 * hook. With a network it requests the enterprise user info remotely and falls back to the local
 * database and caches on a non-200 result or an error; without a network it goes straight to the
 * local path. Both paths fill the shared phones list and the adapter on the main thread. The
 * subscription field guards the remote path against starting a second load and is cancelled when
 * the view is destroyed.
 */
package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.call.LazyFragment;
import cn.calnotra.adapter.ContacItemInfoAdapter;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.UserDataConvertUtil;
import cn.calnotra.view.ListViewInScroll;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.db.enter.EnterUserTableDao;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.imsdk.request.service.enterservice.GetEnterUserInfoRequest;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人资料详情  单位信息
 */
public class UserUnitDetailFragment extends LazyFragment {
    /**
     * Argument keys for the user id and enterprise id read in onCreate; a missing key makes
     * getLong return 0.
     */
    public static final String SIMBAID = "simbaid";
    public static final String ENTERID = "enterid";
    public static final String INITTIME = "userEnterInfoInitTime";

    @BindView(R.id.listview)
    ListViewInScroll listview;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.loading)
    TextView loadingText;

    /**
     * Kept between onCreateView calls so the inflated layout and its ButterKnife bindings are
     * reused until onDestroyView clears it.
     */
    protected View rootView;

    protected long simbaid;//个人simbaid
    /**
     * A value of 0 selects the personal-info branch in both loaders instead of an enterprise
     * lookup.
     */
    protected long enderid;//企业id
    private ContacItemInfoAdapter adapter;
    /**
     * Holds the items the list shows and the click handler indexes into; once it is non-empty,
     * both loaders only rebind it and skip fetching.
     */
    private List<ContacItemInfoAdapter.ContactItemInfo> phones = new CopyOnWriteArrayList<ContacItemInfoAdapter.ContactItemInfo>();
    /**
     * Last profile loaded, assigned inside the subscription callbacks.
     */
    private UserInfoBean user = null;
    private boolean isMySelf = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        simbaid = getArguments().getLong(SIMBAID);
        enderid = getArguments().getLong(ENTERID);
        // True when the shown user is the logged-in user; passed to the adapter and the item
        // converter.
        isMySelf = simbaid == GlobalVarData.getInstance().getCurrentUserId() ? true : false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and bind only on the first call, so a returning fragment keeps its existing
        // views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_unituserdetail, container, false);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    protected void initEvent() {
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // A position equal to phones.size() has no backing item, so it returns before get
            // would throw.
            if (phones == null || position == phones.size())
                return;
            ContacItemInfoAdapter.ContactItemInfo contactItemInfo = phones.get(position);
            // Only department rows with a relation navigate: with a departId and non-zero enterid
            // it opens that department, with only an enterid it opens the enterprise with an empty
            // departId, and an enterid of 0 does nothing.
            if (contactItemInfo.isDepartName && contactItemInfo.departRelationBean != null) {
                if (contactItemInfo.departRelationBean.departId != null && contactItemInfo.departRelationBean.enterid != 0) {
                    ActivityUtil.toOrganizationActivity(getActivity(), contactItemInfo.departRelationBean.departId, contactItemInfo.departRelationBean.enterid, "");
                } else if (contactItemInfo.departRelationBean.enterid != 0) {
                    ActivityUtil.toOrganizationActivity(getActivity(), "", contactItemInfo.departRelationBean.enterid, "");
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but after the first successful load the cached phones make this a
        // rebind rather than a new request.
        initRemoteData();
    }

    /**
     * 从remote获取数据
     */
    protected void initRemoteData() {
        // Offline skips the request entirely and loads from local storage.
        boolean isAvailable = NetWorkUtils.isAvailable(getActivity());
        if (isAvailable) {
            // A live subscription means a load is already running, so nothing starts.
            if (subscription == null || subscription.isUnsubscribed()) {
                LogUtils.i("simbaid=%s, enderid=%s", simbaid, enderid);
                // Data already present: a fresh adapter is built over the same phones list and no
                // request is made.
                if (phones != null && phones.size() > 0) {
                    container.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.GONE);
                    adapter = new ContacItemInfoAdapter(getActivity(), phones, false, isMySelf);
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    //从remote获取企业用户信息
                    subscription = new GetEnterUserInfoRequest().getEnterUserInfo((int) enderid, (int) simbaid)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())//从后台线程发射结果给MainThread线程观察者
                            .subscribe(enterUserInfoResult -> {
                                // Any result code other than 200 counts as failure and switches to
                                // the local loader.
                                if (enterUserInfoResult.getResultCode() != 200) {
                                    //请求未成功 从本地加载
                                    initLocalData();
                                    return;
                                }
                                List<ContacItemInfoAdapter.ContactItemInfo> itemInfoList = new ArrayList<>();
                                // For enterid 0 the remote result is not used; the profile comes
                                // from the user cache instead.
                                if (enderid == 0) {//个人信息
                                    user = UserCacheManager.getInstance().getUserInfoByUserId(simbaid);
                                    itemInfoList.addAll(UserDataConvertUtil.convertUserToItemList(user));
                                } else {//企业用户
                                    user = EnterDataMapper.transformEnterUserInfo(enterUserInfoResult.getResult());
                                    itemInfoList.addAll(UserDataConvertUtil.convertUnitUserToItemList(user, isMySelf));
                                }
                                loadingText.setVisibility(View.GONE);
                                if (itemInfoList.size() == 0) {
                                    container.setVisibility(View.GONE);
                                } else {
                                    container.setVisibility(View.VISIBLE);
                                    // Clear then addAll keeps phones matching the rows shown, so
                                    // click positions line up.
                                    phones.clear();
                                    phones.addAll(itemInfoList);
                                    if (adapter == null) {
                                        // The first adapter wraps itemInfoList while phones holds
                                        // the same items; later loads only call
                                        // notifyDataSetChanged on the existing adapter.
                                        adapter = new ContacItemInfoAdapter(getActivity(), itemInfoList, false, isMySelf);
                                        listview.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // Writes the fetched mobile back to the stored enterprise user row
                                // so the offline path can show it later.
                                updateEnterUserInfo(user);//更新本地企业用户信息
                            }, throwable -> {
                                // A failed request falls back to local data the same way a non-200
                                // code does.
                                initLocalData();//error会执行无法获取远程数据 从本地加载用户企业信息
                            });
                }
            }
        } else {
            initLocalData();
        }
    }

    /**
     * 更新企业用户本地数据
     * @param user
     */
    private void updateEnterUserInfo(UserInfoBean user) {
        // Only an existing row matched by user id and enterprise id is changed, and only its
        // mobile field; no row means nothing is written.
        EnterUserTable enterUserTable = DaoFactory.getInstance().getEnterUserDao().searchByUserIdAndEnterId(user.userid,user.enterId);
        if (enterUserTable == null) {
            return;
        }
        enterUserTable.setMobile(user.mobile);
        DaoFactory.getInstance().getEnterUserDao().update(enterUserTable);
    }

    /**
     * 从local获取数据
     */
    protected void initLocalData() {
        LogUtils.i("simbaid=%s, enderid=%s", simbaid, enderid);
        // Same shortcut as the remote path: existing items are rebound without reading storage.
        if (phones != null && phones.size() > 0) {
            container.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            adapter = new ContacItemInfoAdapter(getActivity(), phones, false, isMySelf);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // The lookup runs on the io scheduler and emits on the main thread.
            subscription = Observable.create((Observable.OnSubscribe<List<ContacItemInfoAdapter.ContactItemInfo>>) subscriber -> {
                List<ContacItemInfoAdapter.ContactItemInfo> itemInfoList = new ArrayList<>();
                if (enderid == 0) {//个人信息 userid获取个人信息
                    user = UserCacheManager.getInstance().getUserInfoByUserId(simbaid);
                    itemInfoList.addAll(UserDataConvertUtil.convertUserToItemList(user));
                } else {
                    user = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchByUserIdAndEnterId(simbaid, enderid));
                    // When the user-id lookup yields nothing, the row whose UserNumber equals
                    // simbaid in that enterprise is used, taking the first match; for example
                    // simbaid 1001 matches the row with enterId enderid and userNumber 1001.
                    if (user == null || user.userid == 0) {//通过用户id和enterid获取不到用户信息 通过enterid和用户number(=userid)重新获取
                        List<EnterUserTable> enterUserTables = EnterDaoManager.getInstance().getSession()
                                .getEnterUserTableDao().queryBuilder()
                                .where(EnterUserTableDao.Properties.EnterId.eq(enderid),
                                        EnterUserTableDao.Properties.UserNumber.eq(simbaid)).list();
                        if (enterUserTables != null && enterUserTables.size() > 0) {
                            user = EnterDataMapper.enterUserTable2Userinfo(enterUserTables.get(0));//userinfo
                        }
                    }
                    // Fills a blank enterprise name from the company cache by the user's enterId.
                    if (TextUtils.isEmpty(user.enterName)) {//本地缓存获取企业名称
                        CompanyBean companyBean = CompanyCacheManager.getInstance().getCompany(user.enterId);
                        if (companyBean != null) {
                            user.enterName = companyBean.name;
                        }
                    }
                    itemInfoList.addAll(UserDataConvertUtil.convertUnitUserToItemList(user, isMySelf));
                }
                // Emits one complete list and then completes, so onNext runs once per load.
                subscriber.onNext(itemInfoList);
                subscriber.onCompleted();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//从IOScheduler线程发射结果给MainThread线程观察者
                    .subscribe(new Subscriber<List<ContacItemInfoAdapter.ContactItemInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the loading text and list are both hidden and no retry is
                            // scheduled.
                            LogUtils.e(e);
                            loadingText.setVisibility(View.GONE);
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(List<ContacItemInfoAdapter.ContactItemInfo> list) {
                            loadingText.setVisibility(View.GONE);
                            // An empty list hides the container and leaves phones and the adapter
                            // unchanged.
                            if (list.size() == 0) {
                                container.setVisibility(View.GONE);
                            } else {
                                container.setVisibility(View.VISIBLE);
                                phones.clear();
                                phones.addAll(list);
                                if (adapter == null) {
                                   adapter = new ContacItemInfoAdapter(getActivity(), list,false,isMySelf);
                                    listview.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an in-flight load so its callbacks do not touch views after they are destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Detaches and drops the cached root so the next onCreateView inflates and binds a new
        // layout.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
            rootView = null;
        }
    }

    /**
     * Shared by both loaders; initRemoteData checks it to avoid overlapping requests.
     */
    Subscription subscription;

    @Override
    protected void fetchData() {
        // LazyFragment's fetch hook runs the same remote load as onResume, and the subscription
        // check stops a second concurrent request.
        initRemoteData();
    }
}
