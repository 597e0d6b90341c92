/*
 * Maps a download source (a folder key, a URL and a file name) to a local file, and answers
 * whether that file exists, where it is, its real name and its size, or deletes it. getDiscFile
 * builds the location, and the other methods then test or act on the File it returns. The "videos"
 * key goes to the video disk cache keyed by URL. Other keys build a name under the current user's
 * folder. getTempDiscFile separately creates a uniquely named empty file in the receive folder.
 */
package cn.calnotra.file.loader.disc;

import cn.calnotra.cache.disk.DiskCacheFactory;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.TextUtil;

import java.io.File;
import java.io.IOException;

/**
 * 获取本地存储或文件 工具类
 *
 */
public class DiscUtil
{
	/**
	 * 是否已经有本地文件
	 * @return
	 */
	public static boolean hasDiscFile(String filePath,String url,String fileName)
	{
		boolean has = false;
		
		if (fileName==null || url==null) 
		{
			return has;
		}
		
		// Any exception while building the location is swallowed and reported as "no file".
		try 
		{
			File file = getDiscFile(filePath,url,fileName);
			
			if(file!=null && file.exists())
			{
				has = true;
			}				
		} 
		catch (Exception e) 
		{}
		
		return has;
	}
	
	
	/**
	 * 获取磁盘文件路径
	 * @param url
	 * @return
	 */
	public static String getDiscFilePath(String filePath,String url,String fileName)
	{
		String filepath = null;
		
		// For "videos" the path comes straight from the video disk cache, and the null checks
		// below are skipped.
		if ("videos".equals(filePath)) 
		{
			filepath = cn.calnotra.cache.disk.DiskCacheFactory.getVideoDiskCache().getFilePath(url);
		}
		else 
		{
			if (fileName==null || url==null) 
			{
				return filepath;
			}
			
			try 
			{
				// This is only the computed location, so a path is returned even when nothing has
				// been saved there yet.
				File file = getDiscFile(filePath,url,fileName);
				if (file != null) 
				{
					filepath = file.getPath();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return filepath; 
	}
	
	/**
	 * 获取磁盘文件
	 * @param url
	 * @return
	 */
	public static File getDiscFile(String filePath,String url,String fileName)
	{
		File file = null;
		
		if (fileName==null || url==null) 
		{
			return file;
		}
		
		if ("videos".equals(filePath)) 
		{
			// A cached video is returned only if it is present on disk; otherwise the result is
			// null.
			file = cn.calnotra.cache.disk.DiskCacheFactory.getVideoDiskCache().get(url);
			
			if (file==null || !file.exists()) 
			{
				file=null;
			}
		}
		else 
		{
			try 
			{
				StringBuffer str = new StringBuffer();
				// The URL hash is inserted before the extension. For "Report.PDF" and a URL whose
				// hashCode is -42, the name is "Report(42).pdf": only the extension is
				// lower-cased. Without a dot, "notes" becomes "notes(42)".
				int lastpoint = fileName.lastIndexOf(".");
				if (lastpoint!=-1) 
				{
					str.append(fileName.substring(0, lastpoint));
					str.append("(");
					str.append(Math.abs(url.hashCode()));
					str.append(")");
					str.append(".");
					str.append(fileName.substring(lastpoint+1).toLowerCase());
				}
				else 
				{
					str.append(fileName);
					str.append("(");
					str.append(Math.abs(url.hashCode()));
					str.append(")");
				}
				String name = str.toString();
				// Line breaks are removed and both slash kinds become underscores, so the name
				// stays one path segment inside the user folder.
				name = name.replaceAll("\r", "");
				name = name.replaceAll("\n", "");
				name = name.replace("/", "_");
				name = name.replace("\\", "_");
				file = new File(FileHelper.getCurrentUserFilePath(filePath), name);
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return file;
	}
	
	/**
	 * 获取缓存文件的真实名字
	 * @param file
	 * @return
	 */
	public static String getCacheFileRealName(File file)
	{
		String realName = "";
		if (file!=null && file.exists()) 
		{
			realName = file.getName();
			try 
			{
				// Undoes the naming in getDiscFile by cutting the last "(...)" group:
				// "Report(42).pdf" gives "Report.pdf". A null or missing file gives "".
				int start = realName.lastIndexOf("(");
				int end = realName.lastIndexOf(")");
				if (start!=-1 && end!=-1 && start<end) 
				{
					realName = realName.substring(0, start)+realName.substring(end+1);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return realName;
	}
	
	
	/**
	 * 获取临时文件 (收发文件)
	 * @return
	 * @throws IOException 
	 */
	public static File getTempDiscFile() throws IOException
	{
		try 
		{
			// Counts up from the current millis until createNewFile succeeds, so if 1000.filetemp
			// is taken the next try is 1001.filetemp. An IOException is printed and rethrown;
			// other exceptions give null.
			long stamp = System.currentTimeMillis();
			File tempFile = new File(FileHelper.getCurrentUserReceiveFilePath(), stamp + ".filetemp");
			while (tempFile != null && !tempFile.createNewFile()) 
				tempFile = new File(FileHelper.getCurrentUserReceiveFilePath(), (++stamp) + ".filetemp");
			
			if (tempFile.exists()) 
			{
				return tempFile;
			}
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			throw e;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	/**
	 * 删除磁盘缓存的文件
	 * @param url
	 */
	public static boolean removeFile(String filePath,String url,String fileName)
	{
		boolean isRemoved = false;
			
		if (fileName==null || url==null) 
		{
			return isRemoved;
		}
		
		try
		{
			File file = getDiscFile(filePath,url,fileName);
			
			if(file!=null && file.exists())
			{
				// The result is delete()'s own answer; a missing file leaves it false.
				isRemoved = file.delete();
			}
		}
		catch (Exception e) 
		{
			
		}
		
		return isRemoved;
	}
	
	
	/**
	 * 获取本地文件大小
	 * @return
	 */
	
	public static long getFileLength(String filePath,String url,String fileName )
	{
		long fileSize = 0;
         if(TextUtil.isEmpty(url)|| TextUtil.isEmpty(fileName))
         {
        	 return fileSize;
         }
		try 
		{
			File file = getDiscFile(filePath,url, fileName);
			
			if (file!=null && file.exists()) 
			{
				fileSize = file.length();
			} 
			else 
			{
				// With no cached file, the URL itself is tried as a local path; File.length gives
				// 0 when nothing is there.
				File file2 = new File(url);
				
				fileSize = file2.length();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return fileSize;
	}
	
	/**
	 * 是否已经有本地文件
	 * @return
	 */
	public static boolean hasSdFile(String filePath)
	{
		// Checks a full path as given, with none of the cache naming above.
		File file = new File(filePath);
		
		if(file!=null && file.exists())
		{
			return true;
		}
		
		return false;
	}
}
