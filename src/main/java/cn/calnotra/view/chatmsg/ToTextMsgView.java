/*
 * Shows a sent text message in a chat list row by handing the message to the row's rich layout.
 * The base class drives the lifecycle: initView finds the rich layout, initComponentValue fills
 * it, and initEvent and unEvent attach and detach its listeners.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;

/**
 * 
 * <b>功能描述：</b> 到文本消息视图<br/>
 */
@SuppressWarnings("deprecation")
public class ToTextMsgView extends ToMsgBaseView
{
    /**
     * 到文本消息
     */
    protected RichLayout richLayout;

    public ToTextMsgView(Context context, MessageOperationListener operListener)
    {
        super(context, operListener);
    }

    @Override
    public void initComponentValue(int position, SimbaChatMessage msg)
    {
        super.initComponentValue(position, msg);
        displayMySendText(msg);
    }

    @Override
    protected View inflateView()
    {
        return mInflater.inflate(R.layout.list_say_item_to_text, null);
    }

    @Override
    protected void initView(View headView)
    {
        super.initView(headView);
        this.richLayout = (RichLayout) headView.findViewById(R.id.chatmessage_layout_to_richLayout);
        // Stores this object on the row under the to_msg_text key, so code holding only the row
        // View can reach this view object.
        headView.setTag(R.id.to_msg_text, this);
    }

    // 显示文本信息
    public void displayMySendText(SimbaChatMessage msg)
    {
        if (richLayout != null)
        {
            richLayout.showImageContent(msg);
        }
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();

        displayChoiceList(mChoiceImageButton);
        displayPopupList(richLayout);
        // Relies on initView having set richLayout, since it is used here without the null check
        // that displayMySendText makes.
        richLayout.initEvent();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void unEvent()
    {
        super.unEvent();
        unTouchAndLongClickListener(richLayout);
        richLayout.unEvent();
    }
}
