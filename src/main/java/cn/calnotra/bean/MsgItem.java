/*
 * One piece of a message, either text or an expression name. The constructor leaves the resource
 * id, width and height at 0 until they are assigned.
 */
package cn.calnotra.bean;

/**
 * 消息项
 */
public class MsgItem
{
    public String itemData;     //文本或者表情名
    public int itemType;        //文本或者表情类型

    public int id;      //资源id
    public int width;   //宽度
    public int height;  //高度

    public MsgItem(String itemData, int itemType)
    {
        this.itemData = itemData;
        this.itemType = itemType;
    }
}
