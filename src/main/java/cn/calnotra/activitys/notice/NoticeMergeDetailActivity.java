/*
 * Shows the details of one merged business-notice conversation passed in the intent: its icon and
 * name, a pin-to-top switch, a clear-history action and an optional entry to an app dialog.
 * onCreate binds the views, then runs initComponent, initComponentValue and initEvent in that
 * order, because each step reads fields that an earlier one filled. initComponent reads the
 * conversation and its pin state and may hide the app entry. initComponentValue sets the type,
 * icon, title and company list, and initEvent wires the switch. Clearing asks for confirmation,
 * then deletes stored notices of the conversation's type, hides its message items, drops the
 * contact, clears queued pushes, reloads the notice cache and posts an update event.
 */
package cn.calnotra.activitys.notice;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.data.BusiMessageData;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.NoticeDetailToAppDialog;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIHelper;
import cn.calnotra.view.switchbutton.SwitchButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.domain.manager.message.RecentSessionMaintainManager;
import pro.simba.utils.mapper.BusinessMsgMapper;

public class NoticeMergeDetailActivity extends SimbaHeaderActivity
{

    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.file_title_tv)
    TextView fileTitleTv;
    @BindView(R.id.fileass_checkbox_msgprompt)
    SwitchButton fileassCheckboxMsgprompt;
    @BindView(R.id.orgmsgmergeclear_tv)
    TextView orgmsgmergeclearTv;
    @BindView(R.id.orgmsgmergeapp_tv)
    TextView orgmsgmergeappTv;
    @BindView(R.id.orgmsgmergeclear_layout)
    RelativeLayout orgmsgmergeclearLayout;

    private int picRes = 0;
    /**
     * Pin state taken from the conversation in initComponent; stays false when the intent carries
     * no conversation.
     */
    private boolean isTop = false;
    private String type = "";
    /**
     * Conversation read from the "notice_detail" extra; may be null, in which case the icon and
     * title are left unset.
     */
    private ChatContactBean temp;
    /**
     * Company list from GlobalVarData; the app action opens its dialog only when this list is
     * non-empty.
     */
    private List<CompanyBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgmsgmerge_detail);
        // Binding must happen before initComponent, which already touches orgmsgmergeappTv.
        ButterKnife.bind(this);
        initComponent();
        initComponentValue();
        initEvent();
    }

    @Override
    protected void initComponent()
    {
        super.initComponent();
        mTitleText.setText("详情");
        temp = this.getIntent().getParcelableExtra("notice_detail");
        if (temp != null)
        {
            isTop = temp.getIsTop();
        }

        // The app entry is hidden when UIHelper reports that the app fragment is not shown; a view
        // that is GONE receives no clicks, so its click case is not reached then.
        if(!UIHelper.hasShowAppFragment()){
            orgmsgmergeappTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initComponentValue()
    {
        super.initComponentValue();
        if (temp != null)
        {
            // The conversation's business type is the key when deleting and reloading messages in
            // the clear action.
            type = temp.pushMsgType;
            displayPushMessage(pic,temp.msgTypeUrl);
            fileTitleTv.setText(temp.contactName);
        }
        mList = GlobalVarData.getInstance().getCompanyList();
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        // The initial state is set before the listener is attached, so restoring the stored pin
        // state does not call toggleSetTopStatusBy.
        fileassCheckboxMsgprompt.setChecked(isTop);
        fileassCheckboxMsgprompt.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked)
            {
                // Each toggle passes the conversation and the new state straight to the session
                // manager.
                RecentSessionMaintainManager.toggleSetTopStatusBy(temp, isChecked);
            }
        });
    }

    @OnClick({R.id.orgmsgmergeclear_layout,
        R.id.orgmsgmergeapp_tv})
    public void onClick(View view)
    {
        switch (view.getId())
        {

            case R.id.orgmsgmergeclear_layout:
                // The first button only dismisses the dialog; the second runs the clear steps and
                // then dismisses it.
                final TextDialogBuilder textDialogBuilder = new TextDialogBuilder(getActivity());
                textDialogBuilder.withMessageText("确定清空消息记录？");
                textDialogBuilder.withMessageTextSize(16);
                textDialogBuilder.withMessageTextGravity(Gravity.CENTER_HORIZONTAL);
                textDialogBuilder.withCustomTitleText("提示");
                textDialogBuilder.withButton1Text("取消");
                textDialogBuilder.setSystemBar(R.color.status_bar_gray);
                textDialogBuilder.withButton2Text("确定");
                textDialogBuilder.withButton2TextColor(getResources().getColor(R.color.color_008ce9));
                textDialogBuilder.setButton1Click(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        textDialogBuilder.dismiss();
                    }
                });
                textDialogBuilder.setButton2Click(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Removes stored business notices whose type equals the conversation's
                        // push type.
                        DaoFactory.getInstance().getBusinessMsgDao().deleteByBizType(type);
                        DaoFactory.getInstance().getMessageItemDao().updateMsgIsShow(temp.sessionId,temp.type);
                        ChatContactData.getInstance().removeContact(temp);
                        // Queued pushes are keyed by the group code when it is set, otherwise by
                        // the push type; for example, an empty bizGroupCode with type "x" clears
                        // under "x".
                        MsgQueue.getInstance().clearPushMsg(TextUtil.isEmpty(temp.bizGroupCode) ? type : temp.bizGroupCode);
                        // Reloads the in-memory notice list from the table after the delete, so it
                        // holds whatever notices of this type remain.
                        BusiMessageData.getInstance().setNotices(BusinessMsgMapper.busiMsgTable2BusiMsgBean(DaoFactory.getInstance().getBusinessMsgDao().searchByBizType(type)));
                        // Lets subscribers of BusiMessageActivity.UpdateShow refresh after the
                        // data has changed.
                        EventBus.getDefault().post(new BusiMessageActivity.UpdateShow());


                        textDialogBuilder.dismiss();
                    }
                });
                textDialogBuilder.show();
                break;
            case R.id.orgmsgmergeapp_tv:
                if (mList.size() > 0)
                {
                    NoticeDetailToAppDialog dialog = new NoticeDetailToAppDialog(this, mList);
                    dialog.show();

                }
                break;
        }
    }




    /**
     * Loads the icon from the URL with the push-message options when the URL is non-empty;
     * otherwise it shows a built-in icon chosen by the conversation's group code. Reads temp, so
     * it is only called when temp is non-null.
     */
    private void displayPushMessage(ImageView imageView, String url){
        if(!TextUtil.isEmpty(url)){
            ImageLoader.getInstance().displayImage(url,imageView,SimbaImageLoader.pushMsgOptions);
        }else {
            SimbaImageLoader.displayBusiMsgIcon(imageView,temp.bizGroupCode);
        }
    }

}
