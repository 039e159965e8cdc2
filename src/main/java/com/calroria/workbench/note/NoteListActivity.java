/*
 * Keeps one adapter in step with the server. Every like, comment or delete goes through
 * NoteNetWork, and on success reloadAfter calls loadNotes, which fetches the whole list again.
 * Each reload brings fresh Note objects, so the expanded set, keyed by note id, is the only
 * lasting record of which notes are open. loadNotes copies that state back onto each note before
 * the list reaches the adapter built in initContent.
 */
package com.calroria.workbench.note;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.activity.PhotoReviewActivity;
import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.common.CommonDialog;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.core.login.User;
import com.calroria.workbench.R;
import com.calroria.workbench.core.note.Note;
import com.calroria.workbench.core.note.NoteComment;
import com.calroria.workbench.core.note.imp.NoteNetWork;
import com.calroria.workbench.i.note.INoteListListener;
import com.calroria.workbench.i.note.INoteListener;
import com.calroria.workbench.note.adapter.NoteAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The organisation's notes with their photos, comments and likes. Liking, commenting (on a note
 * or in reply to a comment's creator) and deleting an own note go to the server, then the list
 * reloads; notes that were expanded stay expanded.
 */
public class NoteListActivity extends DefaultActivity {
    /**
     * Ids of the notes the user opened. The set outlives reloads that replace the Note objects and
     * is kept in step by the expand toggle.
     */
    private final Set<String> expanded = new HashSet<>();
    private NoteAdapter adapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.app_activity_note_list;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_note_list).setOnClickListener(getOnClickListener());
        // Starts with no data; the first list arrives from loadNotes.
        adapter = new NoteAdapter(null);
        adapter.setDisplayEmpty(true);
        // Passes the tapped photo's index and the note's photo paths copied into an ArrayList, so
        // putExtra takes them as a Serializable list.
        adapter.setOnItemImageClickListener((view, position, photoPaths) -> startActivity(
                new Intent(this, PhotoReviewActivity.class).putExtra("position", position)
                        .putExtra("photos", new ArrayList<>(photoPaths))));
        // A negative commentPosition means the note itself was tapped; otherwise it indexes the
        // tapped comment, and showCommentInput uses it to pick the reply target.
        adapter.setOnItemCommentClickListener((view, notePosition, commentPosition) ->
                showCommentInput(adapter.getDataItem(notePosition), commentPosition));
        // Flips the note in place and redraws only that row. The id goes into or out of expanded
        // so the state survives the next reload.
        adapter.setOnItemExpendClickListener((view, position) -> {
            Note note = adapter.getDataItem(position);
            note.setExpand(!note.isExpand());
            if (note.isExpand()) {
                expanded.add(note.getId());
            } else {
                expanded.remove(note.getId());
            }
            adapter.notifyItemChanged(position);
        });
        // No toast for a like; the reload alone shows the change.
        adapter.setOnItemLikeClickListener((view, position, note) ->
                NoteNetWork.getInstance().likeNote(note.getId(), reloadAfter(null)));
        // Deletes by id and shows a confirmation toast before the list reloads.
        adapter.setOnItemDeleteClickListener((view, position, note) ->
                NoteNetWork.getInstance().deleteNote(note.getId(), reloadAfter("删除成功")));
        RecyclerView list = findViewById(R.id.list_note_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadNotes();
    }

    private void loadNotes() {
        // The org id is read from the cached user preferences anew on every load.
        String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        NoteNetWork.getInstance().loadNoteList(orgId, new INoteListListener() {
            @Override
            public void onNoteList(List<Note> notes) {
                // A null list skips the restore and is handed to the adapter unchanged.
                if (notes != null) {
                    for (Note note : notes) {
                        // Restores expansion by id. Notes that are not in expanded, including new
                        // ones, arrive closed.
                        note.setExpand(expanded.contains(note.getId()));
                    }
                }
                // Hands the fresh, already restored list to the adapter.
                adapter.invalidate(notes);
            }

            @Override
            public void onFailure(String error) {
                MessageUtils.shortToast(error);
            }
        });
    }

    /** A listener that reloads the list after a change, with an optional toast. */
    private INoteListener reloadAfter(String message) {
        // A new listener is made per request, and a null message means a silent reload. The
        // returned Note is not used; loadNotes fetches everything again instead.
        return new INoteListener() {
            @Override
            public void onNoteSuccess(Note note) {
                if (message != null) {
                    MessageUtils.shortToast(message);
                }
                loadNotes();
            }

            @Override
            public void onFailure(String error) {
                // On failure only the toast shows, and the list stays as it was.
                MessageUtils.shortToast(error);
            }
        };
    }

    /**
     * The comment input: on the note itself (commentPosition -1) or in reply to the creator of
     * the tapped comment.
     */
    private void showCommentInput(Note note, int commentPosition) {
        // For a reply, the target is the creator of the tapped comment and the hint names that
        // creator. With no creator object the hint keeps only its prefix, while replyId still
        // holds the creator id.
        String replyId = null;
        String hint = "评论";
        if (commentPosition >= 0) {
            NoteComment comment = note.getNoteComments().get(commentPosition);
            replyId = comment.getCreatorId();
            User replyor = comment.getCreator();
            hint = "回复" + (replyor != null ? replyor.getNickname() : "");
        }
        // Inflated with a null parent because the dialog, not a layout, hosts this view.
        View content = View.inflate(this, R.layout.note_comment_input, null);
        EditText input = content.findViewById(R.id.input_note_comment);
        input.setHint(hint);
        CommonDialog dialog = new CommonDialog(this, content, R.style.view_dialog);
        // Effectively final copy of replyId, which is reassigned above, so the click lambda can
        // capture it.
        String target = replyId;
        content.findViewById(R.id.send_note_comment).setOnClickListener(v -> {
            // Trimmed, so whitespace-only input counts as empty and keeps the dialog open with a
            // toast.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                MessageUtils.shortToast("请输入评论内容");
                return;
            }
            // Dismissed before the request is sent, so after a failure the user must reopen the
            // input, which builds a new, empty dialog.
            dialog.dismiss();
            // target is null for a comment on the note itself; otherwise it is the id of the user
            // being replied to.
            NoteNetWork.getInstance().commentNote(note.getId(), text, target, reloadAfter(null));
        });
        dialog.show();
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with getOnClickListener in initContent, so it is the
        // only id handled here.
        if (v.getId() == R.id.back_note_list) {
            finish();
        }
    }
}
