/*
 * Renames the organization whose id arrives in the intent, using two server calls in sequence.
 * Saving first fetches the full enter info, then sends it back with only the name replaced, so the
 * edit carries the other fields exactly as the server returned them. A loading dialog stays up
 * from the first call until the second finishes or either one fails. Only on a 200 result are the
 * local enter row, the company cache and the contacts list brought in line, after which the screen
 * closes.
 */
package cn.calnotra.activitys.org;

import android.os.Bundle;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.AlertValueBaseActivity;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.util.ToastUtils;

import pro.simba.db.enter.bean.EnterTable;
import pro.simba.domain.interactor.enter.EditEnterInfo;
import pro.simba.domain.interactor.enter.GetEnterInfo;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.EnterInfoResult;
import pro.simba.imsdk.types.EnterInfo;

import rx.Subscriber;

/**
 * Renames the organization given by the enterid extra: the current enter info is fetched, its name
 * replaced and sent back; on success the stored and cached name and the contacts tab follow.
 */
public class ModifyOrganizationNameActivity extends AlertValueBaseActivity {

    /**
     * Falls back to 0 when the intent lacks the extra.
     */
    private long enterid;
    /**
     * Kept so onDestroy can unsubscribe the pending request.
     */
    private GetEnterInfo getEnterInfo;
    private EditEnterInfo editEnterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterid = getIntent().getLongExtra(OrganizationManagerActivity.NAME_enterid, 0);
        setTitle("组织名称");
        mRightBtn.setText(R.string.save);
        mRightBtn.setVisibility(View.VISIBLE);
        // Prefilled from the company cache; setSelection then puts the cursor after the last
        // character.
        mAlertEdit.setText(CompanyCacheManager.getInstance().getCompanyName(enterid));
        mAlertEdit.setSelection(mAlertEdit.getText().length());
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // Trimmed, so a name made only of spaces counts as empty and nothing is sent.
        final String name = mAlertEdit.getText().toString().trim();
        if (name.length() == 0) {
            ToastUtils.display(this, "组织名称不能为空");
            return;
        }
        showLoadingDialog();
        getEnterInfo = new GetEnterInfo();
        getEnterInfo.execute(new Subscriber<EnterInfoResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.display(ModifyOrganizationNameActivity.this, "修改失败");
            }

            @Override
            public void onNext(EnterInfoResult result) {
                // A missing result, a code other than 200 or an empty payload ends the flow here;
                // the server's message is shown when there is one, otherwise the generic failure
                // text.
                if (result == null || result.getResultCode() != 200 || result.getResult() == null) {
                    dismissLoadingDialog();
                    ToastUtils.display(ModifyOrganizationNameActivity.this,
                            result == null || result.getResultMessage() == null ? "修改失败" : result.getResultMessage());
                    return;
                }
                EnterInfo enterInfo = result.getResult();
                // The fetched record is changed in place and passed on, so every field except the
                // name goes back unchanged.
                enterInfo.setEnterName(name);
                editName(enterInfo, name);
            }
        }, GetEnterInfo.Params.toParams(enterid));
    }

    private void editName(EnterInfo enterInfo, final String name) {
        editEnterInfo = new EditEnterInfo();
        editEnterInfo.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.display(ModifyOrganizationNameActivity.this, "修改失败");
            }

            @Override
            public void onNext(BaseResult baseResult) {
                // Dismissed first, since every path below ends the request.
                dismissLoadingDialog();
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    // The local row is updated only if it exists; a missing row is skipped without
                    // error.
                    EnterTable enterTable = DaoFactory.getInstance().getEnterDao().searchByEnterid(enterid);
                    if (enterTable != null) {
                        enterTable.setEnterName(name);
                        DaoFactory.getInstance().getEnterDao().update(enterTable);
                    }
                    // Clears the company cache entry for this id, the same cache the prefilled
                    // name was read from.
                    CompanyCacheManager.getInstance().clearByGid(enterid);
                    NewContactItemManager.getInstance().initContacts();
                    ToastUtils.display(ModifyOrganizationNameActivity.this, "修改成功");
                    finish();
                } else {
                    ToastUtils.display(ModifyOrganizationNameActivity.this,
                            baseResult == null || baseResult.getResultMessage() == null ? "修改失败" : baseResult.getResultMessage());
                }
            }
        }, EditEnterInfo.Params.toParams(enterInfo));
    }

    @Override
    protected void onDestroy() {
        // Each request is unsubscribed so that no callback touches the activity after it is
        // destroyed.
        if (getEnterInfo != null) {
            getEnterInfo.unsubscribe();
        }
        if (editEnterInfo != null) {
            editEnterInfo.unsubscribe();
        }
        super.onDestroy();
    }
}
