/*
 * Drives the member-selection and live-status screen of a teleconference by turning long-socket
 * events and selection events into view updates. It also resolves the binding info of selected
 * members before passing them to LongWebSocket.addMember. Socket events write the conference state
 * to TmCurrnetStateNew and member states to TmCache, and checkBindInfo later reads that state to
 * decide whether to send members itself. Adding members after start runs handleSelectEvent, then
 * addNewMemberToTm, then checkBindInfo. That last step either sends at once when no member needs a
 * lookup, or queries binding infos on an IO scheduler and finishes on the main thread. onDestroy
 * cancels any lookup still pending.
 */
package cn.calnotra.activitys.newteleconference.presenter;

import android.text.TextUtils;

import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.ConferenceStateEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.EnterConfControlEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.LongSocketBaseEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.MemberStateEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.TmTimeEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.WrongNumEvent;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.ChangeCallNum;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.SelectBaseEvent;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.SelectMemberAfterEvent;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.SelectMemberStartEvent;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.manager.TmCurrnetStateNew;
import cn.calnotra.activitys.newteleconference.net.webSocket.LongWebSocket;
import cn.calnotra.activitys.newteleconference.view.SelectMemberView;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.ui.mvp.BasePresenter;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.util.ToastUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.jalrinix.easyclient.ConferenceStateListener;
import org.jalrinix.easyclient.EasyclientConfig;
import org.greenrobot.eventbus.EventBus;

import pro.simba.imsdk.handler.result.UserBindingInfosResult;
import pro.simba.imsdk.request.service.userservice.GetUserBindingInfosRequest;
import pro.simba.imsdk.types.UserBindingInfo;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps only a reused request object and a subscription container between calls; all other shared
 * state lives in TmCache and TmCurrnetStateNew.
 */
public class SelectMemberPresenter extends BasePresenter<SelectMemberView> {

