/*
 * Converts enterprise member records from the IM SDK (EnterUserTree) into app beans and database
 * rows, and converts a stored row back into an SDK EnterUserInfo. The tree conversions also touch
 * shared state: when a record has an identity and its user number equals the current user id held
 * by GlobalVarData, the identity value is recorded for that enterprise in the EnterManager
 * singleton. The list overloads call the single-item methods for each element, so this recording
 * also happens while mapping lists.
 */
package pro.simba.data.source.enter.mapper;

import android.support.annotation.NonNull;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.PinYinHelper;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.domain.manager.EnterManager;
import pro.simba.imsdk.types.EnterUserInfo;
import pro.simba.imsdk.types.EnterUserTree;

public class EnterUserTreeMapper {
    /**
     * Returns null for a null tree; otherwise copies avatar, signature, sex when present, user
     * number and the given enterId, uses the real name as nickname, and runs initPinYin last.
     */
    public static UserInfoBean transformEnterUserTree(@NonNull EnterUserTree enterUserTree, int enterId) {
        UserInfoBean userInfoBean = null;
        if (enterUserTree == null) {
            userInfoBean = null;
        } else {
            userInfoBean = new UserInfoBean();
            userInfoBean.faceUrl = enterUserTree.getAvatar();
            userInfoBean.sign = enterUserTree.getPersonalSignature();
            userInfoBean.nickname = enterUserTree.getRealName();
            if (enterUserTree.getSex() != null) {
                userInfoBean.sex = enterUserTree.getSex().getValue();
            }
            userInfoBean.userid = enterUserTree.getUserNumber();
            userInfoBean.enterId = enterId;
            // Records the signed-in user's role in this enterprise; other users' identities are
            // not stored.
            if (enterUserTree.getIdentity() != null && enterUserTree.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()) {
                EnterManager.getInstance().putEnterManager(enterId, enterUserTree.getIdentity().getValue());
            }
            userInfoBean.initPinYin();
        }
        return userInfoBean;
    }

    /**
     * Same null rule and identity recording as transformEnterUserTree, but builds a database row
     * and computes pinyin directly from the real name.
     */
    public static EnterUserTable transform(@NonNull EnterUserTree enterUserTree, int enterId) {
        EnterUserTable enterUserTable = null;
        if (enterUserTree == null) {
            enterUserTable = null;
        } else {
            enterUserTable = new EnterUserTable();
            enterUserTable.setEnterId(enterId);
            enterUserTable.setIdentity(enterUserTree.getIdentity());
            enterUserTable.setPersonalSignature(enterUserTree.getPersonalSignature());
            enterUserTable.setRealName(enterUserTree.getRealName());
            String[] arrays = PinYinHelper.getPinYinToArrays(enterUserTable.getRealName());
            // Pinyin is stored only when the helper returns exactly two strings; otherwise both
            // pinyin fields stay unset.
            if (arrays != null && arrays.length == 2) {
                enterUserTable.setPinyin(arrays[0]);
                enterUserTable.setPinyin2(arrays[1]);
            }
            if (enterUserTree.getSex() != null) {
                enterUserTable.setSex(enterUserTree.getSex());
            }
            enterUserTable.setUserNumber(enterUserTree.getUserNumber());
            enterUserTable.setEnterId(enterId);
            if (enterUserTree.getIdentity() != null && enterUserTree.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()) {
                EnterManager.getInstance().putEnterManager(enterId, enterUserTree.getIdentity().getValue());
            }
            enterUserTable.generatePrimaryKey();
        }
        return enterUserTable;
    }

    /**
     * A null list returns null; a null element makes transform return null, which is added, and
     * data.getIdentity() then throws NullPointerException.
     */
    public static List<EnterUserTable> transform(@NonNull List<EnterUserTree> datas, int enterId) {
        List<EnterUserTable> list = null;
        if (datas == null) {
            list = null;
        } else {
            list = new ArrayList<>(datas.size());
            for (EnterUserTree data : datas) {
                list.add(transform(data, enterId));
                // transform has already recorded the identity for the current user, so this
                // repeats the call with the same enterprise and value.
                if (data.getIdentity() != null && data.getUserNumber() == GlobalVarData.getInstance().getCurrentUserId()) {
                    EnterManager.getInstance().putEnterManager(enterId, data.getIdentity().getValue());
                }
            }
        }
        return list;
    }

    /**
     * Leaves the current user out of the result, so 5 members including the signed-in user yield 4
     * beans; that user's identity is still recorded, and null trees are skipped.
     */
    public static List<UserInfoBean> transformEnterUserInfo(@NonNull List<EnterUserTree> datas, int enterId) {
        List<UserInfoBean> list = null;
        if (datas == null) {
            list = null;
        } else {
            list = new ArrayList<>(datas.size());
            UserInfoBean userInfoBean = null;
            for (EnterUserTree data : datas) {
                userInfoBean = transformEnterUserTree(data, enterId);
                if (userInfoBean != null && userInfoBean.userid != GlobalVarData.getInstance().getCurrentUserId()) {
                    list.add(userInfoBean);
                }
            }
        }
        return list;
    }

    /**
     * Returns null for null input; enterprise id and user number are narrowed with int casts, and
     * pinyin, avatar and signature are not set.
     */
    public static EnterUserInfo enterUserTable2EnterUserInfo(EnterUserTable enterUserTable){
        EnterUserInfo enterUserInfo=null;
        if(enterUserTable==null){
            enterUserInfo=null;
        }else {
            enterUserInfo=new EnterUserInfo();
            enterUserInfo.setEnterId((int) enterUserTable.getEnterId());
            enterUserInfo.setUserNumber((int) enterUserTable.getUserNumber());
            enterUserInfo.setRealName(enterUserTable.getRealName());
            enterUserInfo.setMobile(enterUserTable.getMobile());
            enterUserInfo.setEmail(enterUserTable.getEmail());
            enterUserInfo.setStaffid(enterUserTable.getStaffid());
            enterUserInfo.setFax(enterUserTable.getFax());
            enterUserInfo.setIdentity(enterUserTable.getIdentity());
            enterUserInfo.setOfficePhone(enterUserTable.getOfficePhome());
            enterUserInfo.setOfficePhoneExt(enterUserTable.getOfficePhomeExt());
            enterUserInfo.setState(enterUserTable.getState());
        }
        return enterUserInfo;
    }
}
