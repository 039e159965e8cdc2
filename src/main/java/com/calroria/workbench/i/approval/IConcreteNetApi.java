/*
 * Retrofit declarations for the concrete approval endpoints: per-organisation order and driver
 * lists, deleting a saved driver by name, and sending a form for an approval. Each call returns an
 * RxJava Observable of the response wrapper, and nothing is sent until it is subscribed.
 */
package com.calroria.workbench.i.approval;

import com.calroria.pms_lib.core.network.CalroriaResponse;
import com.calroria.workbench.core.approval.ConcreteOrder;
import com.calroria.workbench.core.approval.SendConcreteForm;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IConcreteNetApi {
    @GET("api/concrete/org/{orgId}/orders")
    Observable<CalroriaResponse<List<ConcreteOrder>>> getOrders(@Path("orgId") String orgId);

    /** The organisation's saved driver names. */
    @GET("api/concrete/org/{orgId}/drivers")
    Observable<CalroriaResponse<List<String>>> getDrivers(@Path("orgId") String orgId);

    /**
     * The driver is addressed by its name, not an id, and Retrofit URL-encodes the path value.
     */
    @DELETE("api/concrete/org/{orgId}/drivers/{name}")
    Observable<CalroriaResponse<Object>> deleteDriver(@Path("orgId") String orgId, @Path("name") String name);

    /**
     * type goes as a query parameter beside the JSON form body.
     */
    @POST("api/concrete/approval/{approvalId}/form")
    Observable<CalroriaResponse<Object>> sendForm(@Path("approvalId") String approvalId, @Query("type") int type,
                                                  @Body SendConcreteForm form);
}
