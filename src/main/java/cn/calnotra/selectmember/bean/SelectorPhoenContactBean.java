/*
 * Adds nothing to SelectorMemberBean; it only gives these entries a subclass of their own.
 */
package cn.calnotra.selectmember.bean;

public class SelectorPhoenContactBean extends SelectorMemberBean {
}
