/*
 * Tracks transfer progress per URL and pushes it to the progress view currently registered for
 * that URL. put(String,int) saves the percent and posts it to a main-thread handler. The handler
 * resolves the weak reference and updates the view according to its type. Registering a
 * ProgressBar also restores its saved percent right away, so a recycled row shows the current
 * state.
 */
package cn.calnotra.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import cn.calnotra.activitys.video.CircularProgressBar;
import cn.calnotra.util.TextUtil;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 记录progressbar的引用
 * 图片发送过程中，弱引用可以及时的回收progress
 *
 */
public class ProgressBarCache {

	private static ProgressBarCache instance = new ProgressBarCache();
	
	
	/**
	 * Returns silently when the URL has no registration or its view has been collected.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()){
		
		public void handleMessage(android.os.Message msg) {
			String imageUrl = (String) msg.obj;
			int perencet = msg.arg1;
			
			if(!pbCache.containsKey(imageUrl)){
				return;
			}
			Reference<View> ref = pbCache.get(imageUrl);
			if(ref == null){
				return;
			}
			
			View view = ref.get();
			if(view == null){
				return;
			}
			// 针对图片的progress需要区别处理
			if (view instanceof ProgressBar) {
				ProgressBar pb = (ProgressBar) view;
				// For example, 42 shows the bar at 42, while 100 or more hides it and unregisters
				// the URL.
				if (perencet < 100) {
					pb.setVisibility(View.VISIBLE);
					pb.setProgress(perencet);
				} else {
					pb.setVisibility(View.INVISIBLE);
					pbCache.remove(imageUrl);
				}
            } else if (view instanceof NumberProgressBar) {
                NumberProgressBar npb = (NumberProgressBar) view;
                // Updated only while tagged; at 100 the bar stays visible but is unregistered.
                if (npb.getTag() != null) {
                    if (perencet < 100) {
                        npb.setVisibility(View.VISIBLE);
                        npb.setProgress(perencet);
                    } else {
                        npb.setVisibility(View.VISIBLE);
                        pbCache.remove(imageUrl);
                    }
                }
            } else if (view instanceof CircularProgressBar) {
                // Updated at any value and never unregistered here.
                CircularProgressBar pb = (CircularProgressBar) view;
                pb.setProgress(perencet);
            } else if (perencet >= 100) {
				view.setVisibility(View.INVISIBLE);
				pbCache.remove(imageUrl);
			}

		};
	};
	
	/**
	 * Uses weak references so a view dropped by its list can be collected; registering again for a
	 * URL replaces the earlier view.
	 */
	private HashMap<String, Reference<View>> pbCache = new HashMap<String, Reference<View>>();
	
	/**
	 * Synchronized on itself because put(String,int) and the readers may run on different threads.
	 */
	private HashMap<String,Integer> perencetCache = new HashMap<String, Integer>();
	private ProgressBarCache()
	{   	
	}
	
	public static ProgressBarCache getInstance()
	{
		if(instance==null)
		{
			instance=new ProgressBarCache();
		}
		return instance;
	}
	
	/**
	 * 获取当前百分比
	 * @param url
	 * @return
	 */
	public int getPerencet(String url){
		// Returns 0 for an empty or unknown URL.
		synchronized (perencetCache) {
			if(!TextUtil.isEmpty(url) && perencetCache.containsKey(url)){
				return perencetCache.get(url);
			}
		}
		return 0;
	}

    public void put(final ProgressBar pb, final String imageUrl) {
        if (pb != null) {
            pbCache.put(imageUrl, new WeakReference<View>(pb));
            Integer saved;
            synchronized (perencetCache) {
                saved = perencetCache.get(imageUrl);
            }
            // A saved 100 counts as finished, and the bar is reset to 0 and hidden, the same as
            // when nothing is saved.
            if (saved != null) {
                int perencet = saved;
                if (perencet != 100) {
                    pb.setProgress(perencet);
                    pb.setVisibility(View.VISIBLE);
                } else {
                    pb.setProgress(0);
                    pb.setVisibility(View.INVISIBLE);
                }

            } else {
                pb.setProgress(0);
                pb.setVisibility(View.INVISIBLE);
            }

        }
    }
	
	public void put(NumberProgressBar numberProgressbar, String url) {
		if (numberProgressbar != null) {
			pbCache.put(url, new WeakReference<View>(numberProgressbar));
		}
	}

    public void put(CircularProgressBar view, String url) {
        if (view != null) {
            pbCache.put(url, new WeakReference<View>(view));
        }
    }
	
	/**
	 * The percent is saved before posting, so a view registered later can still restore it.
	 */
	public void put(String imageUrl,int perencet)
	{
		synchronized (perencetCache) {
			perencetCache.put(imageUrl, perencet);
		}
		Message msg = mHandler.obtainMessage();
		msg.obj = imageUrl;
		msg.arg1 = perencet;
		mHandler.sendMessage(msg);
	}
	
	
	/**
	 * Drops only the saved percent; the view registration is left in place.
	 */
	public void remove(String url)
	{
		synchronized (perencetCache) {
			if(perencetCache.containsKey(url))
			{
				perencetCache.remove(url);
			}
		}
	}

}
