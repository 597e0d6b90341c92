/*
 * Declares an empty class with no fields or methods.
 */
package cn.calnotra.application.process;

public class ProcessOutType {

}
