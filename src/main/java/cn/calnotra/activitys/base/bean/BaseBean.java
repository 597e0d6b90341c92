/*
 * Empty base type that makes every subclass Serializable.
 */
package cn.calnotra.activitys.base.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
