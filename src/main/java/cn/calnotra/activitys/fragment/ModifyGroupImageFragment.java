/*
 * Lets the user edit a group's name, public flag and avatar. onCreateView reads the group id from
 * the arguments and loads the cached GroupBean, and onViewCreated fills the widgets from it.
 * modifyGroupInfo checks the input and uploads a chosen image if there is one, then editGroupInfo
 * sends the avatar and name requests together, saves the bean and posts a RefreshGroupInfoEvent.
 * The fragment's own subscriber takes that event for the same gid, closes the shared wait dialog
 * held in mDialog, and either finishes the activity or shows a failure toast.
 */
package cn.calnotra.activitys.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.activitys.group.ModifyGroupImageActivity;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.dialog.SelectPhotoDialog;
import cn.calnotra.file.upload.UploadFileManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.util.DialogUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.switchbutton.SwitchButton;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.request.service.groupservice.EditGroupAvatarRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupNameRequest;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

/**
 * 修改群头像和群名称
 */
public class ModifyGroupImageFragment extends SimbaBaseFragment
{
    @BindView(R.id.edit_groupname)
    EditText editGroupname;
    @BindView(R.id.switchbutton_ispublic)
    SwitchButton switchbuttonIspublic;
    @BindView(R.id.image_group_face)
    ImageView imageGroupFace;
    Dialog mDialog;
    
    private long gid;
    
