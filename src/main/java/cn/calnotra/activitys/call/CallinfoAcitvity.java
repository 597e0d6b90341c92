/*
 * Shows the call history and avatar for one phone number passed in the starting intent, with a
 * button that places a VoIP call to it. initView binds the views and resolves the avatar. initData
 * then filters the cached call records to that number and groups them under day headers. initData
 * runs again whenever a call-record change event arrives on the main thread, and then it replaces
 * the adapter's data instead of building a new adapter.
 */
package cn.calnotra.activitys.call;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.CallRecordBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.CallRecordCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.SystemContactDBHelper;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.CheckNumberUtils;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.RegexUtils;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.dalromex.Phone;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.enter.mapper.EnterDataMapper;

public class CallinfoAcitvity extends SimbaBaseActivity {

    private TextView cat_title;
    private ImageView cat_avatar;
    private TextView tv_new_call_head_title;
    private ImageView call_fragment_back;
    String phoneNum;

    private RecyclerView rv_call_info;

    private TextView tv_callinginfo_number;
    /**
     * Set only when the system contacts lookup matches the number; it is used to load that
     * contact's photo.
     */
    long contactId = 0;

    /**
     * Id used to load the avatar, taken from the current call, from the number text, or from a
     * matching enterprise user.
     */
    long mapUserid = 0;
    String UserName;

    private ImageView iv_callinfo_call;

    private CallInfoAdapter mCallinfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callinfo_acitvity);

        phoneNum = getIntent().getStringExtra("PhoneNum");
        UserName = getIntent().getStringExtra("UserName");

        // initView must run first, because initData sets the adapter on rv_call_info, which
        // initView looks up.
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.EventPhoneDB type) {
        if (type == EventConstant.EventPhoneDB.CALLS_RECORD_CHANGE) {
            initData();
        }
    }

    private void initData() {
        List<SectionCall> mData = new ArrayList<>();
        String tempDay = "";
        // A header is added each time a matching record's day string differs from the last one
        // added. For example, records dated D1, D1, D2 give header D1, record, record, header D2,
        // record. Records from the same day that are not next to each other get a second header.
        for (CallRecordBean temp: CallRecordCacheManager.getInstance().getAllList()) {
            if (temp.phone_number.equals(phoneNum)) {
                if (!CommonUtil.parseDate(temp.system_time).equals(tempDay)) {
                    mData.add(new SectionCall(true, CommonUtil.parseDate(temp.system_time)));
                    mData.add(new SectionCall(temp));
                    tempDay = CommonUtil.parseDate(temp.system_time);
                } else {
                    mData.add(new SectionCall(temp));
                }
            }
        }
        // The first call creates and attaches the adapter; later calls from the event handler only
        // swap in the rebuilt list.
        if (mCallinfoAdapter == null) {
            mCallinfoAdapter = new CallInfoAdapter(R.layout.item_call_info, R.layout.item_call_info_head, mData);
            rv_call_info.setAdapter(mCallinfoAdapter);
        } else {
            mCallinfoAdapter.setNewData(mData);
        }
    }

    // Prefer the id of the current call; otherwise take the number from the given text
    private void initMapUserid(String phoneNum) {
        if (phoneNum != null) {
            // Any positive current-call id is taken, whether or not it equals the text; only
            // otherwise does RegexUtils.getInt parse the text.
            if (phoneNum.equals(Phone.getInstanceOpt().currentCallSimbaid + "") || Phone.getInstanceOpt().currentCallSimbaid > 0) {
                mapUserid = Phone.getInstanceOpt().currentCallSimbaid;
            } else {
                int simbaNum = RegexUtils.getInt(phoneNum);
                mapUserid = simbaNum;
            }
        }
    }

    private void initView() {
        rv_call_info = (RecyclerView) findViewById(R.id.rv_call_info);
        cat_title = (TextView) findViewById(R.id.cat_title);
        cat_avatar = (ImageView) findViewById(R.id.cat_avatar);
        tv_new_call_head_title = (TextView) findViewById(R.id.tv_new_call_head_title);
        call_fragment_back = (ImageView) findViewById(R.id.header_text_back);
        tv_callinginfo_number = (TextView) findViewById(R.id.tv_callinfo_number);
        iv_callinfo_call = (ImageView) findViewById(R.id.iv_callinfo_call);

        rv_call_info.setLayoutManager(new LinearLayoutManager(this));

        tv_callinginfo_number.setText(CheckNumberUtils.checkNumber(phoneNum, false));
        cat_title.setText(UserName);
        tv_new_call_head_title.setText("通话记录");

        call_fragment_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_callinfo_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call needs the microphone permission. If it is granted, the number is
                // dialled with its dashes removed; otherwise a permission dialog is shown. Errors
                // from the request are only printed.
                new RxPermissions(CallinfoAcitvity.this.getActivity())
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                OptToMainServiceTool.voipCall(UserName, phoneNum.replaceAll("-", ""));
                            } else {
                                PermissionUtil.showCommonPermissionDialog(getActivity());
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        });
            }
        });

        // When the name equals the number, the formatted number becomes the title and the separate
        // number line is hidden, so the number does not appear twice.
        if (UserName.equals(phoneNum)) {
            cat_title.setText(CheckNumberUtils.checkNumber(phoneNum, false));
            tv_callinginfo_number.setVisibility(View.GONE);
        }

        // This must run before the avatar branch, since the short-number path below uses mapUserid
        // as set here.
        initMapUserid(phoneNum);
        if (CommonUtil.isTeleconferenceNumber(phoneNum)) {
            SimbaImageLoader.displayImage(cat_avatar, R.drawable.default_meeting);
        } else {
            // Numbers longer than 8 characters are looked up first among enterprise users, with
            // spaces and dashes removed, and then among system contacts. Shorter numbers go
            // straight to the id from initMapUserid.
            if (phoneNum.length() > 8) {
                List<UserInfoBean> lists = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchByPhoneNum(phoneNum.replaceAll(" ", "").replaceAll("-", "")));
                if (lists != null && lists.size() > 0) {
                    // The first matching user wins and replaces mapUserid.
                    mapUserid = RegexUtils.getInt(lists.get(0).userid + "");
                    SimbaImageLoader.displayUnGrayImage(cat_avatar, mapUserid, UserName);
                } else {
                    Cursor cursor = SystemContactDBHelper.searchContactByNumberExactly(phoneNum);
                    // Only the first row's contact_id is read, and the cursor is closed whether or
                    // not it had rows.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
                        SimbaImageLoader.displayPhoneContactHeadImage(cat_avatar, contactId);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                SimbaImageLoader.displayUnGrayImage(cat_avatar, mapUserid, UserName);
            }
        }
    }
}
