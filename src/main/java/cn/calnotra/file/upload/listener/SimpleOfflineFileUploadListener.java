/*
 * Turns file-upload events into an offline-file chat message and keeps its send status in step
 * across the message table, contact list, send-status cache and a broadcast. onPepareFileUpload
 * must run first: it builds the shared field msg from the OfflineFileData's contact, name, size
 * and URL or path, with status 2, and stores it. Every other callback acts only once msg is set.
 * Success sets status 0, puts the server download URL and file details into the body and sends the
 * message through MessageManager; cancel and failure set status 1. Progress and repeated-upload
 * events are ignored.
 */
package cn.calnotra.file.upload.listener;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.cache.SendMessageMsgidCache;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.file.upload.FileUploadData;
import cn.calnotra.file.upload.OfflineFileData;
import cn.calnotra.im.protocol.OfflineFileMsgBodyBean;
import cn.calnotra.im.send.ImMessageSendStatusCache;
import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.SimbaMessageGenerator;
import cn.calnotra.util.TextUtil;

import java.io.File;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.domain.manager.message.MessageManager;

public class SimpleOfflineFileUploadListener implements FileUploadListener
{
	private static final String TAG = "SimpleFileUploadListener";
	/**
	 * Stays null until onPepareFileUpload builds it, and is not set when that step rejects an
	 * empty file, so later callbacks then do nothing.
	 */
	protected SimbaChatMessage msg;

	@Override
	public void onUploadSuccee(FileUploadData mFileUploadData)
	{
		if (msg != null && mFileUploadData != null)
		{
			msg.mMsgSendStatus = 0;
			ChatContactData.getInstance().updateContactMsgSendStatus(msg.getContact(true));
			// Only a non-empty server URL replaces the path in the existing offline-file body.
			if(!TextUtil.isEmpty(mFileUploadData.filedownloadUrl)){
				if(msg.getOfflineFile() != null){
					msg.getOfflineFile().filepath = mFileUploadData.filedownloadUrl;
				}
			}
			
			ImMessageSendStatusCache.getInstance().put(msg.msgid, msg);
			// Each status change in this class is followed by this broadcast with code 256.
			AotImCallReceiverHandle.sendBroadcast(256);

			// Requires the upload data to be an OfflineFileData; any other type makes this cast
			// throw ClassCastException.
			OfflineFileData offlineFileInfo = (OfflineFileData) mFileUploadData;

			OfflineFileMsgBodyBean offlineFileMsgBodyBean = new OfflineFileMsgBodyBean();
			offlineFileMsgBodyBean.filename = offlineFileInfo.fileName;
			offlineFileMsgBodyBean.filepath = offlineFileInfo.filedownloadUrl;
			offlineFileMsgBodyBean.fileMd5 = offlineFileInfo.fileMd5;
			offlineFileMsgBodyBean.filesize = offlineFileInfo.fileSize;

			// Replaces the body built in prepare with one carrying the server URL and the MD5,
			// which prepare did not set.
			msg.setOfflineFileBody(offlineFileMsgBodyBean);

			// Content is rebuilt from the new body before the row is written and the message is
			// sent.
			MessageManager.buildMessageContent(msg);

			// Prepare, cancel and failure also insert a row for this same msgid; this one carries
			// status 0 and the uploaded body.
			DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));

