package com.calroria.workbench.i.note;

import com.calroria.workbench.core.note.Note;

/**
 * Reports the note a like, comment or delete acted on, or an error.
 */
public interface INoteListener {
    void onNoteSuccess(Note note);

    void onFailure(String error);
}
