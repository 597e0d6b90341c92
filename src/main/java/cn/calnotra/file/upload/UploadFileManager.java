/*
 * Uploads avatars and chat images, voice and video files, then finishes sending the chat message
 * that carries them. Every upload runs on SimbaApplication.simbaThreadpool and goes through
 * upload(). That method POSTs the file as multipart with token and account headers over one
 * shared, lazily built OkHttpClient, and treats the trimmed response body as the file's address.
 * The chat paths write that address into the message, clear bodyContent, rebuild it with
 * MessageManager.buildMessageContent and then send. An IOException instead goes to sendFail. The
 * avatar path reports through UploadImageListener instead of sending a message.
 */
package cn.calnotra.file.upload;

import android.graphics.Bitmap;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.bean.VideoMsgBodyBean;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.send.ImMessageSendStatusCache;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.domain.interactor.user.subscribe.EditAvatarSubscribe;
import pro.simba.domain.manager.message.MessageManager;
import pro.simba.imsdk.request.service.userservice.EditAvatarRequest;

/**
 * 上传头像和聊天里的图片、语音、视频：以 multipart（字段 file）POST 到配置的上传地址，响应内容即文件地址。
 * 头像传到头像上传地址，聊天文件传到小文件上传地址。聊天文件上传成功后把地址写进消息再发出，失败时消息标为发送失败。
 */
public class UploadFileManager {

    /** uploadHeaderImage 的结果回调 */
    public interface UploadImageListener {
        /**
         * Called on a pool thread, not the UI thread.
         */
        void uploadSuccee(String imageUrl);

        void uploadFail();
    }

    /** 发给服务器前，非原图的长边压到这个像素以内 */
    private static final float IMAGE_MAX_SIDE = 1280f;

    /**
     * Created on first getInstance call; it holds no state of its own, but the chat image methods
     * are instance methods.
     */
    private static UploadFileManager instance;
    /**
     * One client for all uploads, built on first use by client().
     */
    private static OkHttpClient client;

    private UploadFileManager() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized UploadFileManager getInstance() {
        if (instance == null) {
            instance = new UploadFileManager();
        }
        return instance;
    }

    /**
     * Synchronized because uploads run on several pool threads; connect times out after 15 s,
     * reads and writes after 60 s.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * 上传文件，返回服务器给出的文件地址。
     */
    static String upload(String serviceUrl, File file) throws IOException {
        // A missing address is raised as an IOException, so every caller's IOException handler
        // turns it into uploadFail or sendFail.
        if (TextUtil.isEmpty(serviceUrl)) {
            throw new IOException("no upload address configured");
        }
        // The single form field is named file, carries the file's own name and is sent as
        // octet-stream, whatever the media type.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // The server identifies the sender by the IM token header and the current account id in
        // acc-nbr.
        Request request = new Request.Builder()
                .url(serviceUrl)
                .addHeader("token", TextUtil.getFliteStr(AotImCom.getInstance().getToken()))
                .addHeader("acc-nbr", GlobalVarData.getInstance().getCurrentSimbaIdStr())
                .post(body)
                .build();
        // A blocking call that occupies the pool thread until the response or a timeout; network
        // errors surface as IOException.
        Response response = client().newCall(request).execute();
        try {
            // A non-2xx status fails with its code, for example a 500 response gives "upload
            // failed: 500".
            if (!response.isSuccessful()) {
                throw new IOException("upload failed: " + response.code());
            }
            // A body of only whitespace trims to empty and fails below.
            String url = response.body().string().trim();
            if (TextUtil.isEmpty(url)) {
                throw new IOException("upload returned no address");
            }
            return url;
        } finally {
            // Closes the response on success and on both thrown paths.
            response.close();
        }
    }

    // ---------------------------------------------------------------- 头像

    /**
     * 上传当前用户的头像并设为新头像。
     */
    public static void uploadHeaderImage(File file) {
        // The default listener sets the uploaded address as the account avatar; a failed upload is
        // silently ignored.
        uploadHeaderImage(file, new UploadImageListener() {
            @Override
            public void uploadSuccee(String imageUrl) {
                new EditAvatarRequest().editAvatar(imageUrl).subscribe(new EditAvatarSubscribe(imageUrl));
            }

            @Override
            public void uploadFail() {
            }
        });
    }

