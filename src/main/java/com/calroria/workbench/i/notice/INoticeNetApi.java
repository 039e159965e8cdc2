/*
 * Retrofit declarations for the notice endpoints, each wrapped in the common response type: the
 * organisation's labels and notices, creating a notice, and deleting one by id.
 */
package com.calroria.workbench.i.notice;

import com.calroria.pms_lib.core.network.CalroriaResponse;
import com.calroria.workbench.core.notice.Notice;
import com.calroria.workbench.core.notice.NoticeLabel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface INoticeNetApi {
    @GET("api/notice/org/{orgId}/labels")
    Observable<CalroriaResponse<List<NoticeLabel>>> labelList(@Path("orgId") String orgId);

    @GET("api/notice/org/{orgId}/notices")
    Observable<CalroriaResponse<List<Notice>>> noticeList(@Path("orgId") String orgId);

    /**
     * Same path as noticeList, but POST creates instead of listing. The Notice is serialised as
     * the JSON body and the created notice comes back.
     */
    @POST("api/notice/org/{orgId}/notices")
    Observable<CalroriaResponse<Notice>> createNotice(@Path("orgId") String orgId, @Body Notice notice);

    @DELETE("api/notice/{noticeId}")
    Observable<CalroriaResponse<Notice>> deleteNotice(@Path("noticeId") String noticeId);
}
