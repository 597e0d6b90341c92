package cn.calnotra.file.loader;

/**文件加载状态Enum
 */
public enum FileLoadStatus {
	loading, //加载中
	waitLoad, //等待加载
	alreadyexists, //已存在
	unstart, //未开始
	sdcardnotexists //sd卡不存在
}
