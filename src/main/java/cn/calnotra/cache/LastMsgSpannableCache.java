/*
 * Turns a contact's last-message text into a styled SpannableStringBuilder for the chat list and
 * caches the result in an LruCache keyed by the raw text. display shows a cached result at once.
 * Otherwise it parses on the computation scheduler and delivers on the main thread to a subscriber
 * that checks the TextView still shows the same contact. clear(contact) asks LastMsgCacheManager
 * to load the text again.
 */
package cn.calnotra.cache;

import android.text.SpannableStringBuilder;
import android.util.LruCache;
import android.widget.TextView;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;

import java.lang.ref.SoftReference;
import java.util.List;

import pro.simba.db.person.bean.ChatContactRecordTable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 负责聊天记录列表中,解析,缓存最后一条消息
 */
public class LastMsgSpannableCache {

	private static LastMsgSpannableCache instance;
	
	/**
	 * With the default sizeOf each entry counts as 1, so this holds up to 131072 entries. Contacts
	 * with identical text share one cached spannable.
	 */
	private LruCache<String, SpannableStringBuilder> mCache = new LruCache<String, SpannableStringBuilder>(1024 * 128);

	private LastMsgSpannableCache(){}
	 
	public static LastMsgSpannableCache getInstance(){
		if(instance == null){
			instance = new LastMsgSpannableCache();
		}
		return instance;
	}
	
	public void display(final TextView textView, final ChatContactBean chatContactBean){
		  // On a hit the tag is set first, so any pending async result for an earlier contact is
		  // discarded; a null textView falls through to the async path.
		  if(mCache.get(chatContactBean.content) != null){
			  SpannableStringBuilder spannable = mCache.get(chatContactBean.content);
			  if(textView != null){
				  textView.setTag(chatContactBean);
				  textView.setText(spannable);
				  return;
			  }
		  }
		  Observable.create(new Observable.OnSubscribe<SpannableStringBuilder>() {
			 @Override
			 public void call(Subscriber<? super SpannableStringBuilder> subscriber) {
		        // The text is trimmed before parsing, but the cache key is the untrimmed content.
		        SpannableStringBuilder spannableTemp = ChatContentTextUtil.getSimpleChatContent(chatContactBean.content.trim(), chatContactBean);
		        if(spannableTemp != null){
		        	subscriber.onNext(spannableTemp);
		        	// The result is cached only when parsing returns non-null, so a null result is
		        	// parsed again on each display.
		        	mCache.put(chatContactBean.content, spannableTemp);
		        }
		        subscriber.onCompleted();
			 }
		  }).subscribeOn(Schedulers.computation())
		  	.observeOn(AndroidSchedulers.mainThread())
		  	.subscribe(new MySubscriber(textView, chatContactBean));
	 }
	
	/**
	 * Parses on the caller's thread and fills the cache without touching any view.
	 */
	public void getLastMsg(ChatContactBean chatContactBean){
		SpannableStringBuilder spannableTemp = ChatContentTextUtil.getSimpleChatContent(chatContactBean.content, chatContactBean);
		if(mCache != null && chatContactBean != null && chatContactBean.content != null && spannableTemp != null)
			mCache.put(chatContactBean.content, spannableTemp);
	}
	
	/**
	 * Holds the view through a SoftReference so a pending parse does not keep it alive; the tag is
	 * set at construction so later calls can overwrite it.
	 */
	class MySubscriber extends Subscriber<SpannableStringBuilder>{
        SoftReference<TextView> textViewSoft;
        ChatContactBean chatContactBean;
        public MySubscriber(TextView textView, ChatContactBean chatContactBean){
        	if(textView != null){
				  textView.setTag(chatContactBean);
			}
        	textViewSoft = new SoftReference<TextView>(textView);
        	this.chatContactBean = chatContactBean;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(SpannableStringBuilder s) {
            if(s != null){
            	TextView textView = textViewSoft.get();
	       		if(textView != null && textView.getTag() != null){
	       			// If the view has been reused for another contact, its tag no longer equals
	       			// this contact and the result is dropped.
	       			if(chatContactBean != null && chatContactBean.equals(textView.getTag())){
	       				textView.setText(s);
	       			}
	       		}
            }
        }
    }
	
    public void clear(){
    	mCache.evictAll();
    }
    
    /**
     * Uses the stored contact when ChatContactData has one. If it is stored but has no database
     * rows, nothing is reloaded; this path does not evict spannable entries.
     */
    public void clear(ChatContactBean contactBean)
	{
		ChatContactBean temp = ChatContactData.getInstance().getContact(contactBean);
		if(temp == null){
			temp = contactBean;
		}else{
			List<ChatContactRecordTable> list = DaoFactory.getInstance().getChatContactDao().searchContactByIdAndType(contactBean.sessionId, contactBean.type);
			if(list == null || list.size() == 0) return;
		}
		LastMsgCacheManager.getInstance().getLastMsg(temp, null);
	}
    
	/**
	 * Builds a probe contact with type 2 and the group number as its session id.
	 */
	public void clearByGid(long groupNumber){
		ChatContactBean contactBean = new ChatContactBean();
		contactBean.sessionId = groupNumber;
		contactBean.type = 2;
		clear(contactBean);
	}

}
