/*
 * Callback that receives an organisation's notes, or an error message on failure.
 */
package com.calroria.workbench.i.note;

import com.calroria.workbench.core.note.Note;

import java.util.List;

public interface INoteListListener {
    void onNoteList(List<Note> notes);

    void onFailure(String error);
}
