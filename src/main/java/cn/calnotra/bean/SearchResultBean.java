/*
 * Wraps one search hit as an entry for a multi-type list: a user, group, department or company,
 * chat-message index record, business type, chat contact or prebuilt list item. Each constructor
 * stores its source object, sets the matching type code, calls getName() and then builds the
 * highlighted text in highLightName. getName() picks the display name by type, reading the stored
 * source or the user and group caches, and caches the result in name. Because getName() reads type
 * and the source field, both must be set before its first call.
 */
package cn.calnotra.bean;

import android.text.SpannableStringBuilder;

import cn.calnotra.activitys.search.seek.SeekListViewItem;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.view.widget.emojitextview.TextSpan;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import pro.simba.db.fts.bean.MsgIndexRecord;
import pro.simba.db.fts.bean.SimbaIndexRecord;
import pro.simba.db.person.bean.BizTypeTable;

public class SearchResultBean extends MultiItemEntity {

    /**
     * Each type code decides which source field is filled and how getName() resolves the name; no
     * constructor here assigns DISSCONTYPE, CONTENTTYPE, MORETYPE or EMPTYTYPE directly, so they
     * reach an instance only through a SeekListViewItem's type.
     */
    public static final int USERTYPE = 110100;
    public static final int GROUPTYPE = 110101;
    public static final int DEPARTTYPE = 110102;
    public static final int DISSCONTYPE = 110103;
    public static final int BUSIMSGTYPE = 110104;
    public static final int MESSAGETYPE = 110105;
    public static final int TITLETYPE = 110106;
    public static final int CONTENTTYPE = 110107;
    public static final int MORETYPE = 110108;
    public static final int EMPTYTYPE = 110109;


    public int type;
    public UserInfoBean user;
    public GroupBean group;
    public DepartBean depart;
    public CompanyBean company;
    public MsgIndexRecord msgIndexRecord;
    public SeekListViewItem viewItem;
    public BizTypeTable bizTypeTable;
    public ChatContactBean chatContactBean;
    /**
     * Cached display name: null until getName() first runs, and never null afterwards because a
     * missing name becomes "".
     */
    public String name = null;
    public SpannableStringBuilder highLightName;
    /**
     * Set only by the user constructor, from the user's highlighted mobile number.
     */
    public SpannableStringBuilder highLightPhoneNumber;
    public boolean showSender = false; //是否显示名字

    /**
     * Nonzero only through the department constructor; getName() then puts this user's name in
     * front of the department name.
     */
    public int ccUserId ;
    public SearchResultBean(UserInfoBean user){
        this.user = user;
        this.type = USERTYPE;
        getName();
        highLightName = user.getHighLightString();
        highLightPhoneNumber = user.highLightMobile;
    }

    public SearchResultBean(GroupBean group){
        this.group = group;
        this.type = GROUPTYPE;
        getName();
        highLightName = group.getHighLightString();
    }

    public SearchResultBean(DepartBean depart, int ccUserid){
        this.depart = depart;
        this.type = DEPARTTYPE;
        this.ccUserId = ccUserid;
        getName();
        highLightName = depart.getHighLightString();
    }

    /**
     * A company is stored under DEPARTTYPE; getName() uses it when no department with an id is
     * present.
     */
    public SearchResultBean(CompanyBean companyBean){
        this.company = companyBean;
        this.type = DEPARTTYPE;
        getName();
        highLightName = company.getHighLightString();
    }

    /**
     * 搜索聊天记录
     *
     * @param msgIndexRecord
     * @param showSender 是否显示消息的发送人 （true表示需要显示 false不需要显示）
     */
    public SearchResultBean(MsgIndexRecord msgIndexRecord, String key, boolean showSender){
        // With a null record no field is set, so type stays 0, getName() later yields "" and
        // highLightName stays null.
        if (null != msgIndexRecord){
            this.msgIndexRecord = msgIndexRecord;
            this.type = MESSAGETYPE;
            this.showSender = showSender;
            getName();
            //高亮显示
            SimbaIndexRecord simbaIndexRecord = msgIndexRecord.getRecord();

            // Several hits in one session collapse into a count summary, e.g. count 3 gives
            // "3条相关聊天记录"; a single hit highlights the record's content, and otherwise the message
            // content, or failing that the record text, is highlighted.
            if(simbaIndexRecord != null && simbaIndexRecord.count > 1){
                this.highLightName = new SpannableStringBuilder(simbaIndexRecord.count+"条相关聊天记录");
            }
            else if(simbaIndexRecord != null && simbaIndexRecord.count == 1){
                this.highLightName = HighlightTextHelper.getMsgHighlightSpannable(simbaIndexRecord.content, key, TextSpan.SPAN_BLUE);
            }
            else if(msgIndexRecord.getMessage() != null){
                this.highLightName = HighlightTextHelper.getMsgHighlightSpannable(msgIndexRecord.getMessage().getContent(), key, TextSpan.SPAN_BLUE);
            }
            else {
                this.highLightName = HighlightTextHelper.getMsgHighlightSpannable(msgIndexRecord.getText(), key, TextSpan.SPAN_BLUE);
            }
        }
    }

