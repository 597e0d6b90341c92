/*
 * Lazily created singleton that turns upload requests into tasks on one shared FileUploaderEngine.
 * Each entry point builds a data object holding a per-URI lock from the engine and a listener,
 * replacing a null listener with a simple default. It wraps that in a FileUploadTask with
 * defaultHandler(), registers it through prepareUploadTaskFor, calls onPepareFileUpload, and only
 * then submits it. For share-space and H5 uploads, a false registration means a repeat:
 * onFileRepeatedUpload fires and null is returned. uploadH5FileSimple wires its own listener,
 * which keeps FileManager's uploading set in step and posts EventUploadResult on the EventBus.
 */
package cn.calnotra.file.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.calnotra.activitys.fileexplorer.FileManager;
import cn.calnotra.activitys.fileexplorer.H5FileSimpleUploadQuene;
import cn.calnotra.activitys.fileexplorer.TFile;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.UploadFileInfo;
import cn.calnotra.file.upload.listener.FileUploadListener;
import cn.calnotra.file.upload.listener.FileUploadProcressListener;
import cn.calnotra.file.upload.listener.SimpleFileUploadListener;
import cn.calnotra.file.upload.listener.SimpleOfflineFileUploadListener;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class FileUpload {
	/**
	 * Limit on existing plus new tasks; only sendLocalFileMsgs checks it.
	 */
	final int MAXTASKCOUNT = 50;
	/**
	 * volatile, paired with the double-checked lock in getInstance, so another thread cannot see a
	 * partly built instance.
	 */
	private static volatile FileUpload instance = null;
	private FileUploaderEngine engine;
	/**
	 * Stays null until defaultHandler is first called on the main thread.
	 */
	private Handler mHandler;

	private FileUpload() {
		engine = new FileUploaderEngine();
	}

	public static FileUpload getInstance() {
		if (instance == null) {
			synchronized (FileUpload.class) {
				if (instance == null) {
					instance = new FileUpload();
				}
			}
		}
		return instance;
	}

	public void cancelUploadFile() {
		if (engine != null) {
			engine.cancelUploadListeners();
		}
	}

	public boolean sendOfflineFileMsg(final String mid, final String filePath,
			String fileName, String fileUrl, String requestid, long fileSize,
			ChatContactBean contact, FileUploadListener listener) {
		return sendOfflineFileMsg(mid, 0, filePath, fileName, fileUrl,
				requestid, fileSize, contact, listener);

	}

	/**
	 * 文件上传功能实现
	 * 
	 * @param fileid
	 *            文件id
	 * @param filePath
	 *            文件路径
	 * @param fileName
	 *            文件名
	 * @param fileUrl
	 *            文件url
	 * @param requestid
	 *            请求id
	 * @param fileSize
	 *            文件大小
	 * @param contact
	 *            联系人
	 * @param listener
	 *            监听器
	 * @return filePath 与 fileUrl 均为空时返回 false .
	 */
	public boolean sendOfflineFileMsg(final String mid, long fileid,
			String filePath, String fileName, String fileUrl, String requestid,
			long fileSize, ChatContactBean contact, FileUploadListener listener) {
		boolean result = false;

		// Either a local path or a remote URL is enough; with both empty nothing is queued and
		// false is returned.
		if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(fileUrl)) {
			result = false;
		} else {
			if (listener == null) {
				listener = new SimpleOfflineFileUploadListener();
			}

			ReentrantLock urilock = null;
			// The lock is keyed by URL when one is given, else by local path, so requests for the
			// same source share one lock.
			if (fileUrl != null) {
				urilock = engine.getLockForUri(fileUrl);
			} else {
				urilock = engine.getLockForUri(filePath);
			}
			OfflineFileData fileUploadInfo = new OfflineFileData(mid, fileid,
					filePath, fileName, fileUrl, requestid, fileSize, listener,
					contact, urilock);
			FileUploadTask task = new FileUploadTask(fileUploadInfo, engine,
					defaultHandler());

			// Unlike the share-space and H5 paths, the registration result is not checked here, so
			// the task is submitted and true returned either way.
			engine.prepareUploadTaskFor(fileUploadInfo);
			listener.onPepareFileUpload(fileUploadInfo);
			engine.submit(task);
			result = true;
		}
		return result;
	}

	public ShareSpaceFileData uploadShareSpaceFile(long clanid, long foldid,
			String filePath, FileUploadListener listener) {

		ShareSpaceFileData fileUploadInfo = null;
		// An empty path returns null without calling any listener.
		if (TextUtils.isEmpty(filePath)) {

		} else {
			if (listener == null) {
				listener = new SimpleFileUploadListener();
			}

			ReentrantLock urilock = engine.getLockForUri(filePath);

			fileUploadInfo = new ShareSpaceFileData(clanid, foldid, filePath,
					urilock, listener);
			FileUploadTask task = new FileUploadTask(fileUploadInfo, engine,
					defaultHandler());
			// Registration must come before submit; on failure the task built above is dropped and
			// never submitted.
			boolean succee = engine.prepareUploadTaskFor(fileUploadInfo);
			if (succee) {
				listener.onPepareFileUpload(fileUploadInfo);
				engine.submit(task);
			} else {
				listener.onFileRepeatedUpload();
				fileUploadInfo = null;
			}

		}
		return fileUploadInfo;
	}

	public H5FileData uploadH5File(String fileuploadurl, String filePath,
			FileUploadListener listener) {

		H5FileData fileUploadInfo = null;
		if (TextUtils.isEmpty(filePath)) {

		} else {
			if (listener == null) {
				listener = new SimpleFileUploadListener();
			}

			ReentrantLock urilock = engine.getLockForUri(filePath);
			fileUploadInfo = new H5FileData(fileuploadurl, filePath, urilock,
					listener);
			FileUploadTask task = new FileUploadTask(fileUploadInfo, engine,
					defaultHandler());
			boolean succee = engine.prepareUploadTaskFor(fileUploadInfo);
			if (succee) {
				listener.onPepareFileUpload(fileUploadInfo);
				engine.submit(task);
			} else {
				listener.onFileRepeatedUpload();
				fileUploadInfo = null;
			}

		}
		return fileUploadInfo;
	}

	public H5FileSimpleData uploadH5FileSimple(String fileuploadurl,
			String filePath, final String flag) {

		H5FileSimpleData fileUploadInfo = null;
		if (TextUtils.isEmpty(filePath)) {

		} else {
			FileUploadListener listener = null;
			// If no TFile can be built, null is returned before any lock, listener or
			// registration.
			final TFile file = new TFile.Builder(filePath).build();
			if (file == null) {
				return null;
			}
			// listener is always null at this point, so the built-in listener below is always the
			// one used.
			if (listener == null) {
				final FileManager bfm = FileManager.getInstance();
				listener = new FileUploadListener() {

					@Override
					public void onUploadSuccee(
							FileUploadData fileUploadInfo) {
						// On success the file leaves the uploading set and a result with the
						// server fileUrl and code 0 is posted.
						FileManager.getInstance().getUpdatingFiles()
								.remove(file);
						EventUploadResult eventUploadResul = new EventUploadResult(
								true, fileUploadInfo.fileUrl,
								file.getFileName(),flag,0);
						EventBus.getDefault().post(eventUploadResul);
					}

					@Override
					public void onUploadFail(
							FileUploadData fileUploadInfo, int code) {
						// Shows the upload's own error text when present, else a generic failure
						// message. The posted result carries the local path, not a URL, plus the
						// failure code.
						if (!TextUtil.isEmpty(fileUploadInfo.uploadErrorMsg)) {
							ToastUtils.display(SimbaApplication.mContext,
									fileUploadInfo.uploadErrorMsg);
						} else {
							ToastUtils.display(SimbaApplication.mContext,
									"文件上传失败");
						}
						FileManager.getInstance().getUpdatingFiles()
								.remove(file);
						EventUploadResult eventUploadResul = null;
						if (file!=null) {
							eventUploadResul = new EventUploadResult(false,
									file.getFilePath(), file.getFileName(),flag,code);
						}else{
							eventUploadResul = new EventUploadResult(false, "",
									"",flag,code);
						}
						EventBus.getDefault().post(eventUploadResul);
					}

					@Override
					public void onPepareFileUpload(
							FileUploadData fileUploadInfo) {
						// Marks the file uploading and adds it to FileManager's set before submit,
						// then posts FILE_CLICK.
						file.isUpLoading = true;
						bfm.getUpdatingFiles().add(file);
						EventBus.getDefault().post(
								EventConstant.EventUploadFile.FILE_CLICK);
					}

					@Override
					public void onFileRepeatedUpload() {
					}

					@Override
					public void onCancelUpload(
							FileUploadData fileUploadInfo) {
						// A cancel posts isSuccess false with code 0, the same code as success, so
						// receivers must test isSuccess to tell them apart.
						FileManager.getInstance().getUpdatingFiles()
								.remove(file);
						EventUploadResult eventUploadResul = null;
						if (file!=null) {
							eventUploadResul = new EventUploadResult(false,
									file.getFilePath(), file.getFileName(),flag,0);
						}else{
							eventUploadResul = new EventUploadResult(false, "",
									"",flag,0);
						}
						EventBus.getDefault().post(eventUploadResul);
					}

					@Override
					public void transferred(long num, long len) {
						
					}
				};
			}

			ReentrantLock urilock = engine.getLockForUri(filePath);
			fileUploadInfo = new H5FileSimpleData(fileuploadurl, filePath,
					urilock, listener);
			FileUploadTask task = new FileUploadTask(fileUploadInfo, engine,
					defaultHandler());
			boolean succee = engine.prepareUploadTaskFor(fileUploadInfo);
			if (succee) {
				listener.onPepareFileUpload(fileUploadInfo);
				engine.submit(task);
				// The file is attached and the data queued in H5FileSimpleUploadQuene only after a
				// successful submit. A repeat is not queued and returns null.
				fileUploadInfo.setBxFile(file);
				H5FileSimpleUploadQuene.getInstance().add(fileUploadInfo);
			} else {
				listener.onFileRepeatedUpload();
				fileUploadInfo = null;
			}

		}
		return fileUploadInfo;
	}

	public Handler defaultHandler() {
		if (mHandler == null) {
			// A handler is created only when this runs on the main looper. Called first from
			// another thread, it returns null, and that null goes into the task. Once created, the
			// same handler is reused for every caller.
			Looper looper = Looper.myLooper();
			if (looper == Looper.getMainLooper()) {
				mHandler = new Handler();
			}
		}

		return mHandler;
	}

	public void sendLocalOfflineFileMsg(final String mid, String filePath,
			String fileName, ChatContactBean contact,
			FileUploadListener listener) {

		// A local send has no URL, request id or size: fileid and fileSize are 0.
		sendOfflineFileMsg(mid, 0, filePath, fileName, null, null, 0, contact,
				listener);

	}

	/**
	 * 上传多文件
	 * 
	 * @param uploadFileInfos
	 * @param contact
	 * @return
	 */
	public boolean sendLocalFileMsgs(List<UploadFileInfo> uploadFileInfos,
			ChatContactBean contact) {
		boolean result = false;

		// A null list counts as success with nothing sent.
		if (uploadFileInfos == null) {
			result = true;
		} else {
			int length = engine.getTaskCount();
			// All or nothing. With 45 tasks in the engine and 6 new ones, 51 > 50 gives false and
			// none are sent. Otherwise each file goes with an empty mid and the default listener,
			// and the per-file results are ignored.
			if ((uploadFileInfos.size() + length) > MAXTASKCOUNT) {
				result = false;
			} else {
				Iterator<UploadFileInfo> iterator = uploadFileInfos.iterator();
				while (iterator.hasNext()) {
					UploadFileInfo uploadFileInfo = iterator.next();

					sendOfflineFileMsg("", uploadFileInfo.fileid,
							uploadFileInfo.filePath, uploadFileInfo.fileName,
							uploadFileInfo.fileUrl, uploadFileInfo.requestid,
							uploadFileInfo.fileSize, contact, null);

				}
				result = true;
			}
		}

		return result;
	}

	public boolean cancelUploadShareFileTask(long clanid, long foldid,
			String filepath) {
		return engine.cancelUploadShareFileTaskFor(clanid, foldid, filepath);
	}

	public boolean cancelUploadFileForH5Task(String url_upload, String filepath) {
		return engine.cancelUploadFileForH5TaskFor(url_upload, filepath);
	}

	/**
	 * 设置文件上传进度监听
	 * 
	 * @param fileUrl
	 * @param listener
	 */
	public void setUploadShareFileProcressListener(String fileUrl,
			FileUploadProcressListener listener) {
		engine.put(fileUrl, listener);
	}

	/**
	 * 设置文件上传监听
	 * 
	 * @param fileUrl
	 * @param listener
	 */
	public void setFileUploadListener(String fileUrl,
			FileUploadListener listener) {
		engine.put(fileUrl, listener);
	}

}
