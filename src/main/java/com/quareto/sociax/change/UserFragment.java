/*
 * Shows the user passed in the arguments: a header built from the ModelUser, then the user's posts
 * fetched by Api.Statuses.userTimeline. newInstance stores the user as a Serializable, and
 * onCreateView reads it back. onCreateView then fills the face, name, intro and counts, attaches
 * an AdapterWeiboList and starts the load. The listener's result replaces the adapter's data, and
 * the empty text shows when there are no posts or the request fails.
 */
package com.quareto.sociax.change;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.adapter.AdapterWeiboList;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.sociax.unit.SimbaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile: face, name, intro and counts, above the user's posts.
 */
public class UserFragment extends Fragment {

    private static final String ARG_UID = "uid";
    private static final String ARG_USER = "user";

    private ModelUser user;
    private AdapterWeiboList adapter;
    private TextView emptyText;

    /**
     * The user must not be null, since onCreateView reads its fields without a check.
     */
    public static UserFragment newInstance(int uid, ModelUser user) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_UID, uid);
        args.putSerializable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_home, container, false);
        // Read back from the arguments newInstance set; a fragment built without them has none
        // here.
        user = (ModelUser) getArguments().getSerializable(ARG_USER);
        ImageView face = (ImageView) view.findViewById(R.id.iv_user_face);
        // The face loads only once the app's image loader exists; otherwise the view keeps the
        // layout's image.
        if (Quareto.getImageLoaderUtil() != null) {
            SimbaUtil.showHeadImage(face, user.getFace(), user.getUserName());
        }
        ((TextView) view.findViewById(R.id.tv_user_name)).setText(user.getUserName());
        ((TextView) view.findViewById(R.id.tv_user_intro)).setText(user.getIntro());
        ((TextView) view.findViewById(R.id.tv_user_counts)).setText(getString(R.string.sociax_user_counts,
                user.getWeiboCount(), user.getFollowingCount(), user.getFollowerCount()));
        // Kept in a field because the request's listener shows or hides it after the view is
        // built.
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        ListView listView = (ListView) view.findViewById(R.id.lv_user_weibo);
        adapter = new AdapterWeiboList(getActivity());
        listView.setAdapter(adapter);
        loadWeibo();
        return view;
    }

    private void loadWeibo() {
        // The uid comes from the user object read from the arguments.
        new Api.Statuses().userTimeline(user.getUid(), new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                List<ModelWeibo> weibos = new ArrayList<ModelWeibo>();
                // The result is the ListData of ModelWeibo that WEIBOS builds; each item is cast
                // back for the adapter.
                for (SociaxItem item : (ListData<SociaxItem>) result) {
                    weibos.add((ModelWeibo) item);
                }
                adapter.setData(weibos);
                // Shown for an empty timeline and hidden otherwise, so a load that finds posts
                // hides it again.
                emptyText.setVisibility(weibos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Object result) {
                // On failure the adapter keeps whatever it held, and only the empty text appears.
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }
}
