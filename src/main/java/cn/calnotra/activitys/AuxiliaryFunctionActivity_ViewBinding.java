/*
 * Binds the seven @BindView fields of AuxiliaryFunctionActivity to views looked up in a source
 * view, and clears them again on unbind. The two layouts without @BindView are not set here; the
 * activity finds them itself with findViewById.
 */
package cn.calnotra.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.switchbutton.SwitchButton;

public class AuxiliaryFunctionActivity_ViewBinding<T extends AuxiliaryFunctionActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public AuxiliaryFunctionActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        // ButterKnife's findRequiredViewAsType fails if the id is missing or the view has a
        // different type. The quoted field name is used in that error message.
        target.auxiliaryTextAppBackRunning = Utils.findRequiredViewAsType(source, R.id.auxiliary_text_app_back_running, "field 'auxiliaryTextAppBackRunning'", TextView.class);
        target.auxiliarySwitchAppBackRunning = Utils.findRequiredViewAsType(source, R.id.auxiliary_switch_app_back_running, "field 'auxiliarySwitchAppBackRunning'", SwitchButton.class);
        target.auxiliaryLayoutClearAudio = Utils.findRequiredViewAsType(source, R.id.auxiliary_layout_clear_audio, "field 'auxiliaryLayoutClearAudio'", RelativeLayout.class);
        target.auxiliaryLayoutClearVideo = Utils.findRequiredViewAsType(source, R.id.auxiliary_layout_clear_video, "field 'auxiliaryLayoutClearVideo'", RelativeLayout.class);
        target.auxiliaryImageSizeTv = Utils.findRequiredViewAsType(source, R.id.auxiliary_image_size_tv, "field 'auxiliaryImageSizeTv'", TextView.class);
        target.auxiliaryAudioSizeTv = Utils.findRequiredViewAsType(source, R.id.auxiliary_audio_size_tv, "field 'auxiliaryAudioSizeTv'", TextView.class);
        target.auxiliaryVideoSizeTv = Utils.findRequiredViewAsType(source, R.id.auxiliary_video_size_tv, "field 'auxiliaryVideoSizeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A second call to unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.auxiliaryTextAppBackRunning = null;
        target.auxiliarySwitchAppBackRunning = null;
        target.auxiliaryLayoutClearAudio = null;
        target.auxiliaryLayoutClearVideo = null;
        target.auxiliaryImageSizeTv = null;
        target.auxiliaryAudioSizeTv = null;
        target.auxiliaryVideoSizeTv = null;

        // Dropping target lets the activity be collected and marks the binding as already cleared.
        this.target = null;
    }
}
