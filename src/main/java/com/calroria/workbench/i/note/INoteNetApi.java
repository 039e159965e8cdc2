/*
 * Retrofit declarations for the note endpoints: listing an organisation's notes, and liking,
 * commenting on or deleting one note by its id. Each single-note call returns the affected Note
 * inside the response wrapper.
 */
package com.calroria.workbench.i.note;

import com.calroria.pms_lib.core.network.CalroriaResponse;
import com.calroria.workbench.core.note.Note;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface INoteNetApi {
    @GET("api/note/org/{orgId}/notes")
    Observable<CalroriaResponse<List<Note>>> noteList(@Path("orgId") String orgId);

    @POST("api/note/{noteId}/like")
    Observable<CalroriaResponse<Note>> like(@Path("noteId") String noteId);

    /**
     * The comment travels as a free-form map serialised as the JSON body.
     */
    @POST("api/note/{noteId}/comment")
    Observable<CalroriaResponse<Note>> comment(@Path("noteId") String noteId, @Body Map<String, Object> body);

    @DELETE("api/note/{noteId}")
    Observable<CalroriaResponse<Note>> delete(@Path("noteId") String noteId);
}
