package cn.calnotra;

//接口基类（基于MVP框架）
public interface BasePresenter {
}
