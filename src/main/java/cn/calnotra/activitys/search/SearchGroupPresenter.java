/*
 * Runs one SearchGroupRequest per key and passes the result to the view: a group result on code
 * 200, otherwise an empty-result message. Only one request is live at a time, held in
 * subscription. cancelRequest and onDestroy end it.
 */
package cn.calnotra.activitys.search;

import pro.simba.imsdk.handler.result.SearchGroupResult;
import pro.simba.imsdk.request.service.groupservice.SearchGroupRequest;

import rx.Subscriber;
import rx.Subscription;

/**
 * Presenter for finding groups to join by number or name.
 */
public class SearchGroupPresenter implements SearchContract.Presenter {

    SearchContract.View searchView;
    Subscription subscription;

    public SearchGroupPresenter(SearchContract.View searchView) {
        this.searchView = searchView;
        // The presenter registers itself with the view, so constructing it is all the wiring the
        // view needs.
        this.searchView.setPresenter(this);
    }

    @Override
    public void searchWordKey(final String key) {
        // Ends the previous search first, so a slow earlier answer cannot overwrite the view after
        // a newer key has been sent.
        cancel();
        subscription = new SearchGroupRequest().searchGroup(key).subscribe(new Subscriber<SearchGroupResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request looks the same to the user as a search with no match.
                searchView.showEmptyResultLayout("暂无结果");
            }

            @Override
            public void onNext(SearchGroupResult result) {
                if (result.getResultCode() == 200) {
                    searchView.dealResponse(result, key);
                } else if (result.getResultCode() == 2002) {//网络已断开连接
                    searchView.showEmptyResultLayout("网络已断开，请检查网络");
                } else {
                    searchView.showEmptyResultLayout("暂无结果");
                }
            }
        });
    }

    @Override
    public void searchWordKey(String word, int offset, boolean first) {
    }

    @Override
    public void cancelRequest() {
        cancel();
        // After cancelling, the view goes back to its idle layout, because the cancelled request
        // will deliver no result.
        searchView.showNormalLayout();
    }

    @Override
    public void onDestroy() {
        cancel();
    }

    /**
     * Does nothing when no request was made or when it is already unsubscribed.
     */
    private void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
