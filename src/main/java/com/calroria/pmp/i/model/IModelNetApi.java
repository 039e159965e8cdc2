/*
 * Retrofit declarations for models: recent models in a structure, the structure's model tree, a
 * single model, its state, its procedures, quantities and materials, and uploading a procedure.
 * None of the paths has a leading slash, so Retrofit appends each one to the path of the base URL.
 * Each call returns an RxJava Observable of a CalroriaResponse wrapping the typed payload.
 */
package com.calroria.pmp.i.model;

import com.calroria.pmp.core.model.Model;
import com.calroria.pmp.core.model.ModelTree;
import com.calroria.pmp.core.model.Procedure;
import com.calroria.pmp.core.model.Quantity;
import com.calroria.pms_lib.core.network.CalroriaResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IModelNetApi {

    /**
     * myOnly is sent in the query as true or false.
     */
    @GET("api/record/v1/record/org/{orgId}/structure/{structureId}/recent-model")
    Observable<CalroriaResponse<List<Model>>> getRecentModels(@Path("orgId") String orgId, @Path("structureId") String structureId, @Query("myOnly") boolean myOnly);

    @GET("api/model/v1/model/{structureId}/tree")
    Observable<CalroriaResponse<List<ModelTree>>> getModelTree(@Path("structureId") String structureId);

    @GET("api/model/v1/model/{modelId}")
    Observable<CalroriaResponse<ModelTree>> getModelInfo(@Path("modelId") String modelId);

    /**
     * The int state is written into the path, and the reply is parsed as a ModelTree.
     */
    @PUT("api/model/v1/model/{modelId}/state/{state}")
    Observable<CalroriaResponse<ModelTree>> updateModelState(@Path("modelId") String modelId, @Path("state") int state);

    @GET("api/model/v1/model/{modelId}/procedure")
    Observable<CalroriaResponse<List<Procedure>>> getModelProcedures(@Path("modelId") String modelId);

    /**
     * The RequestBody is sent unchanged, with the content type it was built with.
     */
    @POST("api/model/v1/model/org/{orgId}/model/{modelId}")
    Observable<CalroriaResponse<ModelTree>> uploadModelProcedure(@Path("orgId") String orgId, @Path("modelId") String modelId, @Body RequestBody requestBody);

    @GET("api/model/v1/model-quantity/model/{modelId}")
    Observable<CalroriaResponse<List<Quantity>>> getModelQuantities(@Path("modelId") String modelId);

    /**
     * Has the same return type as getModelQuantities and differs from it only in the extra path
     * segment.
     */
    @GET("api/model/v1/model-quantity/model/{modelId}/model-quantity-material")
    Observable<CalroriaResponse<List<Quantity>>> getModelMaterials(@Path("modelId") String modelId);
}
