/*
 * Keeps an in-memory list of operational messages in a lazily created singleton and offers
 * searches over chat contacts and business types stored in the local database. New messages are
 * appended with addNotices or replaced wholesale with setNotices. getNotices removes later entries
 * that share a non-empty bus id from that same list before returning it, so a read mutates the
 * held list. Contact search rebuilds its candidate list from three DAO queries on every call. Both
 * searches match the key case-insensitively against the name and its two pinyin forms.
 */
package cn.calnotra.data;

import android.text.TextUtils;

import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.db.person.bean.BusinessMsgTable;
import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.utils.mapper.ChatContactMapper;

/**
 * 运营消息数据存储
 */
public class BusiMessageData {

    private static BusiMessageData instance = null;

    /**
     * getNotices returns this same list object after de-duplicating it in place, not a copy.
     */
    private List<BusiMessageBean> notices;
    /**
     * Rebuilt by initContactBusiList on every searchContactBusi call.
     */
    private List<ChatContactRecordTable> searchBusiList;
    /**
     * Reloaded from the database on every searchBizTypeBusi call.
     */
    private List<BizTypeTable> bizTypeTableList;


    private BusiMessageData() {

    }

    public static BusiMessageData getInstance() {
        if (instance == null) {
            instance = new BusiMessageData();
        }
        return instance;
    }

    /**
     * 初始化运营消息列表
     *
     * @param notices
     */
    public void setNotices(List<BusiMessageBean> notices) {
        // Keeps the caller's list by reference, so later adds and merges change that list too;
        // passing null makes the next addNotices start a fresh list.
        this.notices = notices;
    }

    /**
     * 添加消息
     *
     * @param notice 到达的新消息
     */
    public void addNotices(BusiMessageBean notice) {
        if (this.notices == null) {
            this.notices = new ArrayList<BusiMessageBean>();
        }

        // Duplicates are kept at this point and are collapsed only when getNotices merges by bus
        // id.
        this.notices.add(notice);
    }

    /**
     * 获取运营消息通知对象
     *
     * @return
     */
    public List<BusiMessageBean> getNotices() {
        List<BusiMessageBean> tmpNotices = mergeMsgByBusid(notices);
        return tmpNotices;
    }

    /**
     * 删除一个运营消息通知对象
     *
     * @param notice
     */
    public void remove(BusiMessageBean notice) {
        if (this.notices != null && this.notices.contains(notice)) {
            // Uses BusiMessageBean equality and drops only the first matching entry.
            this.notices.remove(notice);
        }
    }

    /**
     * 相同的业务编码的消息只保留最前面的一条
     *
     * @param notices
     * @return
     */
    private List<BusiMessageBean> mergeMsgByBusid(List<BusiMessageBean> notices) {
        if (notices != null && notices.size() > 0) {
            int size = notices.size();

            for (int i = 0; i < size; i++) {
                for (int j = i + 1; j < size; j++) {
                    try {
                        String tmpBusid = notices.get(i).getBusId();
                        if (TextUtils.isEmpty(tmpBusid) || !tmpBusid.equals(notices.get(j).getBusId())) {
                            continue;
                        }

                        // Removing at j shifts the next entry into slot j, so j is stepped back
                        // and size shrunk to recheck that slot. Ids [A, B, A, A] become [A, B],
                        // and entries with an empty bus id are all kept.
                        notices.remove(j--);
                        size--;
                    } catch (Exception e) {
                        // Any exception, such as a null element, stops merging and returns the
                        // list partly merged.
                        e.printStackTrace();
                        return notices;
                    }
                }
            }
        }
        return notices;
    }

    /**
     * 合并相同消息类型的消息列表
     *
     * @param notices 通知表
     * @return 合并后的通知表
     */
    public List<BusiMessageBean> filterMsgByMsgType(List<BusiMessageBean> notices) {
        if (notices != null && notices.size() > 1) {
            int size = notices.size();

            // Walks backwards so the last message of each type survives. For each i, earlier
            // entries of the same non-empty type are removed, and i drops by one because each
            // removal shifts it down. Types [X, Y, X] become [Y, X]. The argument list itself is
            // modified.
            for (int i = size - 1; i > 0; i--) {
                for (int j = i - 1; j >= 0; j--) {
                    try {
                        String tmpBusid = notices.get(i).getMsgType();
                        if (TextUtils.isEmpty(tmpBusid) || !tmpBusid.equals(notices.get(j).getMsgType())) {
                            continue;
                        }

                        notices.remove(j);
                        i--;
                        size--;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return notices;
                    }
                }
            }
        }
        return notices;
    }


