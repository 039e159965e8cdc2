package com.calroria.pmp.i.record;

import com.calroria.pmp.core.record.Record;
import com.calroria.pmp.core.record.RecordProgress;
import com.calroria.pmp.core.record.RecordTemplate;
import com.calroria.pmp.core.record.RecordWrapper;
import com.calroria.pms_lib.core.network.CalroriaResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit calls of the record service: templates, records of a model, a structure or an
 * organisation (pages numbered from 1) and a model's accumulated progress.
 */
public interface IRecordNetApi {

    @GET("api/record/v1/template/org/{orgId}")
    Observable<CalroriaResponse<List<RecordTemplate>>> getRecordTemplates(@Path("orgId") String organizationId);

    @GET("api/record/v1/template/org/{orgId}/{templateId}")
    Observable<CalroriaResponse<RecordTemplate>> getRecordTemplateInfo(@Path("orgId") String organizationId, @Path("templateId") String templateId);

    @GET("api/record/v1/record/model/{modelId}/progress")
    Observable<CalroriaResponse<RecordProgress>> getModelAccumulateProgress(@Path("modelId") String modelId);

    /** The body is a CreateRecord as JSON. */
    @POST("api/record/v1/record/model/{modelId}")
    Observable<CalroriaResponse<Record>> createRecord(@Path("modelId") String modelId, @Body RequestBody body);

    /** A null templateId lists the records of every template. */
    @GET("api/record/v1/record/model/{modelId}")
    Observable<CalroriaResponse<List<Record>>> getModelRecordList(@Path("modelId") String modelId, @Query("templateId") String templateId);

    /** The records of the structure's model and of the models under it. */
    @GET("api/record/v1/record/structure/{structureId}/model/{modelId}")
    Observable<CalroriaResponse<RecordWrapper>> getStructureRecordList(@Path("modelId") String modelId, @Path("structureId") String structureId,
                                                                       @Query("page") int page, @Query("size") int size);

    @GET("api/record/v1/record/org/{orgId}")
    Observable<CalroriaResponse<RecordWrapper>> getOrgRecordList(@Path("orgId") String orgId, @Query("page") int page, @Query("size") int size);
}
