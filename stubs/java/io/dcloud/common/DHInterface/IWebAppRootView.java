// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: a web app's root view.
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IWebAppRootView {
    /** The view the host puts into its layout. */
    View obtainMainView();
}
