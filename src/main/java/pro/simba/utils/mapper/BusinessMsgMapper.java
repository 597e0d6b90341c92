/*
 * Converts stored business-message rows into display beans, expanding three JSON-array text
 * columns into typed lists and choosing a layout type. It also checks whether the local template
 * for a business type matches a wanted version, and starts a fetch from the service when it does
 * not. The list overload maps each row through the single-row overload.
 */
package pro.simba.utils.mapper;

import android.text.TextUtils;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.util.ToastUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pro.simba.db.person.BizTemplateTableDao;
import pro.simba.db.person.bean.BizTemplateTable;
import pro.simba.db.person.bean.BusinessMsgTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.biznotify.GetBizTemplate;
import pro.simba.imsdk.handler.result.BizTemplateResult;

import rx.Subscriber;

public class BusinessMsgMapper {

    /**
     * Returns null for a null row; otherwise copies the scalar columns one to one, then parses the
     * multi-content, form and rich columns.
     */
    public static BusiMessageBean busiMsgTable2BusiMsgBean(
            BusinessMsgTable data) {
        if (data == null) {
            return null;
        }

        BusiMessageBean table = new BusiMessageBean();
        table.setSendTime(data.getSendTime());
        table.setMsgType(data.getBizTypeCode());
        table.setTitle(data.getSubject());
        table.setContext(data.getContent());
        table.setImageUrl(data.getImageUrl());
        table.setDetailUrl(data.getLinkUrl());
        table.setBusId(data.getBusinessId());
        table.setJsonString(data.getMultiContent());
        table.setFormString(data.getForm());
        table.setRichString(data.getRich());
        table.setAttNum(data.getAttachNum());
        table.setEnterId(data.getEnterId());
        table.setEnterName(data.getEnterName());
        table.setIsShow(data.getIsShow());
        table.setMsgId(data.getMsgId());
        List<BusiMessageBean.SubContent> subContents;
        subContents = new ArrayList<>();
        List<BusiMessageBean.Form> formList = new ArrayList<>();
        List<BusiMessageBean.Rich> richList = new ArrayList<>();
        JSONArray jsonArray;
        // One try covers all three arrays, so an exception in an earlier array leaves the later
        // lists empty and keeps any elements already added; the raw strings are still set on the
        // bean above.
        try {
            if (!TextUtils.isEmpty(data.getMultiContent())) {
                jsonArray = new JSONArray(data.getMultiContent());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject myjObject = jsonArray.getJSONObject(i);
                    // Each array element is turned back into text and decoded by Gson into the
                    // matching nested bean type.
                    BusiMessageBean.SubContent subContent = new Gson().fromJson(myjObject
                            .toString(), BusiMessageBean.SubContent.class);
                    subContents.add(subContent);
                }
            }
            if (!TextUtils.isEmpty(data.getForm())) {
                JSONArray mjsonArray = new JSONArray(data.getForm());
                for (int i = 0; i < mjsonArray.length(); i++) {
                    JSONObject object = mjsonArray.getJSONObject(i);
                    BusiMessageBean.Form subContent = new Gson().fromJson(object.toString(),
                            BusiMessageBean.Form.class);
                    formList.add(subContent);
                }
            }
            if (!TextUtils.isEmpty(data.getRich())) {
                JSONArray rjsonArray = new JSONArray(data.getRich());
                for (int i = 0; i < rjsonArray.length(); i++) {
                    JSONObject object = rjsonArray.getJSONObject(i);
                    BusiMessageBean.Rich subContent = new Gson().fromJson(object.toString(),
                            BusiMessageBean.Rich.class);
                    richList.add(subContent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lists are always set, and are empty when a column is blank or failed to parse.
        table.setMultiContents(subContents);
        table.setFormList(formList);
        table.setRichList(richList);
        // Layout type comes from the image and sub-contents: no image gives 2; an image with zero
        // sub-contents gives 1; an image with, say, three sub-contents gives 3.
        if (TextUtils.isEmpty(data.getImageUrl())) {
            table.setUiType(2);
        } else if (!(TextUtils.isEmpty(data.getImageUrl()))
                && subContents.size() <= 0) {
            table.setUiType(1);
        } else if (!(TextUtils.isEmpty(data.getImageUrl()))
                && subContents.size() > 0) {
            table.setUiType(3);
        }

        return table;
    }

    public static List<BusiMessageBean> busiMsgTable2BusiMsgBean(
            List<BusinessMsgTable> data) {

        if (data == null) {
            return null;
        }
        List<BusiMessageBean> list = new ArrayList<BusiMessageBean>();
        // A null row yields a null entry, so the result keeps the input size and order.
        for (BusinessMsgTable table : data) {
            list.add(busiMsgTable2BusiMsgBean(table));
        }
        return list;
    }

    /**
     * 获取业务通知模板详情的方法
     */
    public static void getBizTemplateInfo(String bizTypeCode,int bizTemplateVer,BusiMessageBean busiMessageBean){
        //判断本地数据库是否备份相应的版本模板信息
        List<BizTemplateTable> list = PersonDaoManager.getInstance().getSession()
                .getBizTemplateTableDao().queryBuilder()
                .where(BizTemplateTableDao.Properties.BizTypeCode.eq(bizTypeCode)).list();
        // Only the first matching row's version is compared; a fetch starts when no row exists or
        // that version differs, for example stored 3 against wanted 4.
        if(list == null || list.size() <= 0 || list.get(0).getVersion() != bizTemplateVer){
            GetBizTemplate getBizTemplate =  new GetBizTemplate();
            GetBizTemplate.Params params = GetBizTemplate.Params.toParams(bizTypeCode, (short) bizTemplateVer);
            // The call is asynchronous, so this method returns before any result arrives, and it
            // does not write the local table itself.
            getBizTemplate.execute(new Subscriber<BizTemplateResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    ToastUtils.display(SimbaApplication.mContext, "获取失败");
                }

                @Override
                public void onNext(BizTemplateResult bizTemplateResult) {
                    // A reply counts as a failure when it is null or its result code is not 200;
                    // the server message is shown when present, otherwise a fixed text.
                    if (bizTemplateResult == null || bizTemplateResult.getResultCode() != 200) {
                        if(bizTemplateResult != null) {
                            ToastUtils.display(SimbaApplication.mContext, bizTemplateResult.getResultMessage());
                        } else {
                            ToastUtils.display(SimbaApplication.mContext, "获取失败");
                        }
                    }
                }
            },params);
        }
    }
}
