// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: the frame that holds a web view.
package io.dcloud.common.DHInterface;

public interface IFrameView {
    IApp obtainApp();
}
