/*
 * Parses sign messages with ContentMessageParse's logic unchanged, adding no behaviour.
 */
package cn.calnotra.im.parser;

public class SignMessageParse extends ContentMessageParse {

}
