package com.quareto.sociax.component;

import android.app.Activity;
import android.view.View;

/**
 * The title bar a social screen shows above its content.
 */
public abstract class CustomTitle {

    protected final Activity context;

    protected CustomTitle(Activity context) {
        this.context = context;
    }

    public abstract View getView();
}
