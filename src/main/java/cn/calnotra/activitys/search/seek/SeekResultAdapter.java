/*
 * Binds search results into a list that mixes several row types. The constructor ties each of four
 * view type numbers to a layout. The list calls convert for each row it binds, and convert
 * switches on that row's view type. Title rows get only a name. Rows of view type 110107 fill one
 * shared layout with a name, a memo line, an icon and a group tag. Which of these parts is shown
 * depends on the bean's own type field and on which of its user, group, depart, company,
 * chatContactBean or bizTypeTable fields are set.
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

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SeekResultAdapter extends BaseMultiItemQuickAdapter<SearchResultBean>{

    /**
     * The base adapter finds each row's layout from the view types registered here, so every
     * addItemType call must run before any row is bound.
     */
    public SeekResultAdapter(List<SearchResultBean> data) {
        super(data);
        addItemType(110106, R.layout.seek_result_title_item);
        addItemType(110107, R.layout.adapter_search_user_item);
        addItemType(110108, R.layout.seek_result_more_item);
        addItemType(110109, R.layout.seek_result_empty_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchResultBean mSr) {
        // Only title rows and combined rows are filled in. Rows of view type 110108 and 110109
        // keep their layouts exactly as inflated.
        switch (baseViewHolder.getItemViewType()) {
            case 110106:
                baseViewHolder.setText(R.id.search_result_title_tv,mSr.getName());
                break;
            case 110107:

                TextView mMemoText = (TextView) baseViewHolder.getView(R.id.adapter_search_user_item_text_memo);
                ImageView mImageView = (ImageView) baseViewHolder.getView(R.id.adapter_search_user_item_img_icon);
                ImageView groupTypeView = (ImageView) baseViewHolder.getView(R.id.adapter_search_item_text_grouptype);
                // Rows are recycled, so the group tag is hidden first and only the group branches
                // turn it back on. Without this step, a reused group row would keep its tag when
                // it shows a user.
                groupTypeView.setVisibility(View.GONE);
                // Every branch shows the highlighted name here, but the 110105 branch writes over
                // it below.
                baseViewHolder.setText(R.id.adapter_search_user_item_text_name,mSr.highLightName);

                // The branches below choose by the bean's own type field, not by the row's view
                // type.
                if(mSr.type == 110100) {

                    mMemoText.setVisibility(View.VISIBLE);
					/*
					 * 头像
					 */
                    if(mSr.user != null) {
                        UserInfoBean user = mSr.user;
                        SimbaImageLoader.displayUserImage(mImageView, user, ImageConfig.headerOptions);
                    } else {
                        // With no user bean, a default face is drawn so that a recycled row does
                        // not keep another person's avatar.
                        mImageView.setImageResource(R.drawable.face_male);
                    }
					/*
					 * 有匹配的手机号时显示手机号，否则显示部门路径
					 */
                    if(mSr.highLightPhoneNumber != null){
                        // A matched phone number is shown in place of the department route.
                        mMemoText.setVisibility(View.VISIBLE);
                        mMemoText.setText(mSr.highLightPhoneNumber);
                    }else{
                        // The route manager gets the user first and then the user id and the memo
                        // view, so these two calls must stay in this order.
                        DepartRouteCacheManager.getInstance().setUser(mSr.user);
                        DepartRouteCacheManager.getInstance().setDepartRoutName(mSr.getUserid(), mMemoText);
                    }
                } else if(mSr.type == 110101) {
					/*
					 * 显示区分内部群和部门群
					 */
                    mMemoText.setVisibility(View.VISIBLE);
                    //***********群简介相关--start***********
                    if(mSr.group.highLightMemo != null) {
                        // The memo is chosen in this order: the highlighted memo, then the group
                        // synopsis, then a fixed text saying the group has no synopsis.
                        mMemoText.setText(mSr.group.highLightMemo);
                    } else {
                        if(!TextUtil.isEmpty(mSr.group.synopsis)) {
                            mMemoText.setText(mSr.group.synopsis);
                        } else{
                            mMemoText.setText("暂无群简介");
                        }
                    }
                    //***********群简介相关--end***********

                    if(mSr.group != null && mSr.group.type == 0) {
                        // The group type picks the icon and the tag. Type 0 gets the group icon
                        // and no tag, type 2 the enterprise icon and the org tag, type 3 the
                        // department icon and the department tag, and type 1 the group icon and
                        // the internal tag.
                        SimbaImageLoader.displayGroupIcon(mImageView, mSr.group);
                    } else if (mSr.group != null && mSr.group.type == 2) {
                        SimbaImageLoader.displayEnterIcon(mImageView);
                        groupTypeView.setVisibility(View.VISIBLE);
                        groupTypeView.setImageResource(R.drawable.tag_org);

                        // A highlighted memo set above is kept. Otherwise the memo names the group
                        // as an all-member group, so a group named Sales shows "\"Sales\"的全员群".
                        if( mSr.group.highLightMemo != null ) {

                        } else {
                            mMemoText.setText("\"" + mSr.group.groupName + "\"的全员群");
                        }
                    } else if (mSr.group != null && mSr.group.type == 3) {
                        SimbaImageLoader.displayDepartIcon(mImageView);
                        groupTypeView.setVisibility(View.VISIBLE);
                        groupTypeView.setImageResource(R.drawable.tag_department);
                        if( mSr.group.highLightMemo != null ) {

                        } else {
                            // The department is looked up by departId and enterId. If the cache
                            // returns null, the memo keeps the text set above.
                            DepartBean departBean = DepartCacheManager.getInstance().getDepart(mSr.group.departId,mSr.group.enterId);
                            if( departBean != null ) {
                                mMemoText.setText("来自："+ "\"" + CompanyCacheManager.getInstance().getCompanyName(departBean.enterId) +"\"" + "的部门群");
                            }
                        }
                    } else if(mSr.group != null && mSr.group.type == 1) {
                        SimbaImageLoader.displayGroupIcon(mImageView, mSr.group);
                        groupTypeView.setVisibility(View.VISIBLE);
                        groupTypeView.setImageResource(R.drawable.tag_internal);
                        if( mSr.group.highLightMemo != null ) {

                        } else {
                            mMemoText.setText("来自：" + "\"" + CompanyCacheManager.getInstance().getCompanyName(mSr.group.enterId)+"\"" + "的内部群");
                        }
                    }
                } else if(mSr.type == 110102) {
                    // The memo stays hidden unless the department branch below shows a company
                    // name.
                    mMemoText.setVisibility(View.GONE);
                    // The enterprise icon is used when the depart id is a company, or when only a
                    // company is set. Otherwise the row shows a department icon and the company
                    // name for depart.enterId.
                    if(mSr.depart != null && GlobalVarData.getInstance().isCompany(mSr.depart.departId)) {
                        SimbaImageLoader.displayEnterIcon(mImageView);
                    } else if(mSr.depart == null && mSr.company != null){
                        SimbaImageLoader.displayEnterIcon(mImageView);
                    } else {
                        mMemoText.setVisibility(View.VISIBLE);
                        mMemoText.setText("来自："	+ CompanyCacheManager.getInstance().getCompanyName(mSr.depart.enterId));
                        SimbaImageLoader.displayDepartIcon(mImageView);
                    }
                } else if(mSr.type == 110104) {
                    mMemoText.setVisibility(View.GONE);
                    if(mSr.chatContactBean != null) {

                        // A contact whose sessionId equals the current user id gets the own-device
                        // icon.
                        if(mSr.chatContactBean.sessionId == GlobalVarData.getInstance().getCurrentUserId()) {
                            SimbaImageLoader.displayMyDeviceIcon(mImageView);
                        }else if(!TextUtil.isEmpty(mSr.chatContactBean.msgTypeUrl)){
                            String imgurl = mSr.chatContactBean.msgTypeUrl;
                            // An http or https address is loaded through ImageLoader. Any other
                            // string is treated as a drawable name and passed to
                            // ResourcesUtil.getResIdByName.
                            if(imgurl.startsWith("http://") || imgurl.startsWith("https://")){
                                ImageLoader.getInstance().displayImage(imgurl,mImageView,SimbaImageLoader.pushMsgOptions);
                            }else{
                                SimbaImageLoader.displayImage(mImageView,ResourcesUtil.getResIdByName(mContext,imgurl),SimbaImageLoader.pushMsgOptions);
                            }
                        }else{
                            // With no image string, contact type 5 gets the system message icon,
                            // and every other type gets the business icon for its bizGroupCode.
                            if (mSr.chatContactBean.type == 5) {
                                SimbaImageLoader.displaySystemMsgIcon(mImageView);
                            } else {
                                SimbaImageLoader.displayBusiMsgIcon(mImageView,mSr.chatContactBean.bizGroupCode);
                            }
                        }
                    }else if(mSr.bizTypeTable != null){
                        // When there is no contact bean, the biz type table goes through the same
                        // steps: a URL first, then a resource name, then the business group code.
                        String imgurl = mSr.bizTypeTable.getTypeImgUrl();
                        if(!TextUtil.isEmpty(imgurl)){
                            if(imgurl.startsWith("http://") || imgurl.startsWith("https://")){
                                ImageLoader.getInstance().displayImage(imgurl,mImageView,SimbaImageLoader.pushMsgOptions);
                            }else{
                                SimbaImageLoader.displayImage(mImageView,ResourcesUtil.getResIdByName(mContext,imgurl),SimbaImageLoader.pushMsgOptions);
                            }
                        }else{
                            SimbaImageLoader.displayBusiMsgIcon(mImageView,mSr.bizTypeTable.getBizGroupCode());
                        }
                    }
                } else if(mSr.type == 110105) {
                    // The plain name becomes the row title, and the highlighted name moves down
                    // into the memo.
                    baseViewHolder.setText(R.id.adapter_search_user_item_text_name,mSr.name);
                    mMemoText.setVisibility(View.VISIBLE);
                    mMemoText.setText(mSr.highLightName);

                    if(mSr.user != null) {
                        // The image comes from the user id, or else from the group contact. When
                        // neither is set, the icon is left as it was.
                        SimbaImageLoader.displayImage(mImageView, mSr.user.userid);
                    } else if(mSr.group != null) {
                        SimbaImageLoader.displayImage(mImageView, mSr.group.getContact());
                    }
                }
                break;
        }
    }
}
