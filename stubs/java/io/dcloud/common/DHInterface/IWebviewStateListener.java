// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: the host's listener on a started web app's main view.
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    /** -1: the main view (args: its IWebview) was made; 1: its first page has loaded. */
    Object onCallBack(int pType, Object pArgs);
}
