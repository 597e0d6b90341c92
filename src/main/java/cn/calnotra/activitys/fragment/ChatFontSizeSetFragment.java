package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calnotra.activity.R;

/**
 * Preview of chat messages in the chosen text size. The host sets the size's theme before it
 * creates this fragment, and the preview texts take their size from the theme's chatTextSize.
 */
public class ChatFontSizeSetFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_font_size, container, false);
    }
}
