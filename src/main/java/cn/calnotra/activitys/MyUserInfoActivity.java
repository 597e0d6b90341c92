/*
 * Shows and edits the signed-in user's own profile: face image, id, nickname, sex, birthday,
 * phones, email and sign, plus one tab per unit record. onCreate paints the cached current user at
 * once, then GetUserInfo fetches a fresh copy. Separately, a pool thread loads the unit rows and
 * posts UserObtainInfoEvent, whose main-thread handler builds the tabs. Sex and birthday are saved
 * here through EditUserInfo and post UpdateUserInfoEvent, which this class also handles by
 * reloading. Other fields open a separate edit screen; the mobile row needs a password check
 * first. A new face goes through onActivityResult codes 1, 2 and 3, sharing mImageUri between
 * steps.
 */
package cn.calnotra.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.adapter.UnitUserDetailTabsAdapter;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.SelectDateDialog;
import cn.calnotra.dialog.SelectPhotoDialog;
import cn.calnotra.dialog.SelectSexDialog;
import cn.calnotra.dialog.custom.ValidatePwdDialogBuilder;
import cn.calnotra.file.upload.UploadFileManager;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CapturePhotoHelper;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.CustomScrollView;
import cn.calnotra.view.WrapContentHeightViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.data.source.user.mapper.UserDataMapper;
import pro.simba.db.enter.EnterUserTableDao;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.domain.interactor.user.EditUserInfo;
import pro.simba.domain.interactor.user.GetUserInfo;
import pro.simba.domain.interactor.user.ValidatePwdForAccountBinding;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.UserInfoResult;
import pro.simba.imsdk.handler.result.ValidatePwdResult;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Subscriber;

/**
 * Serves as the click listener for every profile row and as a pull-to-refresh listener. The header
 * widgets mRightBtn and mTitleText come from the base class.
 */
