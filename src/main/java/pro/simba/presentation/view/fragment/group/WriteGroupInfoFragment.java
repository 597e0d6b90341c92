/*
 * Collects a new group's name, type and visibility, then sends the creation request. onCreateView
 * binds the views. onViewCreated reads the company list from the arguments, picks a default
 * company, wires the name field and fills in the type label and the switch. The hosting
 * CreateGroupActivity drives the rest: selectGroupType opens its type picker, switchSelectCompany
 * and setCompanys push back a new choice or list, and validLocalGroup starts creation. It looks
 * for a local group with the same members first and otherwise calls createGroup, which runs its
 * checks, sends AddGroupRequest, and on success stores the group and opens its chat.
 */
package pro.simba.presentation.view.fragment.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.utils.FilterSameEnterUtil;
import pro.simba.imsdk.handler.result.AddGroupResult;
import pro.simba.imsdk.request.service.groupservice.AddGroupRequest;
import pro.simba.imsdk.types.GroupInfo;
import pro.simba.presentation.view.activity.group.CreateGroupActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 创建群 填写群信息
 */

public class WriteGroupInfoFragment extends SimbaBaseFragment {

    /**
     * Argument keys, also read by SelectGroupTypeFragment to get the same list and selection.
     */
    public static String COMPANYS_PARAM = "companys";
    public static String SELECTED_COMPANY = "selectCompany";

    Unbinder bind;

