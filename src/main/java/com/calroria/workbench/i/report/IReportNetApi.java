/*
 * Retrofit declaration of the single report endpoint. It posts a free-form map as JSON under the
 * organisation's path, and the result's data is left untyped as Object.
 */
package com.calroria.workbench.i.report;

import com.calroria.pms_lib.core.network.CalroriaResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IReportNetApi {
    /** Body: content, label, userIds (recipients), fileList ([{name, ossPath}]). */
    @POST("api/report/org/{orgId}/report")
    Observable<CalroriaResponse<Object>> createReport(@Path("orgId") String orgId, @Body Map<String, Object> body);
}