    private void initContactBusiList() {
        // Contact type 9 rows form the base list; a null result is replaced by an empty list so
        // the later addAll calls have a target.
        searchBusiList = DaoFactory.getInstance().getChatContactDao().searchContactByContactType(9);
        // Adds rows of type 1 for the current user id.
        List<ChatContactRecordTable> friendTables = DaoFactory.getInstance().getChatContactDao().searchContactByIdAndType(GlobalVarData.getInstance().getCurrentUserId(), 1);
        if (searchBusiList == null) {
            searchBusiList = new ArrayList<>();
        }
        if (friendTables != null && friendTables.size() > 0) {
            searchBusiList.addAll(friendTables);
        }

        List<ChatContactRecordTable> contactRecordTables = DaoFactory.getInstance().getChatContactDao().searchContactByContactType(5);
        if (contactRecordTables != null && contactRecordTables.size() > 0) {
            searchBusiList.addAll(contactRecordTables);
        }
    }

    public List<ChatContactBean> searchContactBusi(String key) {
        initContactBusiList();
        List<ChatContactBean> chatContactBeenList = new ArrayList<>();
        List<ChatContactBean> searchChatContactList = new ArrayList<>();
        if (searchBusiList != null) {
            chatContactBeenList.addAll(ChatContactMapper.chatContactTable2ChatContactBean(searchBusiList));
            for (ChatContactBean chatContact : chatContactBeenList) {
                // Pinyin is computed on demand when either form is empty, so the match below has
                // values to test.
                if (TextUtil.isEmpty(chatContact.pinyin) || TextUtil.isEmpty(chatContact.pinyin2)) {
                    chatContact.initPinYin();
                }
                String name = chatContact.getContactName();
                // key should be non-null. An empty key matches every contact that has a non-null
                // name or pinyin, because contains("") is true.
                if ((name != null && name.toLowerCase().contains(key.toLowerCase()))
                        || (chatContact.pinyin != null && chatContact.pinyin.toLowerCase().contains(key.toLowerCase()))
                        || (chatContact.pinyin2 != null && chatContact.pinyin2.toLowerCase().contains(key.toLowerCase()))) {
                    searchChatContactList.add(chatContact);

                }
            }
        }
        return searchChatContactList;
    }


    public List<BizTypeTable> searchBizTypeBusi(String key) {
        List<BizTypeTable> searchBizTypeList = new ArrayList<>();

        bizTypeTableList = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().loadAll();
        if (bizTypeTableList != null && bizTypeTableList.size() > 0) {

            for (BizTypeTable bizTypeTable : bizTypeTableList) {
                String name = bizTypeTable.getTypeName();
                if (TextUtil.isEmpty(name)) {
                    continue;
                }
                String pinyin = PinYinHelper.getPinYin(name);
                String pinyin2 = PinYinHelper.getPinYinFirst(name);
                List<VerifyInfoTable> verifyInfoTableList = null;
                BusinessMsgTable businessMsgTable = null;
                // Types in the validation group count only if verify records exist for their type
                // code; other types need a last business message. Types with neither are skipped,
                // so a name match alone is not enough.
                if (bizTypeTable.getBizGroupCode().equals("validation")) {
                    //查询validation消息
                    verifyInfoTableList = DaoFactory.getInstance().getVerifyMsgDao().searchByType(bizTypeTable.getTypeCode());
                } else {
                    //查询最后一个消息
                    businessMsgTable = DaoFactory.getInstance().getBusinessMsgDao().searchLastMsg(bizTypeTable.getTypeCode());
                }

                if ((verifyInfoTableList == null || verifyInfoTableList.size() <= 0) && businessMsgTable == null) {
                    continue;
                }
                if (name.toLowerCase().contains(key.toLowerCase())
                        || pinyin.toLowerCase().contains(key.toLowerCase())
                        || pinyin2.toLowerCase().contains(key.toLowerCase())) {
                    searchBizTypeList.add(bizTypeTable);
                }

            }


        }

        return searchBizTypeList;
    }

}
