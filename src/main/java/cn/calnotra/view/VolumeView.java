/*
 * Shows a recording-volume indicator by picking one of twelve preloaded amplitude bitmaps for each
 * volume value, or a cancel icon while sending is cancelled. Bitmaps are decoded once in init.
 * setVolume maps the value onto an index, clamped to the list. toggleCancel swaps between the
 * cancel icon and the bitmap for the last index.
 */
package cn.calnotra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.calnotra.activity.R;

import java.util.ArrayList;

/**
 * 音量提示View
 */
public class VolumeView extends ImageView{
    private static final String TAG = "VolumeView";

    private final int mMaxVolume = 100;
    /**
     * Starts at 0 and only decreases, so a negative input lowers the floor for all later values.
     */
    private double mMinVolume = 0;
    int mVolume = 0;
    public boolean isCancel = false; //当前是否取消发送
    
    /**
     * Index i holds icon_talk_amp i, for indices 0 to 11.
     */
    ArrayList<Bitmap> list = new ArrayList<Bitmap>();
    Context mContext = null;

    int marginTop = 0;
    int marginLeft = 0;
    
    public VolumeView(Context context) {
        this(context,null);
    }
    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public void init(Context context){
    	mContext = context;
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp0));
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp1));
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp2));
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp3));
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp4));
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp5));
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp6));
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp7));
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp8));
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp9));
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp10));
    	list.add(drawableToBitmap(R.drawable.icon_talk_amp11));
    }
    
    public Bitmap drawableToBitmap(int resId)  
    { 
        Bitmap bmp = null;
        try{
        	// A RuntimeException leaves a null entry in the list and triggers a garbage-collection
        	// request.
        	bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
        }catch(RuntimeException e){
        	System.gc();
        }
      
        return bmp;  
    }
    /**
     * 切换是否取消状态
     * @param cancel
     */
    public void toggleCancel(boolean cancel){
        // Acts only on a change; leaving cancel restores the icon for the last stored index.
        if(isCancel!=cancel){
            isCancel = cancel;
            if(isCancel){
                setImageResource(R.drawable.icon_talk_cancle);
            }else{
                setImageBitmap(list.get(mVolume));
            }
        }
    }
    /**
     * 设置音量大小
     * @param volume
     */
    public void setVolume(double volume){
        // While cancelled, volume updates are ignored and the stored index is kept.
        if(!isCancel) {
            if(volume < mMinVolume){ //调整最小音量
                mMinVolume = volume;
            }
            
            if (mMaxVolume - mMinVolume > 0) {
                // Example: minimum 0, volume 50 gives 50/100*11 = 5.5, so index 5. Only exactly
                // 100 reaches index 11, and values above it are clamped to 11.
                mVolume = (int) ((volume - mMinVolume)/(mMaxVolume - mMinVolume)*11);
            } else {
                mVolume = list.size() - 1;
            }
            
            if (mVolume >= list.size()) {
                mVolume = list.size() - 1;
            }
            
            if (mVolume < 0) {
                mVolume = 0;
            }
            
            setImageBitmap(list.get(mVolume));
        }
    }
}
