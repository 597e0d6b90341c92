/*
 * Plain paged member page view, with no extra callbacks.
 */
package cn.calnotra.selectmember.view;

public interface ISelectorMemberView extends ISelectorPageMemberView
{
}
