/*
 * Pairs a search View and Presenter: the presenter runs keyword searches, and the view shows
 * normal, searching, result or empty layouts and handles friend or group results along with their
 * keyword.
 */
package cn.calnotra.activitys.search;

import android.content.Context;

import cn.calnotra.BasePresenter;
import cn.calnotra.BaseView;

import pro.simba.imsdk.handler.result.SearchFriendResult;
import pro.simba.imsdk.handler.result.SearchGroupResult;

public class SearchContract {
    interface View extends BaseView<Presenter>{
        Context getActivity();

        void showNormalLayout();

        void showSearching();

        void showResultLayout();

        void showEmptyResultLayout(String keyword);

        void dealResponse(SearchFriendResult data, String keyword);

        void dealResponse(SearchGroupResult data, String keyword);

    }

    interface Presenter extends BasePresenter {
        void searchWordKey(String word);

        /**
         * This overload takes an offset and a first flag along with the keyword.
         */
        void searchWordKey(String word, int offset, boolean first);

        void cancelRequest();

        void onDestroy();
    }
}