    /**
     * This result also gets BUSIMSGTYPE, and getName() uses the type name when `chatContactBean`
     * is null.
     */
    public SearchResultBean(BizTypeTable bizTypeTable, String key){
        if (null != bizTypeTable){
            this.bizTypeTable = bizTypeTable;
            this.type = BUSIMSGTYPE;
            getName();
            //高亮显示
            highLightName = HighlightTextHelper.getHighlightSpannable(bizTypeTable.getTypeName(), key, TextSpan.SPAN_BLUE);
        }
    }

    public SearchResultBean(ChatContactBean chatContactBean, String key){
        if (null != chatContactBean){
            this.chatContactBean = chatContactBean;
            this.type = BUSIMSGTYPE;
            getName();
            //高亮显示
            highLightName = HighlightTextHelper.getHighlightSpannable(chatContactBean.getContactName(), key, TextSpan.SPAN_BLUE);
        }
    }

    /**
     * The type comes from the item, and only TITLETYPE gets a name (the item's title); for any
     * other type getName() ends at "" because no source field is set, and highLightName stays
     * null.
     */
    public SearchResultBean(SeekListViewItem viewItem){
        this.viewItem = viewItem;
        this.type = viewItem.getType();
        getName();
    }

    /**
     * Returns 0 when no user is attached; for a single-chat message result the user is filled in
     * from the cache by getName() during construction.
     */
    public long getUserid() {
        return user != null ? user.userid : 0;
    }


    public String getName(){
        if(name != null) return name;
        switch (type){
            case TITLETYPE:
                if (viewItem !=null){
                    name = viewItem.getTitle();
                    return name;
                }
                break;
            case USERTYPE:
                if (user != null){
                    name = user.getNickName();
                    return name;
                }
                // falls through to the group check
            case GROUPTYPE:
                if (group != null){
                    name = group.groupName;
                    return name;
                }
                break;
            case DEPARTTYPE:
                // A department is used only when its id is set; otherwise the company name is
                // taken.
                if(depart != null && depart.departId != null){
                    name = depart.departName;
                }else if(company != null){
                    name = company.getName();
                }
                // A nonzero ccUserId puts that user's unit nickname, or the raw id when the user
                // is not cached, in front of the name, e.g. uncached id 42 and department "Sales"
                // give "42+Sales".
                if(ccUserId != 0){
                    UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(ccUserId);
                    if(userInfoBean != null){
                        name = userInfoBean.getUnitNickName() + "+" + name;
                    }else{
                        name = ccUserId+"" + "+" + name;
                    }
                }
                break;
            case MESSAGETYPE:
                if (msgIndexRecord != null){
                    SimbaIndexRecord record = msgIndexRecord.getRecord();
                    // A missing record gives session id and type 0, which match neither case
                    // below.
                    int sessionId = record != null ? record.sessionId : 0;
                    int type = record != null ? record.sessionType.getValue() : 0;

                    long senderId = msgIndexRecord.getMessage() != null ? msgIndexRecord.getMessage().getSenderId() : 0;

                    // 1: single chat, 2: group chat
                    switch (type){
                        case 2:
                            group = GroupCacheManager.getInstance().getGroup(sessionId);
                            if(group != null && group.groupName != null){
                                name = group.groupName;
                            }
                            break;
                        case 1:
                            user = UserCacheManager.getInstance().getUserInfoByUserId(sessionId);
                            if(user != null){
                                name = user.getNickName();
                            }
                            break;
                    }

                    // When the sender is shown, the sender's nickname replaces the session name; a
                    // missing message leaves senderId 0 and keeps the session name.
                    if(showSender && senderId != 0){
                        name = UserCacheManager.getInstance().getNickName(senderId);
                    }
                }
                break;
            case BUSIMSGTYPE:
                // A chat contact's name takes precedence over the business type name.
                if (chatContactBean!=null){
                    name = chatContactBean.getContactName();
                }else if (bizTypeTable != null){
                    name = bizTypeTable.getTypeName();
                }

                break;
            default:
                break;
        }

        // Null becomes "" so callers never get null and the check at the top also caches an empty
        // result.
        if(name == null){
            name = "";
        }
        return name;
    }

}