    /**
     * Reused for each lookup in checkBindInfo; its getUserBindingInfos observable feeds the
     * combineLatest below.
     */
    private GetUserBindingInfosRequest request = new GetUserBindingInfosRequest();
    // 把所有的 rx 管理对象统一管理起来，当unSubscribe的时候，也能统一的处理住要释放的http请求
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Dispatches on the concrete event type; events of any other type are ignored.
     */
    public void handleWebSocketEvent(LongSocketBaseEvent event) {
        if (event instanceof MemberStateEvent) {
            MemberStateBean bean = ((MemberStateEvent) event).getData();
            // Stamps the bean with the local receive time, replacing whatever time it carried, so
            // the status log shows when the client saw it.
            bean.setTime(TimeUtils.getNowOnlyTimeStr());
            // For role 2 entering state 1, an entry is made only if the member's previous cached
            // state is not 4, 5 or 6; e.g. previous state 5 then state 1 gives no log entry and no
            // cache update.
            if (bean.getSubscriberState() == 1 && bean.getMemberRole() == 2) {
                int temp = TmCache.findBeforeState(bean);
                if (temp != 4 && temp != 5 && temp != 6) {
                    //创建列表添加数据
                    MemberStateBean temp1 = new MemberStateBean(TimeUtils.getNowOnlyTimeStr(), bean.getMemberName(), bean.getMobile(), bean.getMemberRole());
                    // The constructor takes no subscriber state, so it is copied explicitly; the
                    // fresh bean, not the event bean, goes into the log and cache.
                    temp1.setSubscriberState(bean.getSubscriberState());
                    mView.addStateText(temp1);
                    //添加至缓存
                    TmCache.updateTempCurrentMemberStatusInfo(temp1);
                }
            } else if (bean.getMemberRole() != 1 && bean.getSubscriberState() != 4 && bean.getSubscriberState() != 5 && bean.getSubscriberState() != 6) {
                // Reached whenever the first condition fails: any role but 1 with a state other
                // than 4, 5 or 6 is logged and cached as received, so role 1 never reaches the log
                // here.
                mView.addStateText(bean);
                TmCache.updateTempCurrentMemberStatusInfo(bean);
            }
            // Role 1 entering state 1 publishes its enter time on the EventBus, independently of
            // the logging above.
            if (bean.getMemberRole() == 1 && bean.getSubscriberState() == 1) {
                EventBus.getDefault().post(new TmTimeEvent(bean.getEnterTime()));
            }
            // Every member update except role 3 also goes to the member list, whether or not it
            // was logged.
            if (((MemberStateEvent) event).getData().getMemberRole() != 3)
                mView.updateMemberState(bean);
        } else if (event instanceof ConferenceStateEvent) {
            String msg = "";
            int state = ((ConferenceStateEvent) event).getConferenceState();
            // The shared state is stored before the external listener is told, so the listener
            // receives the value just set.
            TmCurrnetStateNew.getInstance().setCurrentConferenceState(((ConferenceStateEvent) event).getConferenceState());
            ConferenceStateListener stateListener = EasyclientConfig.getInstance().getConferenceStateListener();
            if (stateListener != null) {
                stateListener.conferenceState(TmCurrnetStateNew.getInstance().getCurrentConferenceState());
            }
            // Only these codes produce a message; any other code is still stored and forwarded,
            // but msg stays empty and nothing is shown.
            if (state == 21) {
                msg = "会议启动失败，请重试";
            } else if (state == 4) {
                msg = "正在结束会议...";
            } else if (state == 42) {
                msg = "主持人暂时无法接通";
            } else if (state == 43) {
                msg = "您已挂断电话.";
            } else if (state == 46) {
                msg = "服务器异常，很抱歉.";
            } else if (state == 35) {
                msg = "您当前账户余额不足，很快将自动结束会议。";
            }
            if (!msg.equals("")) {

                mView.toastText(msg);
                // The message is logged as a role-3 entry, with the text in the name field and an
                // empty mobile.
                mView.addStateText(new MemberStateBean(TimeUtils.getNowOnlyTimeStr(), msg, "", 3));
            }

        } else if (event instanceof EnterConfControlEvent) {
            //恢复原来文本
            mView.recoveryTextState();
            mView.addStateText(new MemberStateBean(TimeUtils.getNowOnlyTimeStr(), "你可以在会议中随时添加人员", "", 3));

            TmCurrnetStateNew.getInstance().setCurrentConferenceState(((EnterConfControlEvent) event).getConferenceState());
            TmCache.setLst_bean_forCurrentState(((EnterConfControlEvent) event).getMembers());
            List<MemberStateBean> needUpdate = new ArrayList<>();
            // needUpdate is a new list holding the same bean objects, so setting confPhoneNum
            // below also changes the event's beans.
            needUpdate.addAll(((EnterConfControlEvent) event).getMembers());
            for (MemberStateBean bean : needUpdate) {
                // Each member's conference number starts out as its mobile.
                bean.setConfPhoneNum(bean.getMobile());
            }
            mView.updateMemberStates(needUpdate);
            // 展示等待框
            if (TmCurrnetStateNew.getInstance().getCurrentConferenceState() == 2) {
                // The state was just set from this event, so the wait dialog with the access
                // number appears only when the event itself carried state 2.
                mView.showWaitDialog(((EnterConfControlEvent) event).getAccessNumber());
            }

        } else if (event instanceof WrongNumEvent) {
            // Each member in the event is marked state 8 as a role-2 entry and sent to the member
            // list only; nothing is logged or cached.
            for (NormalMemberBean bean : ((WrongNumEvent) event).getMembers()) {
                MemberStateBean data = new MemberStateBean(TimeUtils.getNowOnlyTimeStr(), bean.getMemberName(), bean.getMobile(), 2);
                data.setSubscriberState(8);
                mView.updateMemberState(data);
            }
        }
    }

    /**
     * Select events of any other type are ignored.
     */
    public void handleSelectEvent(SelectBaseEvent event) {
        if (event instanceof SelectMemberStartEvent) {
            // The view gets its own copy of the cached start list; the beans inside are shared.
            List<MemberStateBean> temp = new ArrayList<>(TmCache.getListBeanForStartTm());
            mView.addPerson(temp);
        } else if (event instanceof SelectMemberAfterEvent) {
            // When a lookup is needed its result arrives asynchronously, so addMemberAfterStart
            // runs before showBindInfo.
            addNewMemberToTm();
            mView.addMemberAfterStart();
        } else if (event instanceof ChangeCallNum) {
            mView.changeConfPhone(((ChangeCallNum) event).getNum(), ((ChangeCallNum) event).getPosition());
        }
    }

    /**
     * 查询出绑定信息
     */
    private void addNewMemberToTm() {
        // Takes the members chosen in TmCache as input.
        checkBindInfo(TmCache.getChooseTmPersonData());
    }

