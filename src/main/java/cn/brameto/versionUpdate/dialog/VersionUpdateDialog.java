/*
 * Shows a version-update prompt built on a base dialog builder, using a custom layout with title,
 * version, description, notice text and up to two buttons. `init` strips the base padding and
 * background, inflates the layout, stores its views in fields and makes the dialog non-cancelable.
 * The setters depend on those fields, so they can be called only after `init` has run. The text
 * setters return the dialog for chaining, while the two button setters return nothing. Each button
 * setter shows its own button area and sets the divider from the other area.
 */
package cn.brameto.versionUpdate.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calnotra.dialog.custom.NiftyDialogBuilder;

import com.brameto.autoupdatesdk.R;

public class VersionUpdateDialog extends NiftyDialogBuilder {

    TextView titleText;
    TextView versionText;
    TextView descText;
    TextView foceText;
    TextView butText1;
    TextView butText2;
    ViewGroup bottomLayout1;
    ViewGroup bottomLayout2;
    /**
     * Divider between the two button areas; each button setter copies the other area's visibility
     * onto it.
     */
    private View line;

    public VersionUpdateDialog(Context context) {
        super(context, R.style.dialog_untran);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Removing the base builder's padding and background lets the custom layout fill the
        // dialog edge to edge.
        mRootLayout.setPadding(0, 0, 0, 0);
        mFrameLayoutCustomView.setPadding(0, 0, 0, 0);
        mLinearLayoutView.setBackgroundColor(Color.TRANSPARENT);

        setCustomView(R.layout.versionupdate_dialog_update);
        titleText = (TextView) findViewById(R.id.text_title);
        versionText = (TextView) findViewById(R.id.text_version);
        descText = (TextView) findViewById(R.id.text_desc);
        foceText = (TextView) findViewById(R.id.text_foce);
        butText1 = (TextView) findViewById(R.id.bottom_btn1);
        butText2 = (TextView) findViewById(R.id.bottom_btn2);
        bottomLayout1 = (ViewGroup) findViewById(R.id.bottom_layout1);
        bottomLayout2 = (ViewGroup) findViewById(R.id.bottom_layout2);
        line = findViewById(R.id.line);
        // Lets a long description scroll inside its text view instead of being cut off.
        descText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Neither the back key nor a touch outside closes the dialog, so closing is left to the
        // button listeners or the caller.
        isCancelable(false);
        isCancelableOnTouchOutside(false);
    }

    public VersionUpdateDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public VersionUpdateDialog setVersion(String version) {
        versionText.setText(version);
        return this;
    }

    public VersionUpdateDialog setDesc(String desc) {
        descText.setText(desc);
        return this;
    }


    public VersionUpdateDialog setDesc(Spanned desc) {
        descText.setText(desc);
        return this;
    }

    /**
     * Also sets the view to VISIBLE, so the notice shows even if the layout hides it.
     */
    public VersionUpdateDialog setFoceText(String desc) {
        foceText.setText(desc);
        foceText.setVisibility(View.VISIBLE);
        return this;
    }

    public void setButText1(String text, View.OnClickListener listener) {
        butText1.setText(text);
        butText1.setOnClickListener(listener);
        bottomLayout1.setVisibility(View.VISIBLE);
        // The divider shows only when both button areas are visible. If layout 2 is hidden, the
        // line is hidden here; a later `setButText2` then copies layout 1's VISIBLE onto it, and
        // the same result comes from calling them in the other order.
        line.setVisibility(bottomLayout2.getVisibility());
    }

    public void setButText2(String text, View.OnClickListener listener) {
        line.setVisibility(bottomLayout1.getVisibility());
        bottomLayout2.setVisibility(View.VISIBLE);
        butText2.setText(text);
        butText2.setOnClickListener(listener);
    }

}
