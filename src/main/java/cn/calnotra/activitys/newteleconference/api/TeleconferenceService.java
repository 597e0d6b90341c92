package cn.calnotra.activitys.newteleconference.api;

import cn.calnotra.activitys.newteleconference.bean.httpbeans.AllConferencesBean;
import cn.calnotra.activitys.newteleconference.bean.httpbeans.HistoryConfBean;
import cn.calnotra.activitys.newteleconference.bean.httpbeans.StringResultBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * HTTP requests of the teleconference service (HttpWork creates it). Every request carries the IM
 * token of the signed-in user.
 */
public interface TeleconferenceService {

    /**
     * The user's conferences in the given state (1: running), one page.
     */
    @GET("tm/conferences")
    Observable<AllConferencesBean> getAll(@Query("token") String token, @Query("state") int state,
                                          @Query("page") int page, @Query("size") int size);

    /**
     * The user's finished conferences, newest first, one page.
     */
    @GET("tm/history")
    Observable<HistoryConfBean> getHistory(@Query("token") String token, @Query("page") int page,
                                           @Query("size") int size);

    /**
     * Renames a running conference.
     */
    @FormUrlEncoded
    @POST("tm/subject")
    Observable<StringResultBean> changeTheme(@Field("token") String token, @Field("tmConfId") String tmConfId,
                                             @Field("subject") String subject);
}