    String imagePath;
    GroupBean groupBean;
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The switch defaults to checked, so if no cached group exists it stays on and
        // modifyGroupInfo reads it as public (2).
        switchbuttonIspublic.setChecked(true);
        initComponentValue();
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_modify_group, container, false);
        ButterKnife.bind(this, view);
        // This line needs the arguments Bundle to carry a long under "groupid". groupBean is null
        // when the cache has no entry, and modifyGroupInfo later reports that case as a failure.
        gid = getArguments().getLong("groupid");
        groupBean = GroupCacheManager.getInstance().getGroup(gid);
        return view;
    }
    
    @Override
    protected void initComponentValue()
    {
        if (groupBean != null)
        {
            // The stored name is passed through TextUtil.getFliteStr before it is shown.
            editGroupname.setText(TextUtil.getFliteStr(groupBean.groupName));
            switchbuttonIspublic.setChecked(groupBean.isPublic());
            
            if (!TextUtil.isEmpty(groupBean.picUrl))
            {
                SimbaImageLoader.displayGroupIcon(imageGroupFace, groupBean);
            } else
            {
                SimbaImageLoader.displayImage(imageGroupFace, R.drawable.icon_create_group);
            }
        }
    }
    
    /**
     * 选择图片上传
     */
    @OnClick(R.id.image_group_face)
    public void selectUploadImage()
    {
        new SelectPhotoDialog(getActivity(), Gravity.BOTTOM, new SelectPhotoDialog.SelectCaptureCallBack()
        {
            @Override
            public void selected(Uri imageUri)
            {
                // The chosen URI goes to the host activity, and only when that activity is a
                // ModifyGroupImageActivity. This method leaves imagePath unchanged.
                if (getActivity() != null && getActivity() instanceof ModifyGroupImageActivity)
                {
                    ((ModifyGroupImageActivity) getActivity()).mImageUri = imageUri;
                }
            }
        }).show();
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
    
    public void modifyGroupInfo()
    {
        final String groupName = editGroupname.getText().toString();
        if (TextUtil.isEmpty(groupName))
        {
            ToastUtils.display(getActivity(), "群名称不能为空");
            return;
        }
        if (groupBean == null)
        {
            ToastUtils.display(getActivity(), "修改失败");
            return;
        }
        
        // A checked switch maps to 2 and an unchecked one to 1, the same scale as
        // groupBean.clan_attribute, which sendModifyGroupInfo compares against.
        final int isPublic = switchbuttonIspublic.isChecked() ? 2 : 1;
        if (TextUtil.isEmpty(imagePath))
        {
            // 未选择新图片时头像参数传空字符串
            boolean bool = sendModifyGroupInfo(groupName, "", isPublic);
            // A false result means nothing changed and the activity is already finishing, so no
            // wait dialog is opened.
            if (bool)
            {
                showDialog();
            }
        } else
        {
            // The dialog opens before the upload starts. It is closed either by uploadFail or by
            // the RefreshGroupInfoEvent handler once the edit requests answer.
            showDialog();
            File file = new File(imagePath);
            UploadFileManager.uploadHeaderImage(file, new UploadFileManager.UploadImageListener()
            {
                @Override
                public void uploadSuccee(String imageUrl)
                {
                    // The bean is only changed after the image has uploaded. Its new picUrl is the
                    // server URL, not the local path.
                    groupBean.groupName = groupName;
                    if (!TextUtil.isEmpty(imagePath))
                    {
                        groupBean.picUrl = imageUrl;
                    }
                    groupBean.clan_attribute = isPublic;
                    editGroupInfo(imageUrl, groupName);
                }
                
                @Override
                public void uploadFail()
                {
                    // This skips the work if the view is already gone. The toast is posted through
                    // the view so it runs on that view's UI thread.
                    if (getView() != null)
                    {
                        dismissDialog();
                        getView().post(new Runnable()
                        {
                            
                            @Override
                            public void run()
                            {
                                ToastUtils.display(getActivity(), "头像上传失败");
                            }
                        });
                    }
                }
            });
        }
    }
    
    public boolean sendModifyGroupInfo(String groupName, String imagePath, int isPublic)
    {
        // The method stops early when no avatar is given and both the public flag and the name
        // match the bean. For example, name "A" unchanged and isPublic 2 equal to clan_attribute 2
        // finishes the activity with no request. Otherwise the bean fields are set before the
        // requests are sent.
        if (TextUtil.isEmpty(imagePath) && isPublic == groupBean.clan_attribute && groupName != null && groupName.equals(groupBean.groupName))
        {
            getActivity().finish();
            return false;
        }
        groupBean.groupName = groupName;
        groupBean.clan_attribute = isPublic;
        editGroupInfo(imagePath, groupName);
        return true;
    }
    
    @Override
    public void dismissDialog()
    {
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }
    
    @Override
    public void showDialog()
    {
        // The null check stops a second dialog from stacking on the first. dismissDialog sets
        // mDialog back to null, so the next call creates a fresh dialog.
        if (mDialog == null)
        {
            mDialog = DialogUtil.showCustomDialog(getActivity(), getString(R.string.please_wait));
            mDialog.show();
        }
    }
    
    /**
     * This is the only method here that sets imagePath. A non-empty value moves modifyGroupInfo
     * into the upload branch.
     */
    public void displayImage(String imagePath)
    {
        this.imagePath = imagePath;
        SimbaImageLoader.displaySDImage(imageGroupFace, imagePath, ImageConfig.groupOptions);
    }
    
    /**
     * The handler runs on the main thread and ignores events for other groups. Result code 0 means
     * success, and any other code leaves the screen open.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshGroupInfoEvent event)
    {
        if (event == null || event.gid != gid)
        {
            return;
        }
        dismissDialog();
        if (event.code == 0)
        {
            ToastUtils.display(getActivity(), "修改成功");
            getActivity().finish();
        } else
        {
            ToastUtils.display(getActivity(), "修改失败");
        }
    }
    
    final void editGroupInfo(String avatar, String groupName)
    {
        // gid is narrowed to int for both requests. The avatar is an empty string when no new
        // image was chosen, yet the avatar request is still built.
        Observable<BaseResult> editAvatar = new EditGroupAvatarRequest().editGroupAvatar((int) gid, avatar);
        Observable<BaseResult> editName = new EditGroupNameRequest().editGroupName((int) gid, groupName);
        
        // zip pairs one result from each request. A null result counts as code 0, and success
        // needs only one code of 200. For example, avatar 500 with name 200 still yields true.
        Observable.zip(editAvatar, editName, new Func2<BaseResult, BaseResult, Boolean>()
        {
            
            @Override
            public Boolean call(BaseResult avatarResult, BaseResult nameResult)
            {
                int resultCode_avatar = 0;
                int resultCode_name = 0;
                if (avatarResult != null)
                    resultCode_avatar = avatarResult.getResultCode();
                if (nameResult != null)
                    resultCode_name = nameResult.getResultCode();
                return resultCode_avatar == 200 || resultCode_name == 200;
            }
        }).subscribe(new Observer<Boolean>()
        {
            
            @Override
            public void onCompleted()
            {
                
            }
            
            @Override
            public void onError(Throwable e)
            {
                // An error from either request reports failure with code -1.
                EventBus.getDefault().post(new RefreshGroupInfoEvent(groupBean.gid, -1));
            }
            
            @Override
            public void onNext(Boolean result)
            {
                if (result)
                {
                    // add_date is set to the current time before the bean is saved and the event
                    // is posted without an explicit code.
                    groupBean.add_date = System.currentTimeMillis();
                    GroupManager.saveGroupInfo(groupBean);
                    EventBus.getDefault().post(new RefreshGroupInfoEvent(groupBean.gid));
                } else
                {
                    EventBus.getDefault().post(new RefreshGroupInfoEvent(groupBean.gid, -1));
                }
            }
        });
    }
}
