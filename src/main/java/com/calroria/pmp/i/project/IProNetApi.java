/*
 * Retrofit declarations for projects: listing, fetching, creating and updating them, saving and
 * reading monthly or yearly output values, and organisation-wide month, year and total figures.
 * Each call returns an RxJava Observable of a CalroriaResponse wrapping the typed payload, or
 * Object for the writes. Every path starts with a slash, which Retrofit resolves against the host
 * of the base URL and so drops any path segment the base URL carries.
 */
package com.calroria.pmp.i.project;

import com.calroria.pmp.core.project.HomeData;
import com.calroria.pmp.core.project.ProData;
import com.calroria.pmp.core.project.ProOverView;
import com.calroria.pmp.core.project.Project;
import com.calroria.pms_lib.core.network.CalroriaResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * In proPreserve, year and month are Strings, so Retrofit leaves a null one out of the query. The
 * int parameters of monthValue and yearValue are always sent.
 */
public interface IProNetApi {

    /*获取项目信息列表*/
    @GET("/api/pmp/project/org/{orgId}")
    Observable<CalroriaResponse<List<Project>>> proList(@Path("orgId") String orgId);

    /*获取指定项目*/
    @GET("/api/pmp/project/{projectId}")
    Observable<CalroriaResponse<Project>> proInfo(@Path("projectId") String projectId);


    /*在指定项目下新增月产值录入信息*/
    @POST("/api/pmp/outputValue/project/{projectId}/month")
    Observable<CalroriaResponse<Object>> proPreserveMonth(@Path("projectId") String projectId, @Body Map<String, Object> params);


    /*在指定项目下新增年产值录入信息*/
    @POST("/api/pmp/outputValue/project/{projectId}/year")
    Observable<CalroriaResponse<Object>> proPreserveYear(@Path("projectId") String projectId, @Body Map<String, Object> params);


    /*获取指定项目下指定年月的信息*/
    @GET("/api/pmp/outputValue/{projectId}/data")
    Observable<CalroriaResponse<ProData>> proPreserve(@Path("projectId") String projectId, @Query("year") String year, @Query("month") String month);

    /*获取指定项目的产值信息*/
    @GET("/api/pmp/project/{projectId}/value")
    Observable<CalroriaResponse<List<ProOverView>>> proOverView(@Path("projectId") String projectId);


    /*修改指定项目的信息*/
    @PUT("/api/pmp/project/{projectId}")
    Observable<CalroriaResponse<Object>> updatePro(@Path("projectId") String projectId, @Body Map<String, Object> params);

    /*新建项目*/
    @POST("/api/pmp/project/org/{orgId}")
    Observable<CalroriaResponse<Object>> createPro(@Path("orgId") String orgId, @Body Map<String, Object> params);

    /*获取指定月份的工程 和 总产值*/
    @GET("/api/pmp/project/org/{orgId}/all/month_value")
    Observable<CalroriaResponse<HomeData>> monthValue(@Path("orgId") String orgId, @Query("month") int month);

    /**
     * Yearly counterpart of monthValue: the int year always goes into the query, and the reply has
     * the same HomeData type.
     */
    @GET("/api/pmp/project/org/{orgId}/all/year_value")
    Observable<CalroriaResponse<HomeData>> yearValue(@Path("orgId") String orgId, @Query("year") int year);

    /**
     * Carries no period parameter, and its path uses the build segment where the month and year
     * calls use all.
     */
    @GET("/api/pmp/project/org/{orgId}/build/total_value")
    Observable<CalroriaResponse<HomeData>> totalValue(@Path("orgId") String orgId);
}