    @BindView(R.id.edit_groupname)
    EditText editGroupname;
    @BindView(R.id.image_clear)
    ImageView imageClear;
    @BindView(R.id.layout_select_grouptype)
    LinearLayout layoutSelectGroupType;
    @BindView(R.id.text_grouptype)
    TextView textGrouptype;
    @BindView(R.id.image_member_arrow)
    ImageView imageMemberArrow;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.switchbutton_ispublic)
    SwitchButton switchbuttonIspublic;

    /**
     * Comes from the arguments or from setCompanys; when it is null or empty, the group-type row
     * is disabled.
     */
    private ArrayList<CompanyBean> companys;

    /**
     * A null value or enterId 0 means an ordinary group; a nonzero enterId means an internal group
     * of that company.
     */
    private CompanyBean selectedCompany;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companys = getArguments().getParcelableArrayList(COMPANYS_PARAM);
        initSelectCompany();
        initEvent();
        initComponentValue();
        // This runs after initComponentValue, which set the darker color, so the label first
        // appears in the lighter color. Later calls to initComponentValue switch it to the darker
        // one.
        textGrouptype.setTextColor(getResources().getColor(R.color.words_color_999999));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_groupinfo, container, false);
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
    }


    @OnClick(R.id.layout_select_grouptype)
    public void selectGroupType() {
        // Passes the current selection along so the picker can show it. Without a company list or
        // a CreateGroupActivity host, the tap does nothing.
        if (companys != null && getActivity() != null && getActivity() instanceof CreateGroupActivity) {
            ((CreateGroupActivity) getActivity()).selectGroupType(companys, selectedCompany);
        }

    }

    /**
     * A null or empty member list does nothing. If a matching local group is emitted, its chat is
     * opened instead of creating a new group; a null match or an error falls through to
     * createGroup.
     */
    public void validLocalGroup(final List<SelectMemberItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The lookup flag is 1 when a company with a nonzero enterId is selected and 0 otherwise.
        long enterId = 0;
        if (selectedCompany != null) {
            enterId = selectedCompany.enterId;
        }

        //验证本地是否有相同群成员的群
        addSubscribe(FilterSameEnterUtil.validateLocalHasGroup(list, enterId == 0 ? 0 : 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupTable>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any lookup failure is treated as "no matching group" and goes on to
                        // create one.
                        createGroup(list);
                    }

                    @Override
                    public void onNext(GroupTable groupTable) {
                        if (groupTable != null) {
                            //匹配到了与选择的成员相同的群
                            ToastUtils.display(WriteGroupInfoFragment.this.getContext(), "匹配到有相同群成员的群组，正在为你调起");
                            OpenChatActivityUtil.openChatActivityByGroup(groupTable.getGroupNumber(), groupTable.getName(), WriteGroupInfoFragment.this.getActivity());
                        } else {
                            createGroup(list);
                        }
                    }
                }));

    }

    /**
     * 3秒内发包限制
     */
    static long lastTime = 0;
    /**
     * lastTime is static, so the 3000 ms window is shared by every instance. For example, lastTime
     * 10000 with a call at 12500 gives a difference of 2500, which is not over 3000, so the call
     * returns silently; a call at 13001 goes on.
     */
    static final long initTimeInterval = 3000;//初始可操作时间间隔

    /**
     * 创建群
     */
    public void createGroup(final List<SelectMemberItem> list) {
        // Runs before the throttle, so taps while offline do not use up the 3-second window.
        if (!NetWorkUtils.isAvailable(getActivity()) || !AotImCom.getInstance().isOnLine()) {
            ToastUtils.display(getActivity(), getString(R.string.im_connection_has_been_disconnected));
            return;
        }
        // The timestamp is stored before the activity check and the limit check, so a call
        // rejected by those still blocks the next 3 seconds.
        long currTime = System.currentTimeMillis();
        if (currTime - lastTime > initTimeInterval) {
            lastTime = currTime;
        } else {
            return;
        }

        if (getActivity() == null || !(getActivity() instanceof CreateGroupActivity)) {
            return;
        }

        //校验群数是否达到上限
        AccountTable accountTable = GlobalVarData.getInstance().getAccount();
        if (accountTable != null) {
            // Counts the groups searchByAndmin returns for the current user id; with no account or
            // a null result, the limit check is skipped.
            List<GroupTable> listGroup = DaoFactory.getInstance().getGroupDao().searchByAndmin(accountTable.getUserId());
            if (listGroup != null) {
                // Creation stops when the number of groups found for this user reaches the
                // create_group_count resource.
                if (listGroup.size() >= getResources().getInteger(R.integer.create_group_count)) {
                    ToastUtils.display(getContext(), "可创建群数量已达上限！");
                    return;
                }

            }
        }
        //根据选择的成员创建群名称
        final String groupName = getGroupName(list);

        //可见性
        boolean isOpen = switchbuttonIspublic.isChecked();
        //群类型。1；内部群，0：普通群
        boolean isInternal = false;
        //群所属企业
        long enterId = 0;

        // Only a nonzero enterId makes the group internal; with no company, enterId 0 is sent.
        if (selectedCompany != null) {
            enterId = selectedCompany.enterId;
            if (enterId != 0) {
                isInternal = true;
            }
        }
        // The current user is left out of the member ids, so picking yourself and two others sends
        // two ids. Ids are cast to int to fit the Integer list.
        ArrayList<Integer> userMembers = new ArrayList<>();
        for (SelectMemberItem selectMemberItem : list){
            if(selectMemberItem.userid != GlobalVarData.getInstance().getCurrentUserId()) {
                userMembers.add((int) selectMemberItem.userid);
            }
        }
        // The type goes over as short 1 for internal and 0 for ordinary.
        addSubscribe(new AddGroupRequest().addGroup(groupName, isInternal ? (short) 1 : (short) 0, enterId, isOpen, "", userMembers)
                .subscribe(new Subscriber<AddGroupResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog shown here is dismissed in onCompleted or onError.
                        showDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.display(getActivity(), "创建失败");
                        dismissDialog();

                    }

                    @Override
                    public void onNext(AddGroupResult result) {
                        // Only result code 200 counts as success. Otherwise a non-empty server
                        // message is shown, or else a generic failure toast. If a successful
                        // result has no group info, only the toast is shown and the screen stays
                        // open.
                        if (result != null && result.getResultCode() == 200) {
                            ToastUtils.display(getActivity(), "创建成功");
                            if (result.getGroupInfo() != null) {
                                GroupInfo groupInfo = result.getGroupInfo();
                                GroupTable groupTable = GroupDataMapper.tranGroupTable(groupInfo);
                                // When the mapped group reports size 0, the size of the returned
                                // member list is used instead.
                                if (groupTable.getGroupSize() == 0 && result.getGroupMembers() != null) {
                                    groupTable.setGroupSize(result.getGroupMembers().size());
                                }
                                GroupBean bean = GroupDataMapper.transGroupBean(groupTable);

                                // The group is written through DaoFactory and also inserted in a
                                // PersonDaoManager async transaction. Then GroupData is reloaded
                                // and the cache updated so other screens see the new group.
                                DaoFactory.getInstance().getGroupDao().insert(groupTable);
                                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                                    PersonDaoManager.getInstance().getSession().getGroupTableDao().insertInTx(groupTable);
                                });
                                GroupData.getInstance().initGroupData();
                                GroupCacheManager.getInstance().put(bean);

                                //添加群最近会话
                                ChatContactBean chatContactBean = new ChatContactBean();
                                // Adds a recent-session entry of type 2, keyed by the group number
                                // and stamped with the SDK time, so the group appears in the
                                // session list.
                                chatContactBean.type = 2;
                                chatContactBean.time = GeneratorMsgIdUtil.getSDKNoewTime();
                                chatContactBean.sessionId = groupInfo.getGroupNumber();
                                ChatContactData.getInstance().addContact(chatContactBean);
                                OpenChatActivityUtil.openChatActivityByGroup(groupInfo.getGroupNumber(), groupInfo.getName(), false, getContext());

                                // The creation screen closes after the chat is opened.
                                getActivity().finish();
                            }
                        } else if (result != null && !TextUtil.isEmpty(result.getResultMessage())) {
                            ToastUtils.display(getActivity(), result.getResultMessage());
                        } else {
                            ToastUtils.display(getActivity(), "创建失败");
                        }
                    }
                }));
    }

    /**
     * 未填写群名时取前3个成员名拼接，超过20个字符则截断
     */
    private String getGroupName(final List<SelectMemberItem> list) {
        // A typed name is returned as entered, without trimming; only an empty field falls back to
        // member names.
        String groupName = editGroupname.getText().toString();
        if (!TextUtil.isEmpty(groupName)) {
            return groupName;
        }
        int i = 0;
        StringBuilder groupnameBuilder = new StringBuilder();
        // Joins at most the first three names with "、". For example, aa, bb, cc, dd gives
        // "aa、bb、cc". An empty list yields an empty name.
        for (SelectMemberItem selectMemberItem : list) {
            if (i == 0) {
                groupnameBuilder.append(selectMemberItem.name);
            } else {
                groupnameBuilder.append("、");
                groupnameBuilder.append(selectMemberItem.name);
            }
            // The pre-increment counts names already appended, so the loop stops right after the
            // third.
            if (++i >= 3) {
                break;
            }
        }

        // Three 8-character names make 26 characters with the separators, which is cut to the
        // first 20.
        int max = 20;
        if (groupnameBuilder.length() > max) {
            groupName = groupnameBuilder.substring(0, max);
        } else {
            groupName = groupnameBuilder.toString();
        }
        return groupName;
    }

    /**
     * With a null or empty list, the current selection is left as it is. Otherwise the global
     * default company wins if its enterId matches any entry; note that the default object itself
     * is stored, not the list entry.
     */
    private void initSelectCompany() {
        CompanyBean localDefaultCompany = GlobalVarData.getInstance().getDefaultCompany();
        boolean hasDefaultCompany = false;
        if (companys == null || companys.size() <= 0) {
            return;
        }
        for (CompanyBean company : companys) {
            if (company != null && localDefaultCompany != null
                    && company.enterId == localDefaultCompany.enterId) {
                selectedCompany = localDefaultCompany;
                hasDefaultCompany = true;
                break;
            }
        }
        // Without a match, the first entry is used; if that entry is null, the selection stays
        // unchanged.
        if (!hasDefaultCompany && companys.get(0) != null) {
            selectedCompany = companys.get(0);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Emptying the field fires the watcher below, which hides this button again.
        imageClear.setOnClickListener(view -> editGroupname.setText(""));
        editGroupname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only when the trimmed text is non-empty, so
                // whitespace-only input hides it.
                String newText = editable.toString();
                newText = newText.trim();

                if (TextUtil.isEmpty(newText)) {
                    imageClear.setVisibility(View.GONE);
                } else {
                    if (newText.length() > 0) {
                        imageClear.setVisibility(View.VISIBLE);
                    } else if (newText.length() <= 0) {
                        imageClear.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        // The label names the company for an internal group and shows the ordinary-group text
        // otherwise.
        if (selectedCompany != null && selectedCompany.enterId != 0) {
            textGrouptype.setText(String.format("内部群(%s)", selectedCompany.name));
        } else {
            textGrouptype.setText("普通群");
        }

        // The picker row is clickable and its arrow shown only when there is at least one company.
        if (companys != null && companys.size() != 0) {
            layoutSelectGroupType.setEnabled(true);
            imageMemberArrow.setVisibility(View.VISIBLE);
        } else {
            layoutSelectGroupType.setEnabled(false);
            imageMemberArrow.setVisibility(View.GONE);
        }
        textGrouptype.setTextColor(getResources().getColor(R.color.words_color_333333));
        // Every call resets the public switch to on, so picking a new company or list also resets
        // visibility.
        switchbuttonIspublic.setChecked(true);
    }

    /**
     * Called by the host after the picker returns; it refreshes the label and switch for the new
     * choice.
     */
    public void switchSelectCompany(CompanyBean selectCompany) {
        selectedCompany = selectCompany;

        initComponentValue();
    }

    /**
     * Reruns the default-company choice, which can replace the company the user picked earlier.
     */
    public void setCompanys(ArrayList<CompanyBean> datas) {
        companys = datas;

        initSelectCompany();
        initComponentValue();
    }

}
