package com.calroria.workbench.i.task;

import com.calroria.pms_lib.core.network.CalroriaResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ITaskNetApi {
    /** Body: content, deadline, operatorId, allowState (0 public, 1 private, 2 chosen), allowUserIds, imageList. */
    @POST("api/task/org/{orgId}/task")
    Observable<CalroriaResponse<Object>> createTask(@Path("orgId") String orgId, @Body Map<String, Object> body);
}
