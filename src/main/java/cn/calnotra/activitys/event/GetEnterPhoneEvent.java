/*
 * Mutable event holding one ContacItemInfoAdapter.ContactItemInfo. It has no constructor argument,
 * so the value is null until setPhone is called.
 */
package cn.calnotra.activitys.event;

import cn.calnotra.adapter.ContacItemInfoAdapter;

public class GetEnterPhoneEvent {
    public ContacItemInfoAdapter.ContactItemInfo  phone;

    public ContacItemInfoAdapter.ContactItemInfo getPhone() {
        return phone;
    }

    public void setPhone(ContacItemInfoAdapter.ContactItemInfo phone) {
        this.phone = phone;
    }
}
