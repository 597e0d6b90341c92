// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: the runtime's core, handed to the host's status listener once it is up.
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface ICore {

    /** The application context the core runs in. */
    Context obtainContext();

    interface ICoreStatusListener {
        /** The core has started and its features are loaded. */
        void onCoreInitEnd(ICore coreHandler);

        /** The core is up; the host initialises the SDK with it. */
        void onCoreReady(ICore coreHandler);

        /** The core is stopping; true keeps the host from being closed with it. */
        boolean onCoreStop();
    }
}
