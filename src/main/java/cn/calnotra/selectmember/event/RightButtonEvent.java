/*
 * A marker class with no fields, so only its type tells one instance apart from another.
 */
package cn.calnotra.selectmember.event;

/**
 * 点击完成按钮事件
 */
public class RightButtonEvent {

    public RightButtonEvent(){

    }
}
