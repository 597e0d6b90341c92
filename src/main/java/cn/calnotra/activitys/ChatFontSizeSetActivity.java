/*
 * Lets the user pick a chat text size on a six-position seek bar and shows a preview. The position
 * is saved in shared preferences under CHAT_FONTSIZE_SET, mapped to a text-size style by
 * getChatStyle and applied with setTheme, after which a new preview fragment is swapped into the
 * container.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.ChatFontSizeSetFragment;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.view.CustomSeekbar;

import java.util.ArrayList;
import java.util.List;

public class ChatFontSizeSetActivity extends SimbaHeaderActivity {

    public static final String CHAT_FONTSIZE_SET = "chat_fontsize_set";
    @BindView(R.id.customseekbar)
    CustomSeekbar customseekbar;
    private FragmentManager fragmentManager;

    private ChatFontSizeSetFragment chatFontSizeSetFragment;
    private int value;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored position defaults to 1, the standard size; setTheme runs before
        // setContentView so the layout inflates with that style.
        value = SharePrefs.getInt(ChatFontSizeSetActivity.this, CHAT_FONTSIZE_SET, 1);
        setTheme(getChatStyle(value));
        setContentView(R.layout.activity_chatfontsizeset);
        ButterKnife.bind(this);
        initComponent();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTinStatusBarResid();
        setColorBar();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        setTitle("文字大小");

        // One label per seek bar position 0 to 5, matching getChatStyle's cases; blanks leave
        // positions 2 to 4 unlabelled.
        List<String> mList = new ArrayList<>();
        mList.add("A");
        mList.add("标准");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("A");

        loadFragment();

        customseekbar.initData(mList);
        customseekbar.setProgress(value);
    }

    @Override
    protected int getTinStatusBarResid() {
        return R.color.status_bar_gray;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The position is saved first, then the theme changes and the preview fragment is rebuilt
        // so its views are created after the change.
        customseekbar.setResponseOnTouch(volume -> {
            SharePrefs.setInt(ChatFontSizeSetActivity.this, CHAT_FONTSIZE_SET, volume);
            setTheme(getChatStyle(volume));
            loadFragment();
        });
    }


    public void loadFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new instance replaces the previous one each time; commitAllowingStateLoss avoids the
        // exception a plain commit throws after state is saved.
        chatFontSizeSetFragment = new ChatFontSizeSetFragment();
        transaction.replace(R.id.chat_font_size_container, chatFontSizeSetFragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * E.g. 3 gives ChatTextSizeLarge; any value outside 0 to 5 falls back to ChatTextSizeStandard.
     */
    public static int getChatStyle(int volume) {
        int res = R.style.ChatTextSizeStandard;
        switch (volume) {
            case 0:
                res = R.style.ChatTextSizeSmall;
                break;
            case 1:
                res = R.style.ChatTextSizeStandard;
                break;
            case 2:
                res = R.style.ChatTextSizeBig;
                break;
            case 3:
                res = R.style.ChatTextSizeLarge;
                break;
            case 4:
                res = R.style.ChatTextSizeHuge;
                break;
            case 5:
                res = R.style.ChatTextSizeVeryLarge;
                break;
        }
        return res;
    }
}
