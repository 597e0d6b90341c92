package cn.calnotra.file.loader;

/**文件加载选项
 */
public class FileLoaderOptions {
	public static final String DEFAULT_FILEPATH = "receive file";
	/**
	 * Base directory name passed to DiscUtil when building a file's disc path.
	 */
	public String filePath;
	
	private FileLoaderOptions(Build builder) {
		filePath = DEFAULT_FILEPATH;
		// build() always passes its builder, so filePath becomes the builder's value when
		// setFilePath was called. DEFAULT_FILEPATH applies for a null builder or an unset path.
		if(builder != null && builder.filePath != null){
			filePath = builder.filePath;
		}
	}
	
	public static class Build{
		
		public String filePath;
		
		/**设置文件保存的根路径
		 * @param path
		 */
		public Build setFilePath(String path){
			filePath = path;
			return this;
		}
		
		public FileLoaderOptions build(){
			return new FileLoaderOptions(this);
		}
	}

}
