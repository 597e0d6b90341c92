/*
 * Runs the workbench tab: a browser fragment whose header title opens a dropdown of the user's
 * organizations and whose page comes from a per-organization URL cache. handleManyOrg reads
 * organizations from the enterprise DAO into the GlobalVarData singleton, then sets the title, the
 * arrow icon and the list adapter, and may call reload. reload queues openUrl, which picks an
 * enterId from currentCompany or the global current id and opens that organization's page in a new
 * tab. Choosing a row in the dropdown loads the page through setEnterParam instead. EventBus
 * events rerun the loading, reload the page or call the page's JavaScript refresh; currentCompany
 * and mBoolweb are the state these paths share.
 */
package cn.calnotra.activitys.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.ChangeEnterWorkPageEvent;
import cn.calnotra.activitys.event.ImLoginEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.activitys.fragment.BaseBrowserFragment;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.EnterConfigUrlCache;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.EventBusUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.CommonGuidePopup2;
import cn.calnotra.view.FunPopup;

import com.apkfuns.logutils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.utils.mapper.EnterMapper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 工作台
 *
 */

public class AppFragment extends BaseBrowserFragment{
	/**
	 * Tag returned by getFragmentTag.
	 */
	public final static String TAG = "APP";
	/**公司列表相关控件 */
	private LinearLayout mCompanyLayout;
	private ListView mCompanyList;
	/**
	 * Organization whose page is shown. It is set from the default organization, from a row click,
	 * or from a sync event; null or an enterId of 0 makes openUrl and onResume fall back to global
	 * values.
	 */
	CompanyBean currentCompany;
	
	CompanyAdapter mCompanyAdapter;

	/** 是否显示网页（单位列表收起） */
	boolean mBoolweb = true;
	private ProgressBar mProgressBar;
	/**
	 * Kept so hide() can cancel the delayed guide popup.
	 */
	private Subscription subscription;
    /**
     * Makes the IM-login reload happen only once per fragment instance.
     */
    boolean firstInit = false;
	public static AppFragment newInstance() {
		AppFragment fragment = new AppFragment();
		return fragment;
	}

