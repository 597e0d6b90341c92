/*
 * Holds one catalogue row: an icon resource, its text, a row kind that chooses the layout, and a
 * click type that the activity maps to a destination.
 */
package cn.calnotra.activitys.minefile;

public class MineFileCatalogBean {

    /**
     * Row kinds as stored on the bean; the adapter renumbers them into its own view type indices.
     */
    public static final int TYPE_EMPTY=0;//空行
    public static final int TYPE_TITLE=1;//标题行
    public static final int TYPE_ITME=2;//内容行

    /**
     * Read by the activity's click switch. Rows given 0 match none of these and open nothing.
     */
    public static final int CLICKTYPE_SHARE_DEP=1;//部门共享空间
    public static final int CLICKTYPE_SHARE_GROUP=2;//群组共享空间
    public static final int CLICKTYPE_OFFLINE_SEND=3;//我发送的文件
    public static final int CLICKTYPE_OFFLINE_REC=4;//我接收的文件
    public static final int CLICKTYPE_OFFLINE_DEP_GROUP =5;//部门群来往文件
    public static final int CLICKTYPE_OFFLINE_DOWN=6;//本地文件

    /**
     * The only constructor sets all four fields, so these initial values are always overwritten.
     */
    private int imgRes=-1;
    private String text="";
    private int type=0;
    private int ClickType=0;

    public MineFileCatalogBean(int imgRes,String text,int type,int ClickType){
        this.imgRes=imgRes;
        this.text=text;
        this.type=type;
        this.ClickType=ClickType;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getClickType() {
        return ClickType;
    }
}
