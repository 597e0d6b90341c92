/*
 * Binds each search result bean to the shared search row layout, choosing the icon, name, memo
 * text, optional type tag and optional time from the bean's numeric type. convert hides the tag
 * and time views first, then one switch branch fills the row from the user, group, depart, chat
 * contact, business type or message record carried by the bean. Icons come from SimbaImageLoader
 * helpers, Universal Image Loader for http/https URLs, or drawable names resolved through
 * ResourcesUtil. The showSender flag affects only message-record rows, where it adds the message
 * time and prefers the sender's avatar.
 */
package cn.calnotra.activitys.search.seek;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.DepartRouteCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ResourcesUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pro.simba.db.message.bean.MessageItemTable;

public class SearchRcycAdapter extends BaseQuickAdapter<SearchResultBean> {

    /**
     * Read only by the 110105 branch; with the default false no time is shown and the avatar comes
     * from the bean's user or group.
     */
    private boolean showSender = false;

    /**
     * Every row inflates the same layout whatever its type, so each bind must reset or overwrite
     * the views it reuses.
     */
    public SearchRcycAdapter(List<SearchResultBean> datas) {
        super(R.layout.adapter_search_user_item, datas);
    }

    public void setShowSender(boolean showSender) {
        this.showSender = showSender;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchResultBean searchResultBean) {
        ImageView imageView = baseViewHolder.getView(R.id.adapter_search_user_item_img_icon);
        TextView adapter_search_user_item_text_memo = baseViewHolder.getView(R.id.adapter_search_user_item_text_memo);
        TextView adapter_search_user_item_text_time = baseViewHolder.getView(R.id.adapter_search_user_item_text_time);
        ImageView adapter_search_item_text_grouptype = baseViewHolder.getView(R.id.adapter_search_item_text_grouptype);
        // Holders are recycled, so the tag and time views are hidden on every bind and turned back
        // on only by branches that need them.
        adapter_search_item_text_grouptype.setVisibility(View.GONE);
        adapter_search_user_item_text_time.setVisibility(View.GONE);

        // Set for every type; the 110105 branch overwrites it with the plain name and moves the
        // highlighted name into the memo.
        baseViewHolder.setText(R.id.adapter_search_user_item_text_name, searchResultBean.highLightName);

        switch (searchResultBean.type) {
            case 110100:
                // A missing user falls back to the default face drawable rather than leaving the
                // previous row's image.
                if (searchResultBean.user != null) {
                    UserInfoBean bean = searchResultBean.user;
                    SimbaImageLoader.displayUserImage(imageView, bean, ImageConfig.headerOptions);
                } else {
                    imageView.setImageResource(R.drawable.face_male);
                }
                // A highlighted phone number takes the memo slot; otherwise the route cache is
                // handed the user first and then fills the memo view for this user id.
                if (searchResultBean.highLightPhoneNumber != null) {
                    adapter_search_user_item_text_memo.setVisibility(View.VISIBLE);
                    adapter_search_user_item_text_memo.setText(searchResultBean.highLightPhoneNumber);
                } else {
                    DepartRouteCacheManager.getInstance().setUser(searchResultBean.user);
                    DepartRouteCacheManager.getInstance().setDepartRoutName(searchResultBean.getUserid(), adapter_search_user_item_text_memo);
                }
                break;

            case 110101:
                adapter_search_user_item_text_memo.setVisibility(View.VISIBLE);
                // Memo precedence is highlighted memo, then synopsis, then fixed placeholder text;
                // for group types 2, 3 and 1 without a highlighted memo, the text set here is
                // overwritten below.
                if (searchResultBean.group.highLightMemo != null) {
                    adapter_search_user_item_text_memo.setText(searchResultBean.group.highLightMemo);
                } else {
                    if (!TextUtil.isEmpty(searchResultBean.group.synopsis)) {
                        adapter_search_user_item_text_memo.setText(searchResultBean.group.synopsis);
                    } else {
                        adapter_search_user_item_text_memo.setText("暂无群简介");
                    }
                }
                // group.type picks icon and tag: 0 gives the group icon and no tag, 2 the
                // enterprise icon with tag_org, 3 the depart icon with tag_department, 1 the group
                // icon with tag_internal.
                if (searchResultBean.group != null && searchResultBean.group.type == 0) {
                    SimbaImageLoader.displayGroupIcon(imageView, searchResultBean.group);
                } else if (searchResultBean.group != null && searchResultBean.group.type == 2) {
                    SimbaImageLoader.displayEnterIcon(imageView);
                    adapter_search_item_text_grouptype.setVisibility(View.VISIBLE);
                    adapter_search_item_text_grouptype.setImageResource(R.drawable.tag_org);
                    if (searchResultBean.group.highLightMemo == null) {
                        String sb = "\"" + searchResultBean.group.groupName + "\"" + "的全员群";
                        adapter_search_user_item_text_memo.setText(sb);
                    }
                } else if (searchResultBean.group != null && searchResultBean.group.type == 3) {
                    SimbaImageLoader.displayDepartIcon(imageView);
                    adapter_search_item_text_grouptype.setVisibility(View.VISIBLE);
                    adapter_search_item_text_grouptype.setImageResource(R.drawable.tag_department);
                    if (searchResultBean.group.highLightMemo == null) {
                        // The company-based text replaces the memo only when the department is
                        // found in the cache; otherwise the synopsis or placeholder set above
                        // stays.
                        DepartBean departBean = DepartCacheManager.getInstance().getDepart(searchResultBean.group.departId, searchResultBean.group.enterId);
                        if (departBean != null) {
                            String sb = "来自：" + "\"" + CompanyCacheManager.getInstance().getCompanyName(departBean.enterId) + "\"" + "的部门群";
                            adapter_search_user_item_text_memo.setText(sb);
                        }
                    }
                } else if (searchResultBean.group != null && searchResultBean.group.type == 1) {
                    SimbaImageLoader.displayGroupIcon(imageView, searchResultBean.group);
                    adapter_search_item_text_grouptype.setVisibility(View.VISIBLE);
                    adapter_search_item_text_grouptype.setImageResource(R.drawable.tag_internal);
                    if (searchResultBean.group.highLightMemo == null) {
                        String sb = "来自：" + "\"" + CompanyCacheManager.getInstance().getCompanyName(searchResultBean.group.enterId) + "\"" + "的内部群";
                        adapter_search_user_item_text_memo.setText(sb);
                    }
                }
                break;

            case 110102:
                adapter_search_user_item_text_memo.setVisibility(View.GONE);
                // A depart that GlobalVarData reports as a company, or a company result with no
                // depart, shows the enterprise icon with no memo; anything else shows the depart
                // icon and a memo built from the company name of depart.enterId.
                if (searchResultBean.depart != null && GlobalVarData.getInstance().isCompany(searchResultBean.depart.departId)) {
                    SimbaImageLoader.displayEnterIcon(imageView);
                } else if (searchResultBean.depart == null && searchResultBean.company != null) {
                    SimbaImageLoader.displayEnterIcon(imageView);
                } else {
                    adapter_search_user_item_text_memo.setVisibility(View.VISIBLE);
                    String sb = "来自：" + CompanyCacheManager.getInstance().getCompanyName(searchResultBean.depart.enterId);
                    adapter_search_user_item_text_memo.setText(sb);
                    SimbaImageLoader.displayDepartIcon(imageView);
                }
                break;

            case 110104: {

                adapter_search_user_item_text_memo.setVisibility(View.GONE);
                if (searchResultBean.chatContactBean != null) {
                    // A session id equal to the current user's id gets the my-device icon; the
                    // fragment's click handler opens a chat for the same case.
                    if (searchResultBean.chatContactBean.sessionId == GlobalVarData.getInstance().getCurrentUserId()) {
                        //我的设备
                        SimbaImageLoader.displayMyDeviceIcon(imageView);
                    } else if ((!TextUtil.isEmpty(searchResultBean.chatContactBean.msgTypeUrl))) {

                        String imgUrl = searchResultBean.chatContactBean.msgTypeUrl;
                        if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
                            SimbaImageLoader.displayImage(imageView, ResourcesUtil.getResIdByName(mContext, imgUrl), SimbaImageLoader.pushMsgOptions);
                        } else {
                            ImageLoader.getInstance().displayImage(imgUrl, imageView, SimbaImageLoader.pushMsgOptions);
                        }

                    } else {

                        // Without a type URL, chat contact type 5 gets the system message icon and
                        // every other type the business icon for its bizGroupCode.
                        if (searchResultBean.chatContactBean.type == 5) {
                            SimbaImageLoader.displaySystemMsgIcon(imageView);
                        } else {
                            SimbaImageLoader.displayBusiMsgIcon(imageView, searchResultBean.chatContactBean.bizGroupCode);
                        }

                    }
                } else if (searchResultBean.bizTypeTable != null) {

                    // Same rule as the chat contact branch; an empty URL falls back to the
                    // business icon for the group code.
                    String imgUrl = searchResultBean.bizTypeTable.getTypeImgUrl();
                    if (!TextUtil.isEmpty(imgUrl)) {
                        if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
                            SimbaImageLoader.displayImage(imageView, ResourcesUtil.getResIdByName(mContext, imgUrl), SimbaImageLoader.pushMsgOptions);

                        } else {
                            ImageLoader.getInstance().displayImage(imgUrl, imageView, SimbaImageLoader.pushMsgOptions);
                        }
                    } else {
                        SimbaImageLoader.displayBusiMsgIcon(imageView, searchResultBean.bizTypeTable.getBizGroupCode());
                    }

                }
                break;
            }
            case 110105: {

                //聊天记录搜索用户名
                baseViewHolder.setText(R.id.adapter_search_user_item_text_name, searchResultBean.name);
                // Message-record rows show the plain name as title and the highlighted name as
                // memo.
                adapter_search_user_item_text_memo.setVisibility(View.VISIBLE);
                adapter_search_user_item_text_memo.setText(searchResultBean.highLightName);

                // Zero means no sender is known; with showSender and a stored message it becomes
                // the sender id, and the time view shows the message timestamp formatted with
                // TimeUtils style 6.
                long userId = 0;
                if (showSender) {
                    MessageItemTable itemTable = searchResultBean.msgIndexRecord.getMessage();
                    if (itemTable != null) {
                        userId = itemTable.getSenderId();
                        adapter_search_user_item_text_time.setVisibility(View.VISIBLE);
                        adapter_search_user_item_text_time.setText(TimeUtils.parseDate(TimeUtils.getDate(itemTable.getTimestamp()), 6));
                    }

                }

                // User rows use the sender id when found, else the user's own id; group rows use
                // the sender's avatar when found, else the group's contact image. Example:
                // showSender true, a group result whose message has sender 42 shows user 42's
                // avatar. If neither user nor group is set, no image is set here.
                if (searchResultBean.user != null) {
                    if (userId == 0) {
                        userId = searchResultBean.user.userid;
                    }
                    SimbaImageLoader.displayImage(imageView, userId);
                } else if (searchResultBean.group != null) {
                    if (userId == 0) {
                        SimbaImageLoader.displayImage(imageView, searchResultBean.group.getContact());
                    } else {
                        SimbaImageLoader.displayImage(imageView, userId);
                    }
                }
                break;
            }

        }

    }
}
