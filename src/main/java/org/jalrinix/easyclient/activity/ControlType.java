/*
 * Two control modes, each carrying a text label that GetDes returns.
 */
package org.jalrinix.easyclient.activity;

enum ControlType {
    TYPE_SINGLE("single"),
    TYPE_CONTINUE("continuous");
    private String des;

    ControlType(String des) {
        this.des = des;
    }

    public String GetDes() {
        return des;
    }
}
