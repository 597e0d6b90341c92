// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: a listener for the host activity's events, registered on a web app by its features.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {

    enum SysEventType {
        onActivityResult, onCreateOptionMenu, onKeyDown, onKeyUp, onKeyLongPress
    }

    /**
     * Args: onActivityResult gets {requestCode, resultCode, data}, the key events {keyCode, event},
     * onCreateOptionMenu the menu. True when the event was handled.
     */
    boolean onExecute(SysEventType eventType, Object args);
}
