/*
 * Receives a group search reply and checks for code 200 but acts on neither outcome; the other
 * callbacks use DefaultSubscriber's handling.
 */
package pro.simba.domain.interactor.group.subscriber;

import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.SearchGroupResult;

public class SearchGroupSubscriber extends DefaultSubscriber<SearchGroupResult> {


    @Override
    public void onNext(SearchGroupResult searchGroupResult) {
        if (searchGroupResult != null) {
            if (searchGroupResult.getResultCode() == 200) {
            }
        }
    }

}
