/*
 * Binds each past-conference row, showing its subject, a start time shortened by date, a summary
 * of participants and, when the row is expanded, the cost, a nested member list and a recording
 * player. Every row plays through the single RecordPlayer instance, and the adapter keeps one
 * bound progress bar and play icon plus the last reported position and duration, so only the row
 * whose URL is loaded shows live progress. In choose mode the nested list marks each member as
 * selected, self or disabled against the shared selection set, and toggles members on click while
 * posting EventBus events.
 */
package cn.calnotra.activitys.newteleconference.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;
import cn.calnotra.activitys.newteleconference.bean.httpbeans.HistoryConfBean.ResultListBean;
import cn.calnotra.activitys.newteleconference.bean.showData.ShowNormalStateBean;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.SelectAddOrRemoveEvent;
import cn.calnotra.activitys.newteleconference.manager.GetIdForHeadPhoto;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.activitys.newteleconference.utils.DataUtils;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.cache.RecordPlayer;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.selectmember.fragment.AllSelectedFragment;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.ProgressBarCustom;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Row adapter whose layout and behaviour switch on isChoose; the player fields below are shared by
 * all rows.
 */
public class HistoryConfAdapter extends BaseQuickAdapter<ResultListBean> {

    /**
     * When true, rows show an arrow instead of the again button, the recording panel is hidden,
     * and nested members can be selected.
     */
    private boolean isChoose;
    /**
     * Cleared the first time the mobile-network dialog opens, so the warning shows at most once
     * per adapter instance, even if the user cancels.
     */
    private boolean isNeedNoteMobileNet = true;

