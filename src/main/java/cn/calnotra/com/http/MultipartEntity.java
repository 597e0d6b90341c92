/*
 * Declares an empty class with no fields, constructors or methods.
 */
package cn.calnotra.com.http;

public class MultipartEntity{
}