    // 核查手机号码绑定信息
    public void checkBindInfo(List<MemberStateBean> data) {

        // The only explicit hideLoading in this method is the early return below.
        mView.showLoading();

        //  将用户数据复制过来
        final List<MemberStateBean> tempData = new ArrayList<>(data);
        // Collects ids to look up: the member's id when set, otherwise an 8-digit mobile parsed as
        // an int; manually entered members are never looked up.
        List<Integer> listInteger = new ArrayList<Integer>();
        for (MemberStateBean bean : data) {
            //  不需要手动输入的想查询绑定信息
            if (!bean.isManualInput()) {
                //  已有id的成员
                if (bean.getSimbaID() != 0) {
                    // Narrowed to int because the request takes a List<Integer>.
                    listInteger.add((int) bean.getSimbaID());
                }
                //  否则按8位号码查询
                else {
                    if (bean.getMobile() != null && bean.getMobile().length() == 8)
                    {
                        // E.g. mobile "12345678" is queried as 12345678; a 7- or 11-digit mobile
                        // is skipped, and non-digit 8-character text makes Integer.valueOf throw.
                        listInteger.add(Integer.valueOf(bean.getMobile()));
                    }
                }
            }
            //  成员手动输入的收集绑定信息
            else if (bean.getSimbaID() != 0
                    && bean.getMobile() != null && bean.getMobile().length() == 11) {
                // A manual entry with an id and an 11-digit mobile takes that mobile as its bind
                // number without a lookup, so the number choice below uses it.
                bean.setBindMobile(Long.parseLong(bean.getMobile()));
            }

        }

        //  会议中只查询该固定号码时不做处理
        if (TmCurrnetStateNew.getInstance().getCurrentConferenceState() == 3
                && listInteger.size() == 1 && listInteger.get(0) == 66592510) {
            // In state 3 with exactly this one number to look up, nothing is queried or sent and
            // loading is hidden.
            mView.hideLoading();
            return;
        }

        if (listInteger.size() != 0) {
            // just(tempData) emits once, so combineLatest emits each time the request emits,
            // pairing the member list with that result. tempData is a shallow copy, so bind
            // numbers set in the loop above are visible here. The subscription is kept in
            // mCompositeSubscription so onDestroy can cancel it.
            mCompositeSubscription.add(Observable.combineLatest(Observable.just(tempData), request.getUserBindingInfos(listInteger), (List<MemberStateBean> memberStateBeans, UserBindingInfosResult userBindingInfosResult) -> {

                // Any code but 200 shows a toast and returns null, which reaches onNext as null
                // and shows the error view; 2002 gets a fixed network message, other codes the
                // server's message.
                if (userBindingInfosResult.getResultCode() != 200) {
                    if (userBindingInfosResult.getResultCode() == 2002) {
                        ToastUtils.display(SimbaApplication.mContext, "网络不可用，请检查网络");
                    } else {
                        ToastUtils.display(SimbaApplication.mContext, userBindingInfosResult.getResultMessage());
                    }
                    // 代码结束流程防止后台多余操作
                    return null;
                } else {
                    final List<UserBindingInfo> userResult = userBindingInfosResult.getResult();
                    // An empty result also ends as null and so in showError.
                    if (userResult.size() == 0) return null;
                    //  遍历绑定信息，找到对应的成员更新绑定信息
                    for (UserBindingInfo bean : userResult) {
                        //  按id或手机号匹配成员
                        for (MemberStateBean bean1 : memberStateBeans) {
                            // Matches on text equality of the member's mobile with the result's
                            // user number or mobile; e.g. user number 12345678 matches mobile
                            // "12345678". One result can match several members.
                            if (("" + bean.getUserNumber()).equals(bean1.getMobile()) || ("" + bean.getMobile()).equals(bean1.getMobile())) {
                                //  成员绑定了手机号码
                                if (bean.getMobile().trim().length() > 0) {
                                    // parseLong throws on non-digit text, which ends the stream in
                                    // onError.
                                    bean1.setBindMobile(Long.parseLong(bean.getMobile().trim()));
                                    //  本人的优先记录在手机里面
                                    if (bean.getUserNumber() == GlobalVarData.getInstance().getCurrentSimbaId()) {
                                        //  记录在手机缓存中
                                        if (!TextUtils.isEmpty(SharePrefs.getTmAttendNumber(GlobalVarData.getInstance().getCurrentSimbaId()+""))){
                                            // For the current user a saved attend number wins over
                                            // the bound mobile; when none is saved, the bound
                                            // mobile is saved and used, so later lookups keep that
                                            // first value.
                                            bean1.setConfPhoneNum(SharePrefs.getTmAttendNumber(GlobalVarData.getInstance().getCurrentSimbaId()+""));
                                        }else {
                                            SharePrefs.setTmAttendNumber(GlobalVarData.getInstance().getCurrentSimbaId()+"",bean.getMobile());
                                            bean1.setConfPhoneNum(bean.getMobile());
                                        }
                                    } else {
                                        bean1.setConfPhoneNum(bean.getMobile());
                                    }
                                } else {
                                    // Without a bound mobile, the user number itself becomes the
                                    // conference number.
                                    bean1.setConfPhoneNum("" + bean.getUserNumber());
                                }
                                // Set on every match, so members looked up by an 8-digit mobile
                                // gain an id too.
                                bean1.setSimbaID(bean.getUserNumber());
                            }
                        }

                    }
                }
                // Returns the same list it was given, now updated in place.
                return memberStateBeans;
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<MemberStateBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            // On error the view gets null bind info rather than the error view.
                            LogUtils.d(e);
                            if (mView != null)
                                mView.showBindInfo(null);
                        }

                        @Override
                        public void onNext(List<MemberStateBean> data) {
                            if (data == null || data.size() == 0) {

                                //  没请求到绑定信息，显示错误
                                mView.showError();
                                return;
                            } else {
                                //  发请求
                                if (TmCurrnetStateNew.getInstance().getCurrentConferenceState() == 3) {
                                    // Only in state 3 are members sent to the socket here; in
                                    // other states the result is only shown.
                                    List<NormalMemberBean> addMember = new ArrayList<>();
                                    for (MemberStateBean temp : data) {
                                        NormalMemberBean normalMemberBean;
                                        // Number choice order is bindMobile, then id, then the
                                        // existing confPhoneNum; e.g. bindMobile 0 and id 42 sends
                                        // "42".
                                        if (temp.getBindMobile() != 0) {//绑定号码
                                            normalMemberBean = new NormalMemberBean(temp.getMemberName(), "" + temp.getBindMobile());
                                            temp.setConfPhoneNum("" + temp.getBindMobile());
                                        } else if (temp.getSimbaID() != 0) {//未绑定号码
                                            normalMemberBean = new NormalMemberBean(temp.getMemberName(), "" + temp.getSimbaID());
                                            temp.setConfPhoneNum("" + temp.getSimbaID());
                                        } else {//手动输入
                                            normalMemberBean = new NormalMemberBean(temp.getMemberName(), "" + temp.getConfPhoneNum());
                                        }
                                        temp.setSubscriberState(2);
                                        // A member is sent only when
                                        // addTempCurrentMemberStatusInfo returns true;
                                        // normalMemberBean is always assigned by the branches
                                        // above.
                                        boolean bool = TmCache.addTempCurrentMemberStatusInfo(temp);
                                        if (bool && normalMemberBean != null)
                                            addMember.add(normalMemberBean);
                                    }
                                    // The socket is called only with a non-empty list.
                                    if (addMember != null && addMember.size() > 0)
                                        LongWebSocket.getInstance().addMember(addMember);
                                }

                                mView.showBindInfo(data);
                            }
                        }
                    }));
        }
        //纯拨号
        else {
            //创建临时的集合和id来装发起增加
            List<NormalMemberBean> addMember = new ArrayList<>();
            // No member needs a lookup, so numbers are chosen in the same order as the state-3
            // path. Every member is sent, in any conference state and without checking the TmCache
            // result.
            for (MemberStateBean temp : data) {
                if (temp.getBindMobile() != 0) {
                    //绑定号码
                    addMember.add(new NormalMemberBean(temp.getMemberName(), "" + temp.getBindMobile()));
                    temp.setConfPhoneNum("" + temp.getBindMobile());
                } else if (temp.getSimbaID() != 0) {
                    //未绑定号码
                    addMember.add(new NormalMemberBean(temp.getMemberName(), "" + temp.getSimbaID()));
                    temp.setConfPhoneNum("" + temp.getSimbaID());
                } else {
                    //手动输入
                    addMember.add(new NormalMemberBean(temp.getMemberName(), "" + temp.getConfPhoneNum()));
                }

                temp.setSubscriberState(2);
                TmCache.addTempCurrentMemberStatusInfo(temp);
            }

            // An empty data list sends an empty list.
            LongWebSocket.getInstance().addMember(addMember);
            mView.showBindInfo(data);
        }


    }


    /**
     * Cancels pending lookups so no callback reaches the view afterwards; an unsubscribed
     * CompositeSubscription unsubscribes anything added later at once, so lookups started after
     * this are cancelled immediately.
     */
    public void onDestroy() {
        if (mCompositeSubscription != null) {
            if (mCompositeSubscription.hasSubscriptions() && !mCompositeSubscription.isUnsubscribed()) {
                mCompositeSubscription.unsubscribe();
            }
        }
    }

}
