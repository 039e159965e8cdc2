package com.calroria.pmp.i.dashboard;

import com.calroria.pmp.core.dashboard.Dashboard;
import com.calroria.pms_lib.core.network.CalroriaResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit endpoint for the organisation's dashboard quota. orgId fills the path, and the reply
 * comes wrapped in CalroriaResponse.
 */
public interface IDashboardNetApi {
    /**
     * 请求看板指标
     **/
    @GET("api/record/v1/agg/org/{orgId}/quantity-price/metrix/time")
    Observable<CalroriaResponse<Dashboard>> getDashboardQuota(@Path("orgId") String orgId);
}