    /**
     * 上传头像图片（如群头像），结果在后台线程回调。
     */
    public static void uploadHeaderImage(final File file, final UploadImageListener listener) {
        SimbaApplication.simbaThreadpool.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null after an IOException, which selects uploadFail below.
                String url = null;
                try {
                    url = upload(SharePrefs.getUploadFaceFileServiceUrl(), file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (url != null) {
                        listener.uploadSuccee(url);
                    } else {
                        listener.uploadFail();
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------- 聊天文件

    /**
     * 上传聊天图片（非原图时先压缩），成功后把图片地址写进消息并发出。
     */
    public void uploadImage(String imagePath, boolean isOriginal, SimbaChatMessage msg) {
        uploadImage(new File(imagePath), isOriginal, msg);
    }

    public void uploadImage(final File image, final boolean isOriginal, final SimbaChatMessage msg) {
        SimbaApplication.simbaThreadpool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An original image is sent unchanged; otherwise compress may still return the
                    // source file when compression does not help.
                    File file = isOriginal ? image : compress(image);
                    // Measured on the file actually uploaded, so the stored width and height match
                    // it; a null size leaves the item's dimensions unchanged.
                    int[] size = Bitmaphelper.getImageSize(file.getPath());
                    String url = upload(SharePrefs.getUploadFileServiceUrl(), file);
                    List<MsgItem> items = msg.getMsgItems();
                    boolean replaced = false;
                    for (MsgItem item : items) {
                        if (item.itemType == 2 && image.getPath().equals(stripFileScheme(item.itemData))) {
                            item.itemData = url;
                            if (size != null) {
                                item.width = size[0];
                                item.height = size[1];
                            }
                            replaced = true;
                        }
                    }
                    // With no matching item, the message is reduced to a single type-2 item
                    // holding the address.
                    if (!replaced) {
                        items.clear();
                        items.add(new MsgItem(url, 2));
                    }
                    // Cleared so that buildMessageContent rebuilds the body from the updated
                    // items.
                    msg.bodyContent = null;
                    MessageManager.buildMessageContent(msg);
                    // 会话的图片表（查看大图时翻页用）也改存上传后的地址
                    MessageManager.saveImageUrl(msg);
                    // Sent only after the items and the image table hold the remote address.
                    MessageManager.sendChatMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    sendFail(msg);
                }
            }
        });
    }

    /**
     * A null path passes through as null.
     */
    private static String stripFileScheme(String path) {
        return path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    private static File compress(File image) {
        try {
            // Limits both dimensions to IMAGE_MAX_SIDE (1280); a null bitmap falls back to the
            // source file.
            Bitmap bitmap = Bitmaphelper.getimage(image.getPath(), IMAGE_MAX_SIDE, IMAGE_MAX_SIDE);
            if (bitmap == null) {
                return image;
            }
            // Drops the last extension and writes to the cache dir: IMG_01.png becomes
            // upload_IMG_01.jpg. A later image with the same name overwrites it.
            File out = new File(SimbaApplication.mContext.getCacheDir(), "upload_" + image.getName().replaceFirst("\\.[^.]*$", "") + ".jpg");
            Bitmaphelper.saveMyBitmap(out, bitmap, Bitmap.CompressFormat.JPEG);
            // Keeps the JPEG only when it is strictly smaller; for example, 300 KB out against a
            // 200 KB source uploads the source.
            return out.length() < image.length() ? out : image;
        } catch (IOException e) {
            e.printStackTrace();
            return image;
        }
    }

    /**
     * 上传语音，成功后把语音地址写进消息体并发出。
     */
    public static void uploadAudioFile(final File file, final SimbaChatMessage msg) {
        SimbaApplication.simbaThreadpool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // mContent briefly holds the remote address so that buildMessageContent writes
                    // it into the body.
                    msg.mContent = upload(SharePrefs.getUploadFileServiceUrl(), file);
                    msg.bodyContent = null;
                    MessageManager.buildMessageContent(msg);
                    // 消息体里是语音地址，本机仍播放录好的文件
                    msg.mContent = file.getPath();
                    MessageManager.sendChatMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    sendFail(msg);
                }
            }
        });
    }

    /**
     * 上传视频和它的缩略图，成功后把地址写进视频消息并发出。
     */
    public static void uploadVideoFile(final SimbaChatMessage msg) {
        // A message without a video body fails at once on the caller's thread, before anything is
        // queued.
        final VideoMsgBodyBean body = msg.getVideoBody();
        if (body == null) {
            sendFail(msg);
            return;
        }
        SimbaApplication.simbaThreadpool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File video = new File(stripFileScheme(body.videoUrl));
                    String serviceUrl = SharePrefs.getUploadFileServiceUrl();
                    String url = upload(serviceUrl, video);
                    // The thumbnail is uploaded only when it is set, not already an http address,
                    // and present on disk; otherwise imageUrl is kept as it is.
                    if (!TextUtil.isEmpty(body.imageUrl) && !body.imageUrl.startsWith("http")) {
                        File thumb = new File(stripFileScheme(body.imageUrl));
                        if (thumb.exists()) {
                            body.imageUrl = upload(serviceUrl, thumb);
                        }
                    }
                    // An existing file name is kept; only an empty one is replaced by the video
                    // file's name.
                    if (TextUtil.isEmpty(body.fileName)) {
                        body.fileName = video.getName();
                    }
                    // videoUrl, downfileUrl and mContent all receive the same uploaded address.
                    body.videoUrl = url;
                    body.downfileUrl = url;
                    msg.mContent = url;
                    msg.bodyContent = null;
                    MessageManager.buildMessageContent(msg);
                    MessageManager.sendChatMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    sendFail(msg);
                }
            }
        });
    }

    /**
     * 上传失败：消息标为发送失败，更新会话、本地库并刷新界面。
     */
    private static void sendFail(SimbaChatMessage msg) {
        // Marks the message with send status 1, updates the contact's send status, inserts the
        // message into the local message table, caches it by msgid and broadcasts code 256. It can
        // run on a pool thread or, from uploadVideoFile, on the caller's thread.
        msg.mMsgSendStatus = 1;
        ChatContactData.getInstance().updateContactMsgSendStatus(msg.getContact(true));
        DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
        ImMessageSendStatusCache.getInstance().put(msg.msgid, msg);
        AotImCallReceiverHandle.sendBroadcast(256);
    }
}
