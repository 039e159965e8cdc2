package com.calroria.pmp.i.structure;

import com.calroria.pmp.core.stat.Stat;
import com.calroria.pmp.core.structure.StructureGroup;
import com.calroria.pms_lib.core.network.CalroriaResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Structures and their statistics; paths are relative to the base URL.
 */
public interface IStructureNetApi {

    /** The organisation's structure groups, each with its structures. */
    @GET("api/pmp/structure/org/{orgId}/group")
    Observable<CalroriaResponse<List<StructureGroup>>> loadStructureList(@Path("orgId") String orgId);

    /** A structure's statistics of type key for the month time ("yyyy-M"). */
    @GET("api/pmp/structure/{structureId}/stat")
    Observable<CalroriaResponse<Stat>> loadStat(@Path("structureId") String structureId, @Query("key") String key, @Query("time") String time);
}
