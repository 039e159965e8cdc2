/*
 * Retrofit declaration that fetches an organisation's labor teams, returned as an RxJava
 * Observable of a CalroriaResponse wrapping a LaborTeam list.
 */
package com.calroria.pmp.i.labor;

import com.calroria.pmp.core.labor.LaborTeam;
import com.calroria.pms_lib.core.network.CalroriaResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ILaborNetApi {

    /**
     * 根据公司查询劳务队伍
     *
     * @param orgId 公司id
     * @return Observable<CalroriaResponse<List<LaborTeam>>>
     */
    @GET("api/model/v1/labor/team/org/{orgId}")
    Observable<CalroriaResponse<List<LaborTeam>>> getLaborTeamList(@Path("orgId") String orgId);
}