	/**
	 * The guide flag is read on a computation thread and cleared at once, so the guide shows at
	 * most once. After a one-second sleep the result goes to the main thread, where the popup is
	 * anchored to the header at offset (0, -15). A failure to build or show the popup is printed
	 * and ignored.
	 */
	private void showGuide() {
		addSubscribe(subscription = Observable.defer(new Func0<Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call() {
				boolean bool = SharePrefs.getBoolGuideOrgChange();
				Observable<Boolean> observable ;
				if (bool) {
					SharePrefs.setBoolGuideOrgChange(false);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					observable = Observable.just(bool);
				} else {
					observable = Observable.just(false);
				}
				return observable;
			}
		}).subscribeOn(Schedulers.computation())
		  .observeOn(AndroidSchedulers.mainThread())
		  .subscribe(new Action1<Boolean>() {
	             @Override
	             public void call(Boolean aBoolean) {
	             	if (aBoolean) {
						try {
							new CommonGuidePopup2(getActivity(), mHeaderView, getString(R.string.guide_orgchange)).show(0, -15);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
	             }
	         }

	              , new Action1<Throwable>() {
	                 @Override
	                 public void call(Throwable throwable) {
	                 	throwable.printStackTrace();
	                 }
	             }));
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	/**
	 * Cancels a pending guide so it cannot pop up after the tab is left.
	 */
	public void hide(){
		//取消引导订阅
		if (subscription != null &&!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_app, container, false);
		initComponent(view);
		initEvent();
		
        // Code 7 is one of the codes that make handleManyOrg load the organization list, so the
        // list is read as soon as the view exists.
        handleManyOrg(7);

		ButterKnife.bind(this, view);

		return view;
	}



	/**
	 * Codes 6, 7 and 17 reload the list from the database; 16 applies the saved default
	 * organization; any other code does nothing. No scheduler is set, so the query and the UI
	 * updates run on the caller's thread, which is the main thread for the event handlers,
	 * onResume and onCreateView here.
	 */
	private void handleManyOrg(int orgLoadStateEvent) {
		switch (orgLoadStateEvent) {
		case 6:
		case 7:
		case 17:
			addSubscribe(Observable.create(new Observable.OnSubscribe<List<CompanyBean>>() {
				@Override
				public void call(Subscriber<? super List<CompanyBean>> subscriber) {
					List<CompanyBean> companyList = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchAll());
					subscriber.onNext(companyList);
					subscriber.onCompleted();
				}
			}).subscribe(new Subscriber<List<CompanyBean>>(){
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
				}

				@Override
				public void onNext(List<CompanyBean> companyBeen) {
					GlobalVarData.getInstance().setCompanyList(companyBeen);
					//通过广播发送机构id列表
				    if(SimbaApplication.mContext.getResources().getBoolean(R.bool.tsq_is_online)){
					     Intent enterintent = new Intent();
					     Bundle bundle = new Bundle();
 		                 bundle.putLongArray("enter_id", getEnterIdArray(companyBeen));
 		                 enterintent.putExtras(bundle);
 		                 enterintent.setAction("com.quareto.enterid");
 		                 SimbaApplication.mContext.sendBroadcast(enterintent);
					    }
					
					if (companyBeen.size() > 0) {
						//数据大于0，判断标题是否显示机构
						LogUtils.i("orgLoadStateEvent:"+orgLoadStateEvent);
						// With no default yet, the first organization in the list becomes the
						// default.
						if (!GlobalVarData.getInstance().isDefaultCompanyExist()) {
							GlobalVarData.getInstance().setDefaultCompany(companyBeen.get(0));
						}

						if (GlobalVarData.getInstance().getDefaultCompany() != null
								&& GlobalVarData.getInstance().getDefaultCompany().enterId != 0) {
							// A chosen organization keeps its title only when there are several
							// organizations. Otherwise currentCompany is reset to the default; for
							// example, a one-item list always shows the default's name.
							if(currentCompany != null && companyBeen.size() != 1){
								mTitleText.setText(GlobalVarData.getInstance().getCurrentCompany().getName());
							}else{
								currentCompany =  GlobalVarData.getInstance().getDefaultCompany();
								mTitleText.setText(GlobalVarData.getInstance().getDefaultCompany().getName());
							}
							// The down arrow appears only when there is more than one
							// organization, which matches the two-or-more check in the title click
							// handler.
							if (GlobalVarData.getInstance().getCompanyList().size() > 1) {
								UIUtils.setTvDirectionImg(getActivity(),mTitleText,R.drawable.i_icon_down, 2);
							}else{
								mTitleText.setCompoundDrawables(null, null, null, null);
							}

							// 获取默认机构
							long enterid = SharePrefs.getDefaultOrg(GlobalVarData.getInstance().getCurrentUserId());
							if (enterid == 0) {
								enterid = currentCompany.enterId;
							}

						} else {
							mTitleText.setText(R.string.appactivity_bench);
						}
					} else {
						mTitleText.setText(R.string.appactivity_bench);
					}

					if (GlobalVarData.getInstance().getCompanyList() != null) {
						int size = GlobalVarData.getInstance().getCompanyList().size();
						//机构数量为0或1时重新加载url
						if (size == 0 || size == 1) {
							reload();
						}
					}

					// 如果控件存在
					if (mCompanyList != null) {
						// A new adapter is built each time so the highlighted row follows
						// currentCompany.
						mCompanyList.setAdapter(new CompanyAdapter(getActivity(),GlobalVarData.getInstance().getCompanyList(), currentCompany));
					}
				}
			}));
			break;

		// Looks up the saved default organization for the current user in the company cache and
		// shows its name only if it is found.
		case 16:// 切换机构
			LogUtils.i("ORG_DEFAULT_REFRESH");
			EventBusUtil.onEventMainThreadOrgDefaultRefresh();

			long enterid = SharePrefs.getDefaultOrg(GlobalVarData.getInstance().getCurrentUserId());
			CompanyBean company = CompanyCacheManager.getInstance().getCompany(enterid);
			if (company != null) {
				GlobalVarData.getInstance().setDefaultCompany(company);

				mTitleText.setText(GlobalVarData.getInstance().getDefaultCompany().getName());
				if (GlobalVarData.getInstance().getCompanyList().size() > 1) {
					UIUtils.setTvDirectionImg(getActivity(),mTitleText,R.drawable.i_icon_down, 2);
				}else{
					mTitleText.setCompoundDrawables(null, null, null, null);
				}
			}

			// Runs even when the lookup failed, so currentCompany then takes whatever default
			// GlobalVarData already held.
			currentCompany = GlobalVarData.getInstance().getDefaultCompany();
			mCompanyAdapter = new CompanyAdapter(
					getActivity(),
					GlobalVarData.getInstance().getCompanyList(),
					GlobalVarData.getInstance().getDefaultCompany());
			break;

		default:
			break;
		}
	
	}