    public HistoryConfAdapter(boolean isChoose, List<ResultListBean> data) {
        super(R.layout.item_history_conf, data);
        this.isChoose = isChoose;
        // Progress callbacks save the position and duration so that a paused row rebuilt later can
        // redraw its bar from them.
        RecordPlayer.getInstance().setProgressListener(new RecordPlayer.ProgressState() {

            @Override
            public void setProgress(int position, int duration) {
                mPosition=position;
                mDuration=duration;
                if (mProgressBarCustom != null) {
                    mProgressBarCustom.setCurrentPro(position, duration);
                }
            }

            @Override
            public void playStop() {
                //播放结束后在主线程恢复播放图标
                if (mPlay != null) {
                    // Emits a single null item and delivers it on the main thread, because
                    // playStop may not run there and the icon is a view; RxManager keeps the
                    // subscription.
                    RxManager.getInstance().addSubscription(Observable.create(new Observable.OnSubscribe<Object>() {
                        @Override
                        public void call(Subscriber<? super Object> subscriber) {
                            subscriber.onNext(null);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // Reads mPlay when the item arrives, so whichever icon is bound at
                            // that moment is reset.
                            mPlay.setImageDrawable(mPlay.getContext().getResources()
                                    .getDrawable(R.drawable.play));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }));

                }
            }
        });
    }

    //播放状态
    int mPosition;
    /**
     * Shared by every row: the bar and icon of the row that last called setView.
     */
    int mDuration;
    ImageView mPlay;
    ProgressBarCustom mProgressBarCustom;

    /**
     * Resets the old bar to zero and the old icon to play before taking the new pair, so at most
     * one row looks active.
     */
    public void setView(ProgressBarCustom progressBarCustom, ImageView iv_play) {

        if (mProgressBarCustom != null) {
            mProgressBarCustom.setCurrentPro(0, 0);
        }
        if (mPlay != null) {
            mPlay.setImageResource(R.drawable.play);
        }

        mProgressBarCustom = progressBarCustom;
        mPlay = iv_play;
    }


    /**
     * Selection set shared with the selection screen; only the second constructor assigns it, and
     * it is read only in choose mode.
     */
    AdapterSelectSet<SelectMemberItem> hadSelect;

    /**
     * Takes the shared selection set; unlike the first constructor it registers no player
     * listener.
     */
    public HistoryConfAdapter(boolean isChoose, List<ResultListBean> data, AdapterSelectSet<SelectMemberItem> hadSelect) {
        super(R.layout.item_history_conf, data);
        this.isChoose = isChoose;
        this.hadSelect = hadSelect;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ResultListBean item) {
        //测量失败时使用默认高度
        int height = 30;
        try {
            // Inflates and measures one nested member row with unspecified specs to get its
            // natural height; if this throws, the 30 default is kept.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            View view = mLayoutInflater.inflate(R.layout.item_expand_member, null);
            view.measure(w, h);
            height = view.getMeasuredHeight();
        } catch (Exception e) {
        }
        TextView again = helper.getView(R.id.tv_again);
        ImageView iv_go = helper.getView(R.id.iv_go);
        if (isChoose) {
            again.setVisibility(View.GONE);
            iv_go.setVisibility(View.VISIBLE);
        } else {
            again.setVisibility(View.VISIBLE);
            iv_go.setVisibility(View.GONE);
        }
        helper.setOnClickListener(R.id.tv_again, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.ll_item, new OnItemChildClickListener());
        // The recording label shows only when isRecording is 1.
        if (item.getIsRecording() == 1) {
            helper.setVisible(R.id.tv_record, true);
        } else {
            helper.setVisible(R.id.tv_record, false);
        }
        helper.setText(R.id.tv_title, item.getSubject());
        String time = "";
        // Today's conferences show only the clock time, yesterday's show 昨日, older ones show the
        // date; on a parse failure time stays empty and just the prefix is shown.
        try {
            String day = TimeUtils.getyymmddTime(item.getStartTime());
            if (DataUtils.IsToday(day)) {
                time = TimeUtils.getMsgOnlyTime(TimeUtils.getDate(item.getStartTime()));
            } else if (DataUtils.IsYesterday(day)) {
                time = "昨日";
            } else {
                time = TimeUtils.getyymmddTime(item.getStartTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_time, "时间：" + time);

        final String memebersName;
        String mobiles = item.getMemberNames();
        // Names are comma separated; more than three shows the first three and a count, e.g.
        // A,B,C,D,E gives 参会人：A、B、C... (5人), otherwise all are joined, e.g. A,B gives 参会人：A、B
        // (2人).
        final String[] names = mobiles.split(",");
        if (names.length > 3) {
            memebersName = "参会人：" + names[0] + "、" + names[1] + "、" + names[2] + "... (" + names.length + "人)";
        } else {
            String name = "";
            for (int i = 0; i < names.length; i++) {
                if (i == 0) {
                    name = name + names[i];
                } else {
                    name = name + "、" + names[i];
                }
            }
            memebersName = "参会人：" + name + " (" + names.length + "人)";
        }
        final LinearLayout hide_ll = helper.getView(R.id.hide_ll);
        RelativeLayout ll_record = helper.getView(R.id.ll_record);
        // The recording panel appears only for recorded conferences outside choose mode.
        if (item.getIsRecording() == 1 && !isChoose) {
            ll_record.setVisibility(View.VISIBLE);
        } else {
            ll_record.setVisibility(View.GONE);
        }

        // Fallback list built from the names alone, with empty mobiles, used when the item has no
        // member objects.
        List<ShowNormalStateBean> data = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            data.add(new ShowNormalStateBean(names[i], ""));
        }
        final ExpandMemberAdapter adapter;
        RecyclerView iv_list_member = helper.getView(R.id.iv_list_member);
        if (item.getMembers() != null) {
            List<ShowNormalStateBean> ex_data = new ArrayList<>();
            for (NormalMemberBean temp : item.getMembers()) {
                ex_data.add(new ShowNormalStateBean(temp.getMemberName(), temp.getMobile()));
            }

            // State 3 marks the current user or a member in the disable set, and 2 marks one
            // already selected; the disable check runs last, so a member both selected and
            // disabled ends as 3.
            if (isChoose) {
                for (ShowNormalStateBean bean1 : ex_data) {
                    bean1.setUserid(GetIdForHeadPhoto.getUserIdFrom(bean1.getMobile()));
                    SelectMemberItem s = SelectMemberItem.createByNormalBean(bean1);
                    if (bean1.getUserid() == GlobalVarData.getInstance().getCurrentUserId()) { //当前用户自己,不可选
                        bean1.setState(3);
                    }
                    if (hadSelect.hasSelect(s)) {
                        bean1.setState(2);
                    }

                    for (SelectMemberItem temp : hadSelect.getDisableSelectSet()) {
                        if (temp.userid == s.userid || temp.number == s.number) {
                            bean1.setState(3);
                        }
                    }
                }
            }
            adapter = new ExpandMemberAdapter(isChoose, ex_data);

        } else {
            adapter = new ExpandMemberAdapter(isChoose, data);
        }
        ViewGroup.LayoutParams layoutParams = iv_list_member.getLayoutParams();
        // Gives the nested list a fixed height fitting every row, e.g. 5 members at 30 each gives
        // 150.
        layoutParams.height = adapter.getItemCount() * height;
        iv_list_member.setLayoutParams(layoutParams);
        iv_list_member.setLayoutManager(new LinearLayoutManager(mContext));
        iv_list_member.setAdapter(adapter);
        if (isChoose) {
            // A selected member (state 2) goes back to 1 and is removed from the set; state 0 or 1
            // is added and becomes 2 only if the add succeeds; state 3 is ignored. Events are
            // posted only when the set changed, and the row is redrawn in every case.
            adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (adapter.getItem(position).getState() == 2) {
                        adapter.getItem(position).setState(1);
                        boolean b = hadSelect.remove(SelectMemberItem.createByNormalBean(adapter.getItem(position)));
                        if (b) {
                            EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT);
                            EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
                        }
                    } else if (adapter.getItem(position).getState() == 0 || adapter.getItem(position).getState() == 1) {
                        boolean b = hadSelect.add(SelectMemberItem.createByNormalBean(adapter.getItem(position)));
                        if (b) {
                            adapter.getItem(position).setState(2);
                            EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT);
                            EventBus.getDefault().post(new SelectAddOrRemoveEvent());
                        }
                    }
                    adapter.notifyItemChanged(position);
                }
            });
        }

        //播放代码
        final ImageView iv_play = helper.getView(R.id.tm_itemHistoryMeeting3_iv_play);
        final ProgressBarCustom pbcustom_play = helper.getView(R.id.tm_itemHistoryMeeting3_pbcustom);
        // Expanded rows swap the participant summary for the cost, reveal the hidden section, and
        // preset the bar text to 00:00 over the total duration.
        if (item.isExpand()) {
            helper.setText(R.id.tv_members, "会议费用：" + item.getCost() + "元");
            hide_ll.setVisibility(View.VISIBLE);
            iv_go.setImageResource(R.drawable.dropdown);
            String totalTime = TimeUtils.convertSecondToMinute2(item.getDuration());
            pbcustom_play.setStrTimeState("00:00/" + totalTime);
        } else {
            helper.setText(R.id.tv_members, memebersName);
            hide_ll.setVisibility(View.GONE);
            iv_go.setImageResource(R.drawable.go_r);
        }
        if (item.isExpand() && item.getIsRecording() == 1) {
            // The row whose URL is loaded in the player is rebound with setView and its icon
            // follows the player: playing shows pause, paused restores the saved position,
            // otherwise progress starts at zero with the item's duration. Other rows show play and
            // zero progress.
            if (RecordPlayer.getInstance().getUrl().equals(item.getRecordURL())) {
                setView(pbcustom_play, iv_play);
                if (RecordPlayer.getInstance().isPlaying()) {
                    mPlay.setImageResource(R.drawable.pause);
                } else if (RecordPlayer.getInstance().isPause()) {
                    mPlay.setImageResource(R.drawable.play);
                    pbcustom_play.setCurrentPro(mPosition, mDuration);
                } else {
                    mPlay.setImageResource(R.drawable.play);
                    pbcustom_play.setCurrentPro(0, item.getDuration());
                }
            } else {
                iv_play.setImageResource(R.drawable.play);
                pbcustom_play.setCurrentPro(0, item.getDuration());
            }
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network a toast is shown; on mobile data, while the warning flag is
                    // still set, a confirm dialog plays only on OK; otherwise playback starts at
                    // once.
                    if (!NetWorkUtils.isAvailable(mContext)) {
                        ToastUtils.display(mContext, R.string.network_error);
                    } else if (NetWorkUtils.isMobileNetWork(mContext) && isNeedNoteMobileNet) {
                        isNeedNoteMobileNet = false;
                        final TextDialogBuilder builder=new TextDialogBuilder(mContext);
                        builder.withMessageText("当前非wifi网络环境，确定收听录音？");
                        builder.withButton1Text(R.string.cancel);
                        builder.withButton2Text(R.string.ok);
                        View.OnClickListener click2=new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playRecord(item, iv_play, pbcustom_play);
                                builder.dismiss();
                            }
                        };
                        builder.setButton2Click(click2);
                        View.OnClickListener click1=new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        };
                        builder.setButton1Click(click1);
                        builder.show();
                    } else {
                        playRecord(item, iv_play, pbcustom_play);
                    }
                }
            });
        }
    }

    /**
     * For the loaded URL, a click pauses it if playing or resumes it if paused and returns early.
     * In any other case the current track is stopped, the new URL is loaded, this row's bar is
     * reset and bound through setView, which also resets the previous row, and playback starts.
     */
    private void playRecord(ResultListBean info, ImageView iv, ProgressBarCustom pbcustom_play) {
        if (RecordPlayer.getInstance().isPlaying()) {
            if (RecordPlayer.getInstance().getUrl().equals(info.getRecordURL())) {
                RecordPlayer.getInstance().pause();
                mPlay.setImageResource(R.drawable.play);
                return;
            }
        } else if (RecordPlayer.getInstance().isPause()) {
            if (RecordPlayer.getInstance().getUrl().equals(info.getRecordURL())) {
                RecordPlayer.getInstance().play();
                mPlay.setImageResource(R.drawable.pause);
                return;
            }
        }
        // Stop comes before setData so that the new URL is loaded into a stopped player.
        RecordPlayer.getInstance().stop();
        RecordPlayer.getInstance().setData(info.getRecordURL());
        pbcustom_play.setCurrentPro(0, 0);
        setView(pbcustom_play, iv);
        RecordPlayer.getInstance().play();
        iv.setImageResource(R.drawable.pause);
    }
}
