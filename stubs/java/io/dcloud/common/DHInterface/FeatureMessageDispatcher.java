// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: hands a message from outside (a payment answer) to the features that wait for it. No
// payment feature runs here, so nothing waits.
package io.dcloud.common.DHInterface;

public class FeatureMessageDispatcher {

    public static void dispatchMessage(Object message) {
    }
}