	/**
	 * Copies each enterId in list order; an empty list gives a zero-length array.
	 */
	public long[] getEnterIdArray(List<CompanyBean> mCompanyList){
		long[] enterIdArray = new long[mCompanyList.size()];
		int i = 0;
		for (CompanyBean companyBean : mCompanyList) {
			long entid  = companyBean.enterId;
			enterIdArray[i]=entid;
			i++;
		}
		return enterIdArray;
	}


	/**
	 * Returns when the header is not built yet. A zero delay still queues openUrl on the UI
	 * message queue, so it runs after the current work, such as a handleManyOrg update, has
	 * finished.
	 */
	protected void reload() {
		if (mTitleText==null){
			return;
		}
		mTitleText.postDelayed(new Runnable() {
			@Override
			public void run() {
				openUrl();
			}
		}, 0);

	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// First page load and first-run guide once the activity exists.
		reload();
		showGuide();
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		
		// Tapping the workbench button keeps it checked and reloads only when the resource flag
		// allows it and the browser frame is showing.
		mAppRbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAppRbt.setEnabled(true);
				mAppRbt.setChecked(true);
				if(getResources().getBoolean(R.bool.app_fragment_reload)){
					if (mBrowserFrame.isShown()) {
						reload();
					}
				}
			}
		});

		// The title toggles the dropdown only for two or more organizations; mBoolweb true means
		// the list is collapsed.
		mTitleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(GlobalVarData.getInstance().getCompanyList()==null){
					return;
				}
				if(GlobalVarData.getInstance().getCompanyList().size()>=2){
					if (mBoolweb) {
						UIUtils.setTvDirectionImg(getActivity(),mTitleText,R.drawable.i_icon_up, 2);
						mCompanyLayout.setVisibility(View.VISIBLE);
						if (GlobalVarData.getInstance().getCompanyList() != null) {

							if (currentCompany == null) {
								currentCompany = GlobalVarData.getInstance().getDefaultCompany();
							}

							//公司列表顺序：默认放在第一项
							List<CompanyBean> listsData = GlobalVarData.getInstance().getCompanyList();
							if (null!=listsData && listsData.size()>0){
								if (listsData.get(0).getName()!=null && !listsData.get(0).getName().equals(GlobalVarData.getInstance().getDefaultCompany().getName())) {
									CompanyBean temp = listsData.get(0);
									for (int i= 0;i<listsData.size();i++) {
										if (listsData.get(i).getName().equals(GlobalVarData.getInstance().getDefaultCompany().getName())) {
											listsData.set(i, temp);
										}
									}
									listsData.set(0, GlobalVarData.getInstance().getDefaultCompany());
								}
								mCompanyList.setAdapter(new CompanyAdapter(getActivity(),listsData ,currentCompany));
							}
						}
						mBoolweb = false;
					} else {
						mBoolweb = true;
						mCompanyLayout.setVisibility(View.GONE);
						UIUtils.setTvDirectionImg(getActivity(),mTitleText,R.drawable.i_icon_down, 2);
					}
				}
			}
		});

		// Tapping the overlay area around the list collapses it, just as tapping the title again
		// does.
		mCompanyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCompanyLayout.setVisibility(View.GONE);
				mBoolweb = true;
				UIUtils.setTvDirectionImg(getActivity(),mTitleText,R.drawable.i_icon_down, 2);
				
			}
		});
	}
	
	@Override
	protected void initComponent(View view) {

		// Assigned before the base initialization runs.
		fragmentid = 4;
		super.initComponent(view);
    	
    	//隐藏右侧第一个图标
    	mRightImg1.setVisibility(View.GONE);
    	
    	mProgressBar = (ProgressBar) view.findViewById(R.id.activity_bar);
    	// INVISIBLE rather than GONE keeps the icon's space in the header.
    	if(getResources().getBoolean(R.bool.is_show_cutomer_popupmenu)){
	        mRightImg2.setVisibility(View.VISIBLE);
            mRightImg2.setImageResource((R.drawable.icon_header_add_bg));
    	}else{
    		mRightImg2.setVisibility(View.INVISIBLE);
    	}
    	
		
//找到布局文件；        
		mTitleText.setText(R.string.main_activity_app);
		mAppRbt.setChecked(true);
		mCompanyLayout=(LinearLayout) view.findViewById(R.id.fragment_app_view_companys);
		mCompanyList=(ListView) view.findViewById(R.id.fragment_app_lv_companys);
        headerLayoutLeft.setVisibility(View.GONE);
        headerLayoutRight.setVisibility(View.GONE);
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Records the tag only while visible; the base class's save is not called here.
		if(!isVisible()) return;
		switchFragmentSaveTag();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(mProgressBar!=null)
		{
			mProgressBar.setVisibility(View.GONE);
		}
		//需要时刷新机构信息
		if(EventConstant.onResume_NeedUpOrg){
			handleManyOrg(17);
		}
		
		// Falls back to the default organization; if there is still none, reload lets openUrl use
		// the global current enterprise id.
		if (this.currentCompany==null || currentCompany.enterId==0) {
			currentCompany = GlobalVarData.getInstance().getDefaultCompany();
		}

		if (this.currentCompany==null || currentCompany.enterId==0) {
			reload();
		}

		customRefresh();
		
	}

    /**
     * Because the event is sticky, a login posted before registration is still delivered. The page
     * reloads on the first delivery seen while IM is online, and every delivery runs the custom
     * refresh.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImLoginEvent event) {
	    if (AotImCom.getInstance().isOnLine() &&  !firstInit) {
		    firstInit = true;
		    reload();
	    }

    	customRefresh();
    }

	/**
	 * The enterId stays 0 when the organization list is null or empty; otherwise it is
	 * currentCompany's id, or the global current id when currentCompany is missing or 0. An id of
	 * 0 stops the load only while the first-init flag is set; otherwise the cached URL for that
	 * id, 0 included, opens in a new tab.
	 */
	protected void openUrl(){
		super.initComponentValue();
		

		long enterid = 0L;


		if ((GlobalVarData.getInstance().getCompanyList()!=null)&&(GlobalVarData.getInstance().getCompanyList().size()>0)){
			if (currentCompany==null || currentCompany.enterId==0) {
				enterid = GlobalVarData.getInstance().getCurrentEnterId();
			}else{
				enterid = currentCompany.enterId;
			}
		}

		if (enterid==0 && GlobalVarData.getInstance().isFirstInitEnter()) {
			return;
		}

		String url = EnterConfigUrlCache.getInstance().getLoadUrl(enterid);
		newTab(url,true);
	}

	@Override
	protected void rightImgClick2() {
		// One menu entry, so position 0 is the only handled choice; it opens the configured
		// customization URL, or the built-in fallback when the configuration gives an empty value.
		String[] arrays = new String[] { getContext().getString(R.string.appactivity_i_want_customize)};
		int[] res = new  int[]{ R.drawable.menu_friend_edit_bg};

		FunPopup popup = new FunPopup(mRightImg2, arrays,res,new FunPopup.OrgFunOper() {
			@Override
			public void onSelectFun(int position) {
				switch (position) {
					case 0:
						String defaultUrl = "http://www.vendor.example";
						String url = SimbaConfiguration.getUrlByKey(
								AotImUrlConstant.APPCENTER_CUSTOMIZATION_URL);
						if(TextUtil.isEmpty(url)){
							url = defaultUrl;
						}
						ActivityUtil.toWebViewActivity(getActivity(), url);
						break;
					default:
						break;
				}
			}});
		// Offset is half the height difference; a 48-pixel header and a 24-pixel icon give 12.
		popup.show(mRightImg2,(mHeaderView.getHeight()-mRightImg2.getHeight())/2);
	};
	
	
	/**
	 * 自定义适配器对象，展示单位列表的信息；  
	 * 
	 */
    public class CompanyAdapter extends BaseAdapter {
	  
	        List<CompanyBean > mList = null;
	        Context mContext;
            /**
             * Row matching this enterId is drawn in the theme color; a click replaces it.
             */
            CompanyBean mCurrentCompany;
	        public CompanyAdapter(Context context,List<CompanyBean > list,CompanyBean currentCompany){
	            mList=list;
	            mContext=context;  
	            mCurrentCompany = currentCompany;
	        }    
			@Override
			public int getCount() {
				return mList.size();
			}
	
			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}
	
			@Override
			public long getItemId(int position) {
				return position;
			}
	
			/**
			 * 具体的绘制过程；    
			 */
			@Override
            public View getView(int position, View convertView, ViewGroup parent) {
	            	// A new row view is inflated on every call; convertView is not reused.
	            	View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_app_companys, parent,false);
	                TextView tv = (TextView) view.findViewById(R.id.item_appCompany_tv);
	                //设置标签面
	                final CompanyBean bean = mList.get(position);

					//设置当前选中的机构
					if ( mCurrentCompany!=null && bean.enterId == mCurrentCompany.enterId) {
						tv.setTextColor(mContext.getResources().getColor(R.color.theme_text_color));
					}else {
						tv.setTextColor(mContext.getResources().getColor(R.color.gray));
					}

	                tv.setText(bean.getName());
	                
	                // A click updates the fragment's currentCompany, the global current company
	                // and the adapter's own selection. It then sets the title, collapses the list
	                // and loads the chosen organization's page.
	                view.setOnClickListener(new View.OnClickListener() {
		      	          @Override
		      	          public void onClick(View view) {
		      	        	  currentCompany = bean;
		      	        	  GlobalVarData.getInstance().setCurrentCompany(bean);
		      	        	  mCurrentCompany = bean;
		      	        	  mTitleText.setText(bean.getName());
		      	        	  UIUtils.setTvDirectionImg(getActivity(),mTitleText,R.drawable.i_icon_down, 2);
		      	        	  mCompanyLayout.setVisibility(View.GONE);
              				  setEnterParam(mCurrentCompany.enterId);//加载机构信息
			      	          mBoolweb = true;
						  }
		      	        	
	                });
			  return view;
			}   
		}	
    
    /**
     * Closing a tab is delegated to back navigation.
     */
    @Override
    public void closeCurrentTab() {
    	onBackPressed();
    };

	/**
	 * The base class handles the code first, then the same integer drives handleManyOrg.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Integer integer) {
		super.onEventMainThread(integer);
		handleManyOrg(integer);
	}
	

	/**
	 * Takes the global current company, reloads the list with code 17 and removes the sticky event
	 * so it is not delivered again at the next registration.
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SyncMsgEvent.SyncRefreshAppFragmentEnter event) {
		if (null!=event){
			currentCompany = GlobalVarData.getInstance().getCurrentCompany();
			handleManyOrg(17);
			EventBus.getDefault().removeStickyEvent(event);
		}
	}


	/**
	 * Reloads only when the changed workpage belongs to the organization on screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ChangeEnterWorkPageEvent event) {
		if (currentCompany != null && event.getEnterId() == currentCompany.enterId) {
			reload();
		}
	}


	/**
	 * Loads into the existing web view when there is one; otherwise a new tab is opened.
	 */
	protected void setEnterParam(long enterid){

		String url = EnterConfigUrlCache.getInstance().getLoadUrl(enterid);
		LogUtils.i(url);
		if (mCurrentView!= null)  {
			mCurrentView.loadUrl(url);
		} else {
			newTab(url);
		}
	}

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void updateProgress(int progress)
    {
    }

    /**
     * Refreshes the page when the tab is shown again.
     */
    public void show(){
        customRefresh();
    }

	@Override
	public void onDestroy() {
		if (mCurrentView != null) {
			// Clears the web view cache, disk included, before the base class tears down.
			mCurrentView.clearCache(true);
		}
		super.onDestroy();
	}

	/**
	 * Calls the page's onRefresh JavaScript function, only when a web view exists and the resource
	 * flag is on.
	 */
	private void customRefresh() {
		if (mCurrentView != null && getResources().getBoolean(R.bool.is_JinShanYun_CustomRefresh))
			mCurrentView.loadUrl("javascript:onRefresh()");
	}

	/**
	 * Each business message reaches the base handler and then asks the page to refresh.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BusiMessageBean busiMessageBean) {
		super.onEventMainThread(busiMessageBean);
		customRefresh();
	}
}
