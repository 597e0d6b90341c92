/*
 * Holds one enterprise push message, filled either from a JSON object or from a Parcel, and turned
 * into a ChatContactBean row for the conversation list. Parceling writes and reads a fixed subset
 * of fields in one order, so writeToParcel and the Parcel constructor must change together. The
 * rich text, form and multi-image lists, the biz group, template and type tables, and the pinyin
 * fields are set only through setters. initPinYin builds search pinyin from msgTypeName, or from
 * bizTypeTable's type name when msgTypeName is empty.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.PinYinHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pro.simba.db.person.bean.BizGroupTable;
import pro.simba.db.person.bean.BizTemplateTable;
import pro.simba.db.person.bean.BizTypeTable;

public class BusiMessageBean implements Parcelable {

	//SysMessage表内字段
	/**是否发布过消息，用于显示快捷入口*/
	int pubFlg=0;
	
	/**账号*/
	String accNbr;
    /**订阅公众号名称*/
	String userName;
    /**发送消息时间*/
    long  sendTime;
    /**消息类型*/
    String msgType;
    /**消息类型名字*/
    String msgTypeName;
    /** 视图类型*/
    int uiType;
    /** 消息类型图标url*/
    String msgTypeImgUrl;
    /**消息标题*/
    String title;
    /**消息内容*/
    String context;
    /**消息图片url*/
    String imageUrl;
    /** 消息详情url*/
    String detailUrl;
    /**业务id*/
    String busId;
    /**附件*/
    int attNum;
    /**是否回复*/
    int reply;
    /**对应企业id*/
    long enterId;
    /**企业名字*/
    String enterName;
    
    /**是否显示多图表，0-不显示，1-显示*/
    public int isShow=0;
    
    //扩展字段
    private int id;
    /**是否更新联系人表中的数据，如果只是更新unreadcount的话就需要设置为false*/
    public boolean isUpdateContact=true;
    /**人员名字的拼音全拼*/
    private String pinyin="";
    /**人员名字拼音首字母*/
    private String pinyin2="";
	private boolean isSync;
	/**拼装的json数据*/
    String jsonString;
    
    /**消息id*/
    private String msgId;
    
   public BusiMessageBean(){}
    
   /**
    * A null JSON object leaves every field at its default. sendTime, msgTypeName, enterName,
    * isShow and msgId are never read from the JSON, so callers must set them separately. Each
    * value goes through JsonObjecthelper, which decides what an absent key turns into.
    */
   public BusiMessageBean(JSONObject jsonObject){
    		if(jsonObject!=null){
    			this.accNbr=JsonObjecthelper.getString(jsonObject,"accNbr");
                this.userName=JsonObjecthelper.getString(jsonObject,"userName");
                this.msgType=JsonObjecthelper.getString(jsonObject,"msgType");
                this.uiType=JsonObjecthelper.getInt(jsonObject,"uiType");
                this.msgTypeImgUrl=JsonObjecthelper.getString(jsonObject,"msgTypeImgUrl");
                this.title=JsonObjecthelper.getString(jsonObject,"title");
                this.context=JsonObjecthelper.getString(jsonObject,"context");
                this.imageUrl=JsonObjecthelper.getString(jsonObject,"imageUrl");
                this.detailUrl=JsonObjecthelper.getString(jsonObject,"detailUrl");
                this.busId=JsonObjecthelper.getString(jsonObject,"busId");
                this.attNum=JsonObjecthelper.getInt(jsonObject,"attNum");
                this.reply=JsonObjecthelper.getInt(jsonObject,"reply");
                this.enterId=JsonObjecthelper.getLong(jsonObject,"enterId");
                this.pubFlg=JsonObjecthelper.getInt(jsonObject,"pubFlg");
    		}
    	}
    
    public String getAccNbr() {
		return accNbr;
	}
    
    /**
     * The entry uses the message type as its name and the title as its text. sessionId is the hash
     * of msgType, so every message of one type maps to the same session id. When msgType is null
     * or empty, sessionId stays 0.
     */
    public ChatContactBean getContact(){
    	
    	ChatContactBean contactBean=new ChatContactBean();
		contactBean.time=getSendTime();
		contactBean.content=this.title;
		contactBean.type = ContactType.PUSHMSGTYPE;
		contactBean.contactName=this.getMsgType();
		contactBean.msgTypeUrl=this.getMsgTypeImgUrl();
		if(contactBean.contactName !=null && !contactBean.contactName.equals("")){
			contactBean.sessionId=contactBean.contactName.hashCode();
		}
		return contactBean;
    	
    }

	public boolean isSync() {
		return isSync;
	}

	public void setSync(boolean isSync) {
		this.isSync = isSync;
	}
	

	
	/**
	 * Builds one placeholder bean for each contact, with the contact's name as msgType, pubFlg 0
	 * and the fixed icon name "icon_sysmsg". Null or empty input gives an empty list, never null.
	 */
	public static List<BusiMessageBean> tranformBusiMessageBean(List<ChatContactBean> list){
		List<BusiMessageBean> messageBeanList=new ArrayList<BusiMessageBean>();
		if(list!=null && list.size()>0){
			BusiMessageBean busiMessageBean=null;
			for(ChatContactBean contactBean:list){
				busiMessageBean=new BusiMessageBean();
				busiMessageBean.setMsgType(contactBean.contactName);
				busiMessageBean.setPubFlg(0);
				busiMessageBean.setMsgTypeImgUrl("icon_sysmsg");
				busiMessageBean.initPinYin();
				messageBeanList.add(busiMessageBean);
			}
		}
		return messageBeanList;
	}

	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Boxes the primitive field, so an unset time comes back as 0, not null.
	 */
	public Long getSendTime() {
		return sendTime;
	}

	public void setSendTime(Long sendTime) {
		this.sendTime = sendTime;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgTypeName() {
		return msgTypeName;
	}

	public void setMsgTypeName(String msgTypeName) {
		this.msgTypeName = msgTypeName;
	}

	public int getUiType() {
		return uiType;
	}

	public void setUiType(int uiType) {
		this.uiType = uiType;
	}

	public String getMsgTypeImgUrl() {
		return msgTypeImgUrl;
	}

	public void setMsgTypeImgUrl(String msgTypeImgUrl) {
		this.msgTypeImgUrl = msgTypeImgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getBusId() {
		return busId;
	}

	public void setBusId(String busId) {
		this.busId = busId;
	}

	public int getAttNum() {
		return attNum;
	}

	public void setAttNum(int attNum) {
		this.attNum = attNum;
	}

	public int getReply() {
		return reply;
	}

	public void setReply(int reply) {
		this.reply = reply;
	}

	public long getEnterId() {
		return enterId;
	}

	public void setEnterId(long enterId) {
		this.enterId = enterId;
	}

	public String getEnterName() {
		return enterName;
	}

	public void setEnterName(String enterName) {
		this.enterName = enterName;
	}

	public int getPubFlg() {
		return pubFlg;
	}

	public void setPubFlg(int pubFlg) {
		this.pubFlg = pubFlg;
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}
	    
	
	public String getRichString() {
		return richString;
	}

	public void setRichString(String richString) {
		this.richString = richString;
	}
	
	

	public String getFormString() {
		return formString;
	}

	public void setFormString(String formString) {
		this.formString = formString;
	}

	public List<Form> getFormList() {
		return formList;
	}

	public void setFormList(List<Form> formList) {
		this.formList = formList;
	}

	public List<Rich> getRichList() {
		return richList;
	}

	public void setRichList(List<Rich> richList) {
		this.richList = richList;
	}
	
	
	

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}
	
	

	public List<SubContent> getMultiContents() {
		return multiContents;
	}

	public void setMultiContents(List<SubContent> multiContents) {
		this.multiContents = multiContents;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	
	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin2(String pinyin2) {
		this.pinyin2 = pinyin2;
	}
	
	public String getPinyin2() {
		return pinyin2;
	}
	
	/**
	 * msgTypeName takes priority over bizTypeTable's type name. If both are absent, or the helper
	 * returns anything but exactly two entries, the pinyin fields keep their previous values,
	 * which are empty strings by default.
	 */
	public void initPinYin() {
		String[] arrays = null;
		if (!TextUtils.isEmpty(this.msgTypeName)) {
			arrays = PinYinHelper.getPinYinToArrays(this.msgTypeName); // String[]{全拼，拼音首字母}
		}else if (this.bizTypeTable!=null) {
			arrays = PinYinHelper.getPinYinToArrays(this.bizTypeTable.getTypeName()); // String[]{全拼，拼音首字母}
		}
		if (arrays != null && arrays.length == 2) {
			this.pinyin = arrays[0];
			this.pinyin2 = arrays[1];
		}
	}
	
	@Override 
    public int describeContents() { 
        return 0; 
    } 
 
    @Override 
    public void writeToParcel(Parcel dest, int flags) { 
    	// This order is the wire format. The Parcel constructor must read the same fields with the
    	// same types in the same order, or every later field is misread. Fields not written here,
    	// such as msgTypeName, pubFlg, msgId and the lists, come back at their defaults.
    	dest.writeString(accNbr); 
    	dest.writeString(userName); 
    	// writeValue tags the boxed Long so that readValue on the other side can rebuild it.
    	dest.writeValue(sendTime);
    	dest.writeString(msgType); 
    	dest.writeInt(uiType); 
    	dest.writeString(msgTypeImgUrl); 
    	dest.writeString(title); 
    	dest.writeString(context); 
    	dest.writeString(imageUrl); 
    	dest.writeString(detailUrl); 
    	dest.writeString(busId); 
    	dest.writeInt(attNum); 
    	dest.writeInt(reply); 
    	dest.writeLong(enterId); 
    } 
 
    /**
     * Android's Parcelable mechanism uses this to rebuild instances. It delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<BusiMessageBean> CREATOR = new Creator<BusiMessageBean>() { 
        @Override 
        public BusiMessageBean createFromParcel(Parcel source) { 
            return new BusiMessageBean(source); 
        } 
 
        @Override 
        public BusiMessageBean[] newArray(int size) { 
            return new BusiMessageBean[size]; 
        } 
    }; 
 
    @SuppressWarnings("unchecked") 
    protected BusiMessageBean(Parcel in) { 
    	accNbr = in.readString(); 
    	userName = in.readString(); 
    	// readValue returns Object, which is cast to Long and then unboxed. This works because
    	// writeValue always wrote a non-null boxed long.
    	sendTime=(Long)in.readValue(Long.class.getClassLoader());
    	msgType=in.readString(); 
    	uiType=in.readInt(); 
    	msgTypeImgUrl=in.readString(); 
    	title=in.readString(); 
    	context=in.readString(); 
    	imageUrl=in.readString(); 
    	detailUrl=in.readString(); 
    	busId=in.readString(); 
    	attNum=in.readInt(); 
    	reply=in.readInt(); 
    	enterId=in.readLong(); 
    } 
    
    
    /**富文本内容*/
    String richString;
    
    /**富文本列表*/
    List<Rich> richList;
    
    /**表单*/
    String formString;
    
    /**表单列表*/
    List<Form> formList;
    
    /**多图文*/
    List<SubContent> multiContents;
    
    /**子图文消息*/
    public static class SubContent{
    	/**标题*/
    	public String subject;
    	/**图片地址*/
	    public String imageUrl;
	    /**链接*/
	    public String linkUrl;
    }
    
    /**富文本*/
    public static class Rich {
    	/**
    	 * The font is kept as a plain string; Rich does not hold a Font object.
    	 */
    	public String text;
    	public String font;
    }
    
    /**字体*/
    public static class Font {
    	/**大小*/
    	public String fontSize;
    	/**颜色*/
    	public String fontColor;
    	/**格式*/
    	public String fontStyle;
    }
    
    /**表单*/
    public static class Form{
    	/**
    	 * One name and value pair of a form.
    	 */
    	public String name;
    	public String value;
    }
    
    /**
     * Set only through its setter. It is neither parceled nor read from the JSON.
     */
    BizGroupTable bizGroupTable;
    /**
     * 获取分组
     * @return
     */
	public BizGroupTable getBizGroupTable() {
		return bizGroupTable;
	}

	public void setBizGroupTable(BizGroupTable bizGroupTable) {
		this.bizGroupTable = bizGroupTable;
	}
	
    BizTemplateTable bizTemplateTable;
    /**
     * 获取帐号信息
     * @return
     */
	public BizTemplateTable getBizTemplateTable() {
		return bizTemplateTable;
	}

	public void setBizTemplateTable(BizTemplateTable bizTemplateTable) {
		this.bizTemplateTable = bizTemplateTable;
	}
	
	
    /**
     * initPinYin falls back to this table's type name when msgTypeName is empty.
     */
    BizTypeTable bizTypeTable;
    /**
     * 获取类型信息
     * @return
     */
	public BizTypeTable getBizTypeTable() {
		return bizTypeTable;
	}

	public void setBizTypeTable(BizTypeTable bizTypeTable) {
		this.bizTypeTable = bizTypeTable;
	}
	
	/**
	 * A local extension id, set only by callers. It is not parceled and not read from the JSON.
	 */
	public void setId(int id){
		this.id=id;
	}

	public int getId() {
		return id;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public String getMsgId() {
		return msgId;
	}
}
