/*
 * Shows a user's contact entries, such as phone numbers, in a list inside a container.
 * onViewCreated reads the user and enterprise ids from the arguments and loads the user from the
 * cache or the enterprise table. It builds the item list and appends the friend item if it is not
 * already in the list. If the list is empty, the container is hidden and UserInfoLoadEvent is
 * posted; later GetEnterPhoneEvent events add phones and create the adapter if needed.
 */
package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.GetEnterPhoneEvent;
import cn.calnotra.activitys.event.UserInfoLoadEvent;
import cn.calnotra.adapter.ContacItemInfoAdapter;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.UserDataConvertUtil;
import cn.calnotra.view.ListViewInScroll;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.db.person.bean.FriendTable;

/**
 * 用户详情
 */
public class UserDetailFragment extends SimbaBaseFragment {
  /**
   * Argument keys that the caller fills with long ids before the fragment's view is created.
   */
  public static final String SIMBAID = "simbaid";
  public static final String ENTERID = "enterid";

  @BindView(R.id.container) LinearLayout container;
  @BindView(R.id.listview) ListViewInScroll listview;

  //中间手机号码
  private ContacItemInfoAdapter adapter;
  /**
   * This list is handed to the adapter, so later changes to it affect what the adapter shows.
   */
  private List<ContacItemInfoAdapter.ContactItemInfo> phones = new ArrayList<>();
  private UserInfoBean user = null;
  private boolean isMySelf = false;
  private Unbinder unbinder;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_userdetail, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // getLong returns 0 for a missing key, so a missing enterid takes the non-enterprise branch
    // below.
    long simbaid = getArguments().getLong(SIMBAID);
    long enderid = getArguments().getLong(ENTERID);
    // Example: when simbaid matches the current user id, isMySelf becomes true and is passed to
    // every adapter created here.
    isMySelf = simbaid == GlobalVarData.getInstance().getCurrentUserId();
    phones.clear();
    // An enterprise id of 0 means the user is loaded from the plain user cache.
    if (enderid == 0) {
      user = UserCacheManager.getInstance().getUserInfoByUserId(simbaid);
      phones.addAll(UserDataConvertUtil.convertUserToItemList(user));
    } else {
      //企业用户
      user =
          EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchByUserIdAndEnterId(simbaid, enderid));
      // If the enterprise record maps to a different user id, the cached user for simbaid is used
      // instead.
      if (user.userid != simbaid) {
        user = UserCacheManager.getInstance().getUserInfoByUserId(simbaid);
      }
      phones.addAll(UserDataConvertUtil.convertUserToItemList(user));
    }

    if (user != null) {
      FriendTable friendRelationBean = UserCacheManager.getInstance().getFriendByUserId(user.userid);
      ContacItemInfoAdapter.ContactItemInfo itemInfo = UserDataConvertUtil.convertUserToItem(friendRelationBean, user.userid);

      // Duplicates are detected with the list's contains, so the friend item is added only when no
      // equal item is already in the list.
      if (itemInfo != null && !phones.contains(itemInfo)) {
        phones.add(itemInfo);
      }
    }

    // With no items and no adapter, the container is hidden and UserInfoLoadEvent is posted; the
    // GetEnterPhoneEvent handler below can show it again.
    if (phones.size() == 0 && adapter == null) {
      container.setVisibility(View.GONE);
      //post event
      EventBus.getDefault().post(new UserInfoLoadEvent());
    } else {
      adapter = new ContacItemInfoAdapter(getActivity(), phones, false, isMySelf);
      listview.setAdapter(adapter);
    }
  }

  /**
   * Delivered on the main thread through the EventBus registration made in the base class's
   * onCreate.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(GetEnterPhoneEvent event) {
    if (event != null) {
      if (adapter != null) {
        // A phone whose content the adapter already has is skipped, so repeated events do not add
        // duplicate rows.
        if (!adapter.havePhone(event.getPhone().getContent())) {
          adapter.addItem(event.getPhone());
          adapter.notifyDataSetChanged();
        }
      } else {
        // Reaching here means the list was empty when the view was created, so the adapter is
        // built now and the hidden container is made visible.
        phones.add(event.getPhone());
        adapter = new ContacItemInfoAdapter(getActivity(), phones, false, isMySelf);
        listview.setAdapter(adapter);
        container.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound views when the view is destroyed; unbinder is reset to null so the unbind
    // call is not repeated.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }
}
