/*
 * Views are handed their presenter, of type T, through setPresenter.
 */
package cn.calnotra;

//视图接口基类（基于MVP框架）
public interface BaseView<T> {

    void setPresenter(T presenter);

}