public class MyUserInfoActivity extends SimbaHeaderActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    protected RelativeLayout mFaceLayout;
    protected RelativeLayout mNicknameLayout;
    protected RelativeLayout mSimbaLayout;
    protected RelativeLayout mSexLayout;
    protected RelativeLayout mBirthdayLayout;
    protected RelativeLayout mMobilePhoneLayout;
    protected RelativeLayout mWorkPhoneLayout;
    protected RelativeLayout mHomePhoneLayout;
    protected RelativeLayout mEmailLayout;
    protected RelativeLayout mSignLayout;
    protected TextView simbaNumText;
    protected TextView nickNameText;
    protected TextView signText;
    protected TextView birtyText;
    protected TextView sexText;
    protected TextView mobilePhoneText;
    protected TextView workPhoneText;
    protected TextView homePhoneText;
    protected TextView emailText;
    /**
     * Each notice image is paired with a cursor image. onResume and onClick always make exactly
     * one of each pair visible, chosen by a per-user preference flag.
     */
    protected ImageView faceMsgNoticeImg;
    protected ImageView faceCursorImg;
    protected ImageView nameMdgNoticeImg;
    protected ImageView nameCursorImg;

    protected ImageView mFaceImg;
    protected CustomScrollView scrollView;

    // 裁剪图片的请求码
    protected final int REQUEST_IMAGE_CAPTURE = 3;
    /**
     * Set by the SelectPhotoDialog callback for the camera path, replaced by a file uri on the
     * gallery path, and finally set to the crop output before saveCropPhoto reads it.
     */
    private Uri mImageUri; // 拍照或选中的图片的uri
    /**
     * The cropped image written to disk by CapturePhotoHelper; it is uploaded and cached only when
     * non-null.
     */
    private File mFile;
    CapturePhotoHelper capturePhotoHelper;

    /**
     * Custom tab views added while building tabs; onPageSelected treats the n-th entry as the view
     * for page n.
     */
    List<View> tabViews = new ArrayList<View>();

    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.viewpager)
    WrapContentHeightViewPager viewpager;
    @BindView(R.id.view_tablayout_line)
    View viewTablayoutLine;

    UnitUserDetailTabsAdapter adapter;

    /**
     * Written on a pool thread in initUnitUserInfo and read on the main thread in the
     * UserObtainInfoEvent handler. After sorting, the default unit is at index 0.
     */
    private List<UserInfoBean> unitUserList;

    /**
     * Created once, lazily, in initComponentValue. setSex and setBirthDay reuse it, and onDestroy
     * unsubscribes it.
     */
    private EditUserInfo mEditUserInfo;
    /**
     * Replaced with a new instance on every initComponentValue call; onDestroy unsubscribes only
     * the latest one.
     */
    GetUserInfo getUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and the findViewById calls in
        // initComponent, or the bound fields would be null.
        setContentView(R.layout.activity_myuserinfo);
        ButterKnife.bind(this);
        // initComponent must run before initEvent and initComponentValue, because both use the
        // views it looks up.
        initComponent();
        initEvent();
        mRightBtn.setVisibility(View.INVISIBLE);
        mTitleText.setText(R.string.my_info);

        // Scrollable mode lets the tabs scroll sideways instead of squeezing into the screen
        // width.
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        initComponentValue();
        // Starts the background unit query; the tabs appear only when its event arrives.
        initUnitUserInfo();


    }

    @Override
    protected void initComponentValue()
    {
        super.initComponentValue();

        // Paints whatever user is held in memory right away, so the screen is filled before the
        // network answer arrives.
        setValue(GlobalVarData.getInstance().getCurrentUser());

        getUserInfo = new GetUserInfo();

        // The use case gets no parameters; the result arrives in the Subscriber callbacks below.
        getUserInfo.execute(new Subscriber<UserInfoResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // setValue ignores null, so on error the values painted from the cached user stay
                // on screen.
                setValue(null);
            }

            @Override
            public void onNext(UserInfoResult userInfoResult) {
                // Only result code 200 is acted on; any other code leaves the current display and
                // caches untouched.
                if (userInfoResult.getResultCode() == 200) {
                    // Applies the fresh profile in order: cache the face url, replace the global
                    // current user, insert a row in the user table, clear the user cache entry for
                    // this id, then repaint.
                    UserInfoBean user = UserDataMapper.transUserInfo(userInfoResult.getResult());
                    UserImageTable userImageTable = new UserImageTable(user.userid, user.faceUrl);
                    UserImageCacheManager.getInstance().saveUserImage(userImageTable);
                    GlobalVarData.getInstance().setCurrentUser(user);
                    DaoFactory.getInstance().getUserInfoDao().insert(UserInfoMapper.userInfoBean2UserInfoTable(user));
                    UserCacheManager.getInstance().clearByUserid(GlobalVarData.getInstance().getCurrentUserId());
                    setValue(user);
                }
            }
        }, null);

        if (mEditUserInfo == null) {
            mEditUserInfo = new EditUserInfo();
        }

    }

    /**
     * Does nothing for a null user. Otherwise it fills every text row and the face image.
     */
    private void setValue(UserInfoBean user) {
        if (user != null){
            // Each field goes through TextUtil.getFliteStr, with the localized "not set up" string
            // as the second argument. userid is numeric, so it is concatenated with an empty
            // string to get a String.
            simbaNumText.setText(TextUtil.getFliteStr(user.userid+"", getActivity().getString(R.string.myuserinfo_not_set_up)));
            nickNameText.setText(TextUtil.getFliteStr(user.nickname, getActivity().getString(R.string.myuserinfo_not_set_up)));
            birtyText.setText(TextUtil.getFliteStr(user.birthday, getActivity().getString(R.string.myuserinfo_not_set_up)));
            sexText.setText(TextUtil.getFliteStr(user.getSex(), getActivity().getString(R.string.myuserinfo_not_set_up)));
            mobilePhoneText.setText(TextUtil.getFliteStr(user.mobile, getActivity().getString(R.string.myuserinfo_not_set_up)));
            workPhoneText.setText(TextUtil.getFliteStr(user.officePhone, getActivity().getString(R.string.myuserinfo_not_set_up)));
            homePhoneText.setText(TextUtil.getFliteStr(user.homePhone, getActivity().getString(R.string.myuserinfo_not_set_up)));
            emailText.setText(TextUtil.getFliteStr(user.email, getActivity().getString(R.string.myuserinfo_not_set_up)));
            signText.setText(TextUtil.getFliteStr(user.sign, getActivity().getString(R.string.myuserinfo_not_set_up)));
            // A non-empty faceUrl is loaded directly. Otherwise the image is loaded by the current
            // user's id.
            if (!TextUtil.isEmpty(user.faceUrl))
                SimbaImageLoader.displayImage(mFaceImg, user.faceUrl, ImageConfig.headerOptions);
            else
                SimbaImageLoader.displayUnGrayImage(mFaceImg, GlobalVarData.getInstance().getCurrentUserId());
        }
    }

    @Override
    protected void initComponent()
    {
        super.initComponent();
        mNicknameLayout = (RelativeLayout) findViewById(R.id.userinfo_layout_nickname);
        mMobilePhoneLayout = (RelativeLayout) findViewById(R.id.userinfo_layout_mobilehone);
        mWorkPhoneLayout = (RelativeLayout) findViewById(R.id.userinfo_layout_workphone);
        mHomePhoneLayout = (RelativeLayout) findViewById(R.id.userinfo_layout_homephone);
        mEmailLayout = (RelativeLayout) findViewById(R.id.userinfo_layout_email);
        mSexLayout = (RelativeLayout) findViewById(R.id.userinfo_layout_sex);
        mBirthdayLayout = (RelativeLayout) findViewById(R.id.userinfo_layout_birthday);
        mSimbaLayout = (RelativeLayout) findViewById(R.id.userinfo_layout_simba);
        mFaceLayout = (RelativeLayout) findViewById(R.id.userinfo_layout_face);
        mSignLayout = (RelativeLayout) findViewById(R.id.userinfo_layout_sign);
        scrollView = (CustomScrollView) findViewById(R.id.userinfo_scrollview);

        simbaNumText = (TextView) findViewById(R.id.userinfo_text_simba);
        nickNameText = (TextView) findViewById(R.id.userinfo_text_nickname);
        signText = (TextView) findViewById(R.id.userinfo_text_sign);
        birtyText = (TextView) findViewById(R.id.userinfo_text_birthday);
        sexText = (TextView) findViewById(R.id.userinfo_text_sex);
        mobilePhoneText = (TextView) findViewById(R.id.userinfo_text_mobilephone);
        workPhoneText = (TextView) findViewById(R.id.userinfo_text_workphone);
        homePhoneText = (TextView) findViewById(R.id.userinfo_text_homephone);
        emailText = (TextView) findViewById(R.id.userinfo_text_email);

        mFaceImg = (ImageView) findViewById(R.id.userinfo_img_face);
        faceMsgNoticeImg = (ImageView) findViewById(R.id.iv_face_msgnotice);
        faceCursorImg = (ImageView) findViewById(R.id.userinfo_img_face_cursor);
        nameMdgNoticeImg = (ImageView) findViewById(R.id.iv_nickname_msgnotice);
        nameCursorImg = (ImageView) findViewById(R.id.userinfo_img_nickname_cursor);

        // Shared by the crop steps in onActivityResult and by saveCropPhoto, so it must exist
        // before any photo result arrives.
        capturePhotoHelper = new CapturePhotoHelper(this);

        // The tabs and pager stay hidden until the UserObtainInfoEvent handler decides whether
        // there are unit records to show.
        tabs.setVisibility(View.INVISIBLE);
        viewpager.setVisibility(View.INVISIBLE);

        // The mobile row is shown only when the resource flag show_userinfo_phone is true. GONE,
        // not INVISIBLE, removes its space from the layout.
        if (getResources().getBoolean(R.bool.show_userinfo_phone))
        {
            mMobilePhoneLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mMobilePhoneLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        // Every row routes to onClick, which switches on the view id. Both the face row and the
        // face image open the same photo dialog.
        mNicknameLayout.setOnClickListener(this);
        mMobilePhoneLayout.setOnClickListener(this);
        mWorkPhoneLayout.setOnClickListener(this);
        mHomePhoneLayout.setOnClickListener(this);
        mEmailLayout.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mSimbaLayout.setOnClickListener(this);
        mFaceLayout.setOnClickListener(this);
        mFaceImg.setOnClickListener(this);
        mSignLayout.setOnClickListener(this);
        // Keeps the selected state of the custom tab views in step with the pager, because those
        // views replace the default tab views.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the view whose index equals position. With three tab views and
                // position 1, the states become false, true, false.
                int i = 0;
                for (View view : tabViews){
                    if (i == position){
                        view.setSelected(true);
                    }else {
                        view.setSelected(false);
                    }
                    i++;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // 初始化提示信息
        if (SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr() + "_check_avatar", false)) {
            faceMsgNoticeImg.setVisibility(View.VISIBLE);
            faceCursorImg.setVisibility(View.GONE);
        }
        else {
            faceCursorImg.setVisibility(View.VISIBLE);
            faceMsgNoticeImg.setVisibility(View.GONE);
        }

        // Same rule as the avatar flag, using the nickname key and the nickname images.
        if (SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr() + "_check_nickname", false)) {
            nameMdgNoticeImg.setVisibility(View.VISIBLE);
            nameCursorImg.setVisibility(View.GONE);
        }
        else {
            nameCursorImg.setVisibility(View.VISIBLE);
            nameMdgNoticeImg.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Every branch catches and prints its exceptions,
        // so a failed step ends the flow quietly.
        if (resultCode == RESULT_OK) {
            switch (requestCode)
            {
                // 拍照
                case 1: {
                    try {
                        // The camera branch relies on mImageUri having been set by the
                        // SelectPhotoDialog callback in onClick. It sends that uri into cropping,
                        // whose result comes back as REQUEST_IMAGE_CAPTURE.
                        capturePhotoHelper.startPhotoZoom(mImageUri,REQUEST_IMAGE_CAPTURE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // 从相册选择
                case 2: {
                    try {
                        // A gallery pick with no Intent data is dropped.
                        if (data == null) {
                            return;
                        }

                        mImageUri = data.getData();
                        if (mImageUri != null) {
                            // Turns the picked content uri into a real file path and crops
                            // Uri.fromFile of that path. If the path cannot be resolved, no crop
                            // starts.
                            String filePath = Bitmaphelper.getImageRealPathFromURI(this, mImageUri);
                            if (filePath != null) {
                                mImageUri = Uri.fromFile(new File(filePath));
                                capturePhotoHelper.startPhotoZoom(mImageUri, REQUEST_IMAGE_CAPTURE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case REQUEST_IMAGE_CAPTURE: {
                    try {
                        // Defaults to the crop uri that the helper chose, and is overridden only
                        // when the returned Intent carries a uri.
                        mImageUri = capturePhotoHelper.getCropImageUri();
                        if (data != null && data.getData() != null) {//部分手机拍照后返回结果Intent中直接带了Uri，可直接使用
                            mImageUri = data.getData();
                        }
                        saveCropPhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }


    private void saveCropPhoto() {
        // Saves the cropped image to a file; a null file means nothing is uploaded or cached.
        mFile = capturePhotoHelper.saveCropPhotoToFilepath(mImageUri);

        if (mFile != null) {
            //设置上传的图像

            UploadFileManager.uploadHeaderImage(mFile);
            // Caches the local file path as the current user's image, while initComponentValue
            // caches the server faceUrl under the same kind of entry.
            UserImageTable userImageTable = new UserImageTable(GlobalVarData.getInstance().getCurrentUserId(), mFile.getPath());
            UserImageCacheManager.getInstance().saveUserImage(userImageTable);
        }
    }

    /**
     * Reloads the face image by the current user id; the event content itself is not used.
     */
    public void onEventMainThread(UserEvent.RefreshUserHeaderUI event) {
        if (event != null) {
            SimbaImageLoader.displayUnGrayImage(mFaceImg, GlobalVarData.getInstance().getCurrentUserId());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent.UpdateUserInfoEvent event) {
        // This event is also posted by setSex and setBirthDay, so each edit here leads to a toast
        // when errmsg is non-empty and a full reload through initComponentValue.
        if (event != null) {
            if (!TextUtil.isEmpty(event.errmsg)) {
                ToastUtils.display(getActivity(), event.errmsg);
            }
            initComponentValue();
        }
    }

    //修改了自己，这把自己的个人详细信息刷新。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshUserInfoEvent event) {
        if (event != null) {
            // Reloads only when the synced change belongs to the signed-in user; changes to other
            // users are ignored.
            if (GlobalVarData.getInstance().getCurrentUserId()==event.userId){
                initComponentValue();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The current user is read once per click and may be null. The edit branches then do
        // nothing, while setSex and setBirthDay do their own null checks.
        UserInfoBean cUser = GlobalVarData.getInstance().getCurrentUser();

        switch (v.getId()) {
            case R.id.userinfo_layout_face:
            case R.id.userinfo_img_face:

                // Clears the avatar flag and swaps the indicators right away, so neither this
                // screen nor the next onResume shows the notice again.
                SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr() + "_check_avatar", false);
                faceCursorImg.setVisibility(View.VISIBLE);
                faceMsgNoticeImg.setVisibility(View.GONE);

                // The dialog only reports a uri back through the callback; the photo itself comes
                // back later through onActivityResult.
                new SelectPhotoDialog(this, Gravity.BOTTOM, new SelectPhotoDialog.SelectCaptureCallBack() {

                    @Override
                    public void selected(Uri uri) {
                        mImageUri=uri;
                    }
                }).show();

                break;

            case R.id.userinfo_layout_nickname:

                SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaIdStr() + "_check_nickname", false);
                nameCursorImg.setVisibility(View.VISIBLE);
                nameMdgNoticeImg.setVisibility(View.GONE);

                // Opens the shared edit screen with the current value and a field title. Each
                // field passes its own distinct code as the last argument.
                if (cUser != null)
                    ActivityUtil.toAlertDataActivity(this, cUser.userid, cUser.nickname, getActivity().getString(R.string.myuserinfo_nickname), 7);
                break;

            case R.id.userinfo_layout_sex:
                setSex();
                break;

            case R.id.userinfo_layout_birthday:
                setBirthDay();
                break;

            case R.id.userinfo_layout_mobilehone:
                if (cUser != null) {
                    // The mobile number is not edited directly. The user must first pass the
                    // password dialog, and only a successful check opens the mobile authentication
                    // screen.
                    showValidatePwdDialog();
                }
                break;

            case R.id.userinfo_layout_workphone:
                if (cUser != null)
                    ActivityUtil.toAlertDataActivity(this, cUser.userid, cUser.officePhone, getActivity().getString(R.string.myuserinfo_office_number), 4);
                break;

            case R.id.userinfo_layout_homephone:
                if (cUser != null)
                    ActivityUtil.toAlertDataActivity(this, cUser.userid, cUser.homePhone, getActivity().getString(R.string.myuserinfo_phonenumber), 3);
                break;

            case R.id.userinfo_layout_email:
                if (cUser != null)
                    ActivityUtil.toAlertDataActivity(this, cUser.userid, cUser.email, getActivity().getString(R.string.myuserinfo_email), 5);
                break;

            case R.id.userinfo_layout_sign:
                if (cUser != null)
                    ActivityUtil.toAlertDataActivity(this, cUser.userid, cUser.sign, getActivity().getString(R.string.myuserinfo_slogan), 6);
                break;
        }

    }

    public void setBirthDay() {
        // Saving needs both an available network and an online IM connection. Otherwise it shows
        // the disconnected toast before any dialog opens.
        if (!NetWorkUtils.isAvailable(getActivity()) || !AotImCom.getInstance().isOnLine()) {
            ToastUtils.display(getActivity(), getString(R.string.im_connection_has_been_disconnected));
            return;
        }

        if (GlobalVarData.getInstance().getCurrentUser() == null)
            return;
        final String birth = GlobalVarData.getInstance().getCurrentUser().birthday;

        // The dialog is seeded with the stored birthday string.
        SelectDateDialog selectDateDialog = new SelectDateDialog(this, birth, R.style.Style_Self_Info_Dlg);
        selectDateDialog.setOnAfterDismissListener(new SelectDateDialog.OnDlgBirthDismissListener() {
            @Override
            public void getDate(int year, int month, int day) {
                // fullYear actually holds the month segment and fullMonth the day segment, each
                // zero-padded when between 1 and 9. For year 1990, month 3, day 12 the result is
                // "1990" + "-03" + "-12" = "1990-03-12".
                String fullYear = month > 0 && month < 10 ? "-0" + month : "-" + month;
                String fullMonth = day > 0 && day < 10 ? "-0" + day : "-" + day;
                final String birth = year + fullYear + fullMonth;
                UserInfoBean user = GlobalVarData.getInstance().getCurrentUser();
                if (user != null) {
                    // The new value is written into the shared current-user object before the
                    // request is sent, and the request params are built from that object.
                    user.birthday = birth;

                    mEditUserInfo.execute(new Subscriber<BaseResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.display(MyUserInfoActivity.this, R.string.myuserinfo_modify_failed);
                        }

                        @Override
                        public void onNext(BaseResult baseResult) {
                            if (baseResult != null) {
                                if (baseResult.getResultCode() == 200) {
                                    // The birthday text changes only on code 200, and is set from
                                    // the formatted string built above.
                                    birtyText.setText(birth);
                                    SimbaImageLoader.displayUnGrayImage(mFaceImg, GlobalVarData.getInstance().getCurrentUserId());
                                }
                                // Posted for any non-null result, success or not, so the
                                // UpdateUserInfoEvent handler shows any message and reloads the
                                // profile.
                                EventBus.getDefault().post(new UserEvent.UpdateUserInfoEvent(baseResult.getResultCode(), baseResult.getResultMessage()));
                            }
                        }
                    }, EditUserInfo.Params.toParams(user));
                }
            }
        });
        selectDateDialog.show();
    }

    public void setSex() {
        // Unlike setBirthDay, the connection check runs only after a choice is made, and only
        // tests IM online status.
        if (GlobalVarData.getInstance().getCurrentUser() == null)
            return;
        final int sex = GlobalVarData.getInstance().getCurrentUser().sex;
        SelectSexDialog selectSexDialog = new SelectSexDialog(this, sex, R.style.Style_Self_Info_Dlg);
        selectSexDialog.setOnAfterDismissListener(new SelectSexDialog.OnDlgSexDismissListener() {
            @Override
            public void getSex(int newSex) {
                if (AotImCom.getInstance().isOnLine()) {
                    final UserInfoBean user = GlobalVarData.getInstance().getCurrentUser();
                    if (user != null) {
                        // The chosen value is stored on the shared current-user object, and the
                        // request params are built from it.
                        user.sex = newSex;

                        mEditUserInfo.execute(new Subscriber<BaseResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.display(MyUserInfoActivity.this, R.string.myuserinfo_modify_failed);
                            }

                            @Override
                            public void onNext(BaseResult baseResult) {
                                if (baseResult != null) {
                                    if (baseResult.getResultCode() == 200) {
                                        // On code 200 the label is refreshed and the changed user
                                        // is inserted into the user table. The birthday path skips
                                        // that table write.
                                        sexText.setText(user.getSex());
                                        DaoFactory.getInstance().getUserInfoDao().insert(UserInfoMapper.userInfoBean2UserInfoTable(user));
                                        SimbaImageLoader.displayUnGrayImage(mFaceImg, GlobalVarData.getInstance().getCurrentUserId());
                                    }
                                    EventBus.getDefault().post(new UserEvent.UpdateUserInfoEvent(baseResult.getResultCode(), baseResult.getResultMessage()));
                                }
                            }
                        }, EditUserInfo.Params.toParams(user));
                    }
                } else {
                    ToastUtils.display(MyUserInfoActivity.this, R.string.network_disconnect);
                }
            }
        });
        selectSexDialog.show();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // isRefreshing is a local set to false, so whenever the network is available the refresh
        // ends at once without loading anything. Offline, only the toast is shown.
        boolean isRefreshing = false;
        if (!NetWorkUtils.isAvailable(this)) {
            ToastUtils.display(this, R.string.network_disconnect);
        } else if (!isRefreshing) {
            refreshView.onRefreshComplete();
        }
    }


    /**
     * Sticky, so EventBus also delivers the last posted event of this type when the subscriber
     * registers. This is the main-thread end of initUnitUserInfo.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent.UserObtainInfoEvent event) {
        if (event!=null){
            if (GlobalVarData.getInstance().getCurrentSimbaId()==event.simbaid){
                // Tabs are shown only for a non-empty list whose first entry, the default unit
                // after sorting, has a non-zero enterId. Otherwise the whole tab area is hidden.
                if (unitUserList != null && unitUserList.size() > 0 && unitUserList.get(0).enterId!=0) {
                    // An existing adapter gets the new list and a data change notice. On the first
                    // event an adapter is created and attached to the pager.
                    if (adapter != null) {
                        adapter.setUnitUserList(unitUserList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new UnitUserDetailTabsAdapter(getSupportFragmentManager(), GlobalVarData.getInstance().getCurrentSimbaId());
                        adapter.setUnitUserList(unitUserList);
                        viewpager.setAdapter(adapter);
                    }
                    // The offscreen limit equals the number of pages, so every unit page stays
                    // alive instead of being recreated on swipe.
                    viewpager.setOffscreenPageLimit(unitUserList.size());
                    // setupWithViewPager rebuilds the tabs from the adapter titles, which is why
                    // the custom views are set in the loop afterwards.
                    tabs.setupWithViewPager(viewpager);
                    tabs.setVisibility(View.VISIBLE);
                    viewTablayoutLine.setVisibility(View.VISIBLE);
                    viewpager.setVisibility(View.VISIBLE);
                    // Gives each tab a TextView from getTabView holding the page title, and stores
                    // it in tabViews for onPageSelected. The first tab starts selected, matching
                    // the pager's initial page 0.
                    for (int i = 0; i < tabs.getTabCount(); i++) {
                        TabLayout.Tab tab = tabs.getTabAt(i);
                        View view = getTabView(adapter.getPageTitle(i).toString());
                        tabViews.add(view);
                        if (tab != null)
                            tab.setCustomView(view);
                        if (i == 0){
                            view.setSelected(true);
                        }
                    }
                }else {
                    tabs.setVisibility(View.GONE);
                    viewTablayoutLine.setVisibility(View.GONE);
                    viewpager.setVisibility(View.GONE);
                }
                // The profile rows are refreshed as well, whether or not tabs were shown.
                initComponentValue();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshEnterEvent event) {
        if (event!=null){
            // A sticky sync of unit data reruns the background query, which in turn posts
            // UserObtainInfoEvent to rebuild the tabs.
            initUnitUserInfo();
        }
    }

    public View getTabView(String tabname) {
        TextView textView = new TextView(this);
        textView.setText(tabname);
        // The size is in sp (the TextView default unit). Titles wrap to at most two lines and are
        // ellipsized at the end.
        textView.setTextSize(16);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // A color state list is used so that the setSelected calls in onPageSelected and the tab
        // loop change the text color.
        textView.setTextColor(getResources().getColorStateList(R.color.tab_text_color));
        textView.setGravity(Gravity.CENTER);
        // The minimum width is 60dp, converted to pixels for this screen density.
        textView.setMinWidth(UIUtils.dp2px(this, 60));
        return textView;
    }

    @Override
    public void refreshUserData() {
        super.refreshUserData();
        // Reuses the same fetch-and-paint path as onCreate.
        initComponentValue();
    }


    private void initUnitUserInfo() {

        // The database work runs on the application thread pool. Results go back to the UI only
        // through the posted event, not by touching views here.
        SimbaApplication.simbaThreadpool.execute(new Runnable() {
            @Override
            public void run() {
                // Fetches every unit row whose UserNumber equals the current user id.
                List<EnterUserTable> enterUserTables = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder().where(EnterUserTableDao.Properties.UserNumber.eq(GlobalVarData.getInstance().getCurrentUserId())).list();
                if (enterUserTables != null) {
                    // The default unit id is read from preferences, keyed by the current user id.
                    long defaultOrg = SharePrefs.getDefaultOrg(GlobalVarData.getInstance().getCurrentUserId());
                    // 默认单位排在第一位
                    for (int i = 0; i < enterUserTables.size(); i++) {
                        // Moves the first row matching the default unit to index 0, and break
                        // stops the loop from meeting it again. With enterIds 5, 8, 9 and default
                        // 9, the order becomes 9, 5, 8; with no match the order is unchanged.
                        EnterUserTable enterUserTable = enterUserTables.get(i);
                        if (enterUserTables.get(i).getEnterId() == defaultOrg) {
                            enterUserTables.remove(i);
                            enterUserTables.add(0, enterUserTable);
                            break;
                        }
                    }
                    unitUserList = EnterDataMapper.enterUserTable2Userinfo(enterUserTables);
                    if (unitUserList != null) {
                        for (int i = 0; i < unitUserList.size(); i++) {
                            UserInfoBean tempBean = unitUserList.get(i);
                            // Drops entries whose company is not in the company cache and copies
                            // the company name into the rest. The i-- keeps the next element from
                            // being skipped: for A, B, C with B missing, B is removed, i goes back
                            // to 0, then advances to 1, which is now C.
                            CompanyBean companyBean = CompanyCacheManager.getInstance().getCompany(tempBean.enterId);
                            if (companyBean != null) {
                                tempBean.enterName = companyBean.name;
                            } else {
                                unitUserList.remove(i);
                                i--;
                            }
                        }
                    }
                }
                // Posted in every case, even when the query returned null. The handler then
                // decides from whatever unitUserList holds at that moment.
                EventBus.getDefault().post(new UserEvent.UserObtainInfoEvent(GlobalVarData.getInstance().getCurrentSimbaId()));

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the pending fetch and edit callbacks from updating the views of a
        // destroyed activity.
        if (mEditUserInfo != null)
            mEditUserInfo.unsubscribe();
        if (getUserInfo != null) {
            getUserInfo.unsubscribe();
        }
    }

    /**
     * A new instance is created for each password check.
     */
    private ValidatePwdForAccountBinding validatePwdForAccountBinding;

    private void showValidatePwdDialog() {
        final ValidatePwdDialogBuilder builder = new ValidatePwdDialogBuilder(getActivity());
        // The dialog cannot be dismissed by back or outside touches; only its two buttons close
        // it.
        builder.setCancelable(false);
        builder.withCustomTitleText(getActivity().getString(R.string.myuserinfo_verify_password));
        builder.withCustomTitleGravity(Gravity.CENTER_HORIZONTAL);

        builder.withMessageText(R.string.myuserinfo_reset_password);
        builder.withMessageTextGravity(Gravity.CENTER_HORIZONTAL);

        builder.withButton1Text(R.string.myuserinfo_cancel);
        builder.withButton2Text(R.string.myuserinfo_confirm);

        builder.setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = builder.getEditTextString();
                // A password is sent only if it is non-empty and at least 6 characters long. For
                // example, "abc12" (5 characters) gets the "incorrect" toast without any request.
                // The dialog is dismissed after every confirm press, whatever the outcome.
                if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6) {
                    validatePwdForAccountBinding(pwd);
                } else {
                    if (TextUtil.isEmpty(pwd)) {
                        ToastUtils.display(getActivity(), R.string.myuserinfo_password_cannot_be_blank);
                    } else {
                        ToastUtils.display(getActivity(), R.string.myuserinfo_password_incorrect);
                    }
                }
                builder.dismiss();
            }
        });
        builder.show();
    }

    private void validatePwdForAccountBinding(String password) {
        // Needs both an available network and an online IM connection, the same gate as
        // setBirthDay.
        if (!NetWorkUtils.isAvailable(getActivity()) || !AotImCom.getInstance().isOnLine()) {
            ToastUtils.display(getActivity(), getString(R.string.im_connection_has_been_disconnected));
            return;
        }

        if (!TextUtils.isEmpty(password)) {
            // The loading dialog is dismissed in both onError and onNext, so each outcome that
            // reaches the subscriber clears it.
            showLoadingDialog();

            validatePwdForAccountBinding = new ValidatePwdForAccountBinding();
            validatePwdForAccountBinding.execute(new Subscriber<ValidatePwdResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    dismissLoadingDialog();
                    ToastUtils.display(getActivity(), R.string.myuserinfo_password_verification_failed);
                }

                @Override
                public void onNext(ValidatePwdResult validatePwdResult) {
                    dismissLoadingDialog();
                    // Code 200 opens the mobile authentication screen with the commit key from the
                    // result. Otherwise the server message is shown when present, or the generic
                    // failure text when it is not.
                    if (validatePwdResult != null && validatePwdResult.getResultCode() == 200) {
                        ActivityUtil.toMobileAuthenticationActivity(getActivity(),validatePwdResult.getCommitKey());
                    } else if (validatePwdResult != null && !TextUtils.isEmpty(validatePwdResult.getResultMessage())) {
                        ToastUtils.display(getActivity(), validatePwdResult.getResultMessage());
                    } else {
                        ToastUtils.display(getActivity(), R.string.myuserinfo_password_verification_failed);
                    }
                }
            }, ValidatePwdForAccountBinding.Params.toParams(password));
        }
    }


}
