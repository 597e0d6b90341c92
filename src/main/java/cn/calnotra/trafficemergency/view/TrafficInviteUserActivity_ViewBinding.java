/*
 * Binds the four views of the invite layout into TrafficInviteUserActivity's fields by id, and
 * clears those fields again on unbind.
 */
package cn.calnotra.trafficemergency.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class TrafficInviteUserActivity_ViewBinding<T extends TrafficInviteUserActivity> implements Unbinder {
	protected T target;


	@UiThread
	public TrafficInviteUserActivity_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when source has no view with this id or the view is not of
		// the given class; the quoted text only names the field in that error.
		target.trafficInviteUserSnap = Utils.findRequiredViewAsType(source, R.id.traffic_invite_user_snap, "field 'trafficInviteUserSnap'", ImageView.class);
		target.trafficInviteUserTitle = Utils.findRequiredViewAsType(source, R.id.traffic_invite_user_title, "field 'trafficInviteUserTitle'", TextView.class);
		target.trafficInviteUserRefuse = Utils.findRequiredViewAsType(source, R.id.traffic_invite_user_refuse, "field 'trafficInviteUserRefuse'", ImageView.class);
		target.trafficInviteUserAccept = Utils.findRequiredViewAsType(source, R.id.traffic_invite_user_accept, "field 'trafficInviteUserAccept'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind fails here instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.trafficInviteUserSnap = null;
		target.trafficInviteUserTitle = null;
		target.trafficInviteUserRefuse = null;
		target.trafficInviteUserAccept = null;

		// Dropping the target makes any later unbind call throw.
		this.target = null;
	}
}
