package cn.calnotra.data;

import android.content.Context;

import cn.calnotra.activity.R;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.share.ShareActionUtil;

import com.quareto.sociax.t4.model.ModelWeibo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import dataInterface.SimbaShareTool;

public class SimbaShareToolImp implements SimbaShareTool {

    ShareAction shareAction=null;
    ShareBoardConfig config=null;

    /**
     * The share action is built on every call for this context and ModelWeibo; the board config is
     * built on the first call and then reused. object must be a ModelWeibo, or the cast throws
     * ClassCastException.
     */
    @Override
    public void showShareWindows(Context context, Object object) {
        shareAction = ShareActionUtil.initShareActionWeiBo(context, (ModelWeibo) object);
        if(config==null){
            config = new ShareBoardConfig();
            config.setTitleText("分享到");
            int color = context.getResources().getColor(R.color.activity_background);
            config.setShareboardBackgroundColor(color);
        }
        shareAction.open(config);
    }

    @Override
    public String getWeXiKey() {
        return CustomVersionUtil.getWxKey();
    }
}
