/*
 * Plain public-field holder for sid, latest and minimum version strings, and an int device type.
 */
package cn.calnotra.bean;

public class VersionDescription {
	public String sid;
	public String latestVersion;
	public String minimumVersion;
	public int deviceType;
}
