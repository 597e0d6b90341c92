package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calnotra.activity.R;

/**
 * Help page of the verification code: what to check when no code arrives.
 */
public class VerifyHelpFragment extends SimbaBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_help, container, false);
    }
}
