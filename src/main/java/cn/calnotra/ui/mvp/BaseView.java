package cn.calnotra.ui.mvp;

/**
 * mvp view基类
 */
public interface BaseView {
}
