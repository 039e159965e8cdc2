/*
 * Retrofit endpoints of the user service; every answer arrives wrapped in CalroriaResponse as an
 * RxJava 2 Observable.
 */
package com.calroria.user.i.user;

import com.calroria.pms_lib.core.network.CalroriaResponse;
import com.calroria.user.core.login.LoginResult;
import com.calroria.user.core.login.User;
import com.calroria.user.core.org.Organization;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface IUserNetApi {
    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's path, which
     * RetrofitCreator ends with a slash.
     */
    @POST("api/user/login")
    Observable<CalroriaResponse<LoginResult>> login(@Body Map<String, Object> body);

    /**
     * Retrofit URL-encodes both path values before inserting them.
     */
    @GET("api/user/org/{orgId}/user/{userId}")
    Observable<CalroriaResponse<User>> getUserDetails(@Path("orgId") String orgId, @Path("userId") String userId);

    @GET("api/user/org/{orgId}/members")
    Observable<CalroriaResponse<List<User>>> getMembers(@Path("orgId") String orgId);

    @GET("api/user/organization")
    Observable<CalroriaResponse<Organization>> getOrganization();

    /**
     * The Gson converter writes the body map as a JSON object.
     */
    @PUT("api/user/nickname")
    Observable<CalroriaResponse<User>> updateNickName(@Body Map<String, Object> body);

    @PUT("api/user/avatar")
    Observable<CalroriaResponse<User>> updateAvatar(@Body Map<String, Object> body);
}
