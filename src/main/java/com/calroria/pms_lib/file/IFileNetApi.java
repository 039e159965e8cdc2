/*
 * Retrofit declaration of the multipart upload. Each part is one file, and the reply's data is a
 * list of server paths.
 */
package com.calroria.pms_lib.file;

import com.calroria.pms_lib.core.network.CalroriaResponse;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IFileNetApi {
    @Multipart
    @POST("api/file/upload")
    Observable<CalroriaResponse<List<String>>> upload(@Part List<MultipartBody.Part> files);
}
