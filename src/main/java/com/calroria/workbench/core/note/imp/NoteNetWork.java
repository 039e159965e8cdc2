package com.calroria.workbench.core.note.imp;

import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.network.NetRequest;
import com.calroria.pms_lib.network.RetrofitCreator;
import com.calroria.workbench.i.note.INoteListListener;
import com.calroria.workbench.i.note.INoteListener;
import com.calroria.workbench.i.note.INoteNetApi;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Singleton for the note requests. Callbacks arrive on the main thread; each request calls
 * exactly one success callback or onFailure.
 */
public class NoteNetWork {
    private static volatile NoteNetWork instance;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final INoteNetApi api;

    public static NoteNetWork getInstance() {
        if (null == instance) {
            synchronized (NoteNetWork.class) {
                if (null == instance) {
                    instance = new NoteNetWork();
                }
            }
        }
        return instance;
    }

    private NoteNetWork() {
        api = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext()).create(INoteNetApi.class);
    }

    /** The organisation's notes, newest first. */
    public void loadNoteList(String orgId, INoteListListener listener) {
        NetRequest.send(compositeDisposable, api.noteList(orgId), listener::onNoteList, listener::onFailure);
    }

    /** Likes the note for the signed-in user, or takes the like back. */
    public void likeNote(String noteId, INoteListener listener) {
        NetRequest.send(compositeDisposable, api.like(noteId), listener::onNoteSuccess, listener::onFailure);
    }

    /** Comments on the note; replyId names the user replied to, or is null. */
    public void commentNote(String noteId, String comment, String replyId, INoteListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("comment", comment);
        body.put("replyId", replyId);
        NetRequest.send(compositeDisposable, api.comment(noteId, body), listener::onNoteSuccess, listener::onFailure);
    }

    public void deleteNote(String noteId, INoteListener listener) {
        NetRequest.send(compositeDisposable, api.delete(noteId), listener::onNoteSuccess, listener::onFailure);
    }

    public void dispose() {
        compositeDisposable.clear();
    }
}
