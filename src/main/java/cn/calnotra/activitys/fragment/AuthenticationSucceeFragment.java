package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;

/**
 * Confirmation page after a registration or a mobile binding: three lines of text passed as the
 * arguments "param1" (the result), "param2" (the login account) and "param3" (a note).
 */
public class AuthenticationSucceeFragment extends SimbaBaseFragment {

    @BindView(R.id.text_param1)
    TextView textParam1;
    @BindView(R.id.text_param2)
    TextView textParam2;
    @BindView(R.id.text_param3)
    TextView textParam3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authentication_succee, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        if (args != null) {
            textParam1.setText(args.getString("param1"));
            textParam2.setText(args.getString("param2"));
            textParam3.setText(args.getString("param3"));
        }
        return view;
    }
}
