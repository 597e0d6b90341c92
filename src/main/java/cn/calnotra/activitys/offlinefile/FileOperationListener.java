/*
 * Declares two no-argument callbacks, fileDownLoad and fileSelect, neither returning a value.
 */
package cn.calnotra.activitys.offlinefile;

public interface FileOperationListener
{
    void fileDownLoad();
    void fileSelect();
}
