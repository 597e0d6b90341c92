/*
 * Gives each module screen its content view in one of two ways. onCreate stacks the view from
 * setCustomTitle above the inflated getLayoutId layout in a vertical LinearLayout, while
 * onCreateNoTitle sets the layout alone. Both paths then begin a fragment transaction for the
 * subclass to use.
 */
package com.quareto.sociax.t4.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;

/**
 * Base of the social module's screens: the layout of getLayoutId, under the title bar of
 * setCustomTitle (onCreate) or alone (onCreateNoTitle), and a fragment transaction ready for the
 * content.
 */
public abstract class QuaretoAbscractActivity extends FragmentActivity {

    /**
     * Begun in either create path and not committed in this class; it is null until one of those
     * paths runs.
     */
    protected FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(setCustomTitle().getView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(LayoutInflater.from(this).inflate(getLayoutId(), root, false), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
    }

    protected void onCreateNoTitle(Bundle savedInstanceState) {
        // Calls FragmentActivity.onCreate directly, which bypasses this class's onCreate so that
        // no title view is built. Subclasses call this from their own onCreate in place of
        // super.onCreate.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
    }

    public abstract String getTitleCenter();

    protected abstract int getLayoutId();

    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this);
    }
}