			MessageManager.sendChatMessage(msg);
		}

	}

	@Override
	public void onCancelUpload(final FileUploadData mFileUploadData)
	{
		if (msg != null && mFileUploadData != null)
		{
			msg.mMsgSendStatus = 1;
			ChatContactData.getInstance().updateContactMsgSendStatus(msg.getContact(true));
			DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
			ImMessageSendStatusCache.getInstance().put(msg.msgid, msg);
			AotImCallReceiverHandle.sendBroadcast(256);
		}
		
	}

	@Override
	public void onPepareFileUpload(final FileUploadData mFileUploadData)
	{
		// Null data and other FileUploadData types are ignored and leave msg unchanged.
		if(mFileUploadData != null && mFileUploadData instanceof OfflineFileData){
			OfflineFileData offlinefileinfo = (OfflineFileData)mFileUploadData;
			
			// Name and size come from disk only when no name was given; a missing file skips this
			// and the message is built with the given values.
			if(offlinefileinfo.mFileName == null && offlinefileinfo.mFilePath != null){
				//根据文件路径补全文件属性
				File file = new File(offlinefileinfo.mFilePath);
				if(file != null && file.exists()){
					offlinefileinfo.mFileName = file.getName();
					offlinefileinfo.mFileSize = file.length();
					
					// A zero-length file yields a notice in the chat instead: contact type 2 gets
					// a group message, type 1 a user message with code 8, any other type none. No
					// msg is built.
					if(file.length() == 0){
						//空文件不予发送
						String content = String.format("\"%s\"是空文件，无法发送！请重新选择其他文件", offlinefileinfo.mFileName);
						if(offlinefileinfo.mChatContact.type == 2){
							SimbaMessageGenerator.generatorGroupMsg(offlinefileinfo.mChatContact.sessionId, "", content,GeneratorMsgIdUtil.getSDKNoewTime(), false, false);
						}else if(offlinefileinfo.mChatContact.type == 1){
							SimbaMessageGenerator.generatorUserMsg("", offlinefileinfo.mChatContact.sessionId, content, 8, GeneratorMsgIdUtil.getSDKNoewTime(), false);
						}
						return;
					}
				}
			}
			
			msg = new SimbaChatMessage();
			msg.msgid = offlinefileinfo.mid;
			
			// Without a supplied mid a fresh id is generated, so the cache and database key on a
			// non-empty msgid.
			if (TextUtil.isEmpty(msg.msgid))
			{
				msg.msgid = GeneratorMsgIdUtil.generator();
			}
			msg.mFromId = GlobalVarData.getInstance().getCurrentUserId();
			msg.mSessionid = offlinefileinfo.mChatContact.sessionId;
			msg.mContactType = offlinefileinfo.mChatContact.type;
			msg.mMsgType = 7;
			msg.mShow = 1;
			
			String fileDownUrl = null;
			// Prefers a non-empty remote URL, e.g. mFileUrl "" and mFilePath "/sdcard/a.txt" give
			// "/sdcard/a.txt".
			if (offlinefileinfo.mFileUrl != null && !"".equals(offlinefileinfo.mFileUrl))
			{
				fileDownUrl = offlinefileinfo.mFileUrl;
			}
			else
			{
				fileDownUrl = offlinefileinfo.mFilePath;
			}

			// 生成消息id
			if (TextUtil.isEmpty(msg.msgid))
			{
				msg.generatorid();
			}
			
			msg.mTime = GeneratorMsgIdUtil.getSDKNoewTime();
			// Status 2 holds while uploading; onUploadSuccee moves it to 0, and cancel or failure
			// move it to 1.
			msg.mMsgSendStatus = 2;
			
			OfflineFileMsgBodyBean mOfflineFileBean = new OfflineFileMsgBodyBean();
			mOfflineFileBean.msgid = msg.msgid;
			mOfflineFileBean.filename = offlinefileinfo.mFileName;
			mOfflineFileBean.filepath = fileDownUrl;
			mOfflineFileBean.filesize = offlinefileinfo.mFileSize;
			
			//添加离线文件信息
			msg.setOfflineFileBody(mOfflineFileBean);
			
			//更新contact状态
			ChatContactData.getInstance().updateContactMsgSendStatus(msg.getContact(true));
			
			// 将发送的消息放入缓存
			ImMessageSendStatusCache.getInstance().put(msg.msgid, msg);

			// For a file "a.txt" this gives "发送离线文件[a.txt]", which also feeds the last-message
			// cache and the contact preview below.
			msg.mContent = String.format("发送离线文件[%s]", mOfflineFileBean.filename);
			SendMessageMsgidCache.getInstance().append(msg.msgid);
			DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
			LastMsgCacheManager.getInstance().putCache(offlinefileinfo.mChatContact, msg.getContent());
			
			// Contact time uses the device clock, while msg.mTime uses the SDK time set above.
			offlinefileinfo.mChatContact.time = System.currentTimeMillis();
			offlinefileinfo.mChatContact.content = msg.getContent();
			
			ChatContactData.getInstance().addContact(msg.getContact(true));
			
			
		}
	}

	@Override
	public void onUploadFail(FileUploadData mFileUploadData, int errorcode)
	{
		// Unlike success and cancel, the upload data is not checked here; only msg must be set.
		if(msg != null){
			msg.mMsgSendStatus = 1;
			DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
			
			ChatContactData.getInstance().updateContactMsgSendStatus(msg.getContact(true));
			
			ImMessageSendStatusCache.getInstance().put(msg.msgid, msg);
			AotImCallReceiverHandle.sendBroadcast(256);
		}
	}

	@Override
	public void transferred(long num, long fileSize)
	{
	}

	@Override
	public void onFileRepeatedUpload()
	{
	}

}
