/*
 * Binds a list of Note objects to feed rows in a RecyclerView. onCreateViewHolder inflates each
 * row, and onBindViewHolder hands the note and its position to NoteViewHolder.setup, which fills
 * the creator header, time, text, photo grid, comment list and action buttons in a fixed sequence.
 * Every bind builds a fresh PhotoAdapter and NoteCommentAdapter for the row. Taps are not handled
 * here; they are forwarded to up to seven optional listener interfaces that the host registers
 * through the setters. The listener fields are read at click time, so a setter called after rows
 * are bound still takes effect.
 */
package com.calroria.workbench.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.adapter.PhotoAdapter;
import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.common.AppImageLoader;
import com.calroria.middleware.weight.AvatarView;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.utils.DateUtil;
import com.calroria.user.core.login.User;
import com.calroria.workbench.R;
import com.calroria.workbench.core.note.Note;
import com.calroria.workbench.core.note.NoteComment;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class NoteAdapter extends BaseLibAdapter<Note, NoteAdapter.NoteViewHolder> {

    /**
     * Each listener stays null until its setter runs; every click handler below checks for null
     * first, so a tap with no listener set is simply dropped.
     */
    private OnItemImageClickListener onItemImageClickListener;

    private OnItemDeleteClickListener onItemDeleteClickListener;

    private OnItemFollowClickListener onItemFollowClickListener;

    private OnItemCommentClickListener onItemCommentClickListener;

    private OnItemExpendClickListener onItemExpendClickListener;

    private OnItemLikeClickListener onItemLikeClickListener;

    private OnItemIconClickListener onItemIconClickListener;

    /**
     * The list is passed to the base adapter; this class keeps no reference of its own.
     */
    public NoteAdapter(List<Note> dataList) {
        super(dataList);
    }

    @Override
    public NoteViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.note_list_item, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position, Note data) {
        holder.setup(data, position);
    }

    public void setOnItemImageClickListener(OnItemImageClickListener onItemImageClickListener) {
        this.onItemImageClickListener = onItemImageClickListener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    public void setOnItemFollowClickListener(OnItemFollowClickListener onItemFollowClickListener) {
        this.onItemFollowClickListener = onItemFollowClickListener;
    }

    public void setOnItemCommentClickListener(OnItemCommentClickListener onItemCommentClickListener) {
        this.onItemCommentClickListener = onItemCommentClickListener;
    }

    public void setOnItemExpendClickListener(OnItemExpendClickListener onItemExpendClickListener) {
        this.onItemExpendClickListener = onItemExpendClickListener;
    }

    public void setOnItemLikeClickListener(OnItemLikeClickListener onItemLikeClickListener) {
        this.onItemLikeClickListener = onItemLikeClickListener;
    }

    public void setOnItemIconClickListener(OnItemIconClickListener onItemIconClickListener) {
        this.onItemIconClickListener = onItemIconClickListener;
    }

    /**
     * Inner rather than static, so its click handlers can read the adapter's listener fields and
     * call setupCommentList and handleListLength.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder{
        AvatarView avatarView;
        TextView nameView;
        TextView timeView;
        TextView noteView;
        RecyclerView photoView;
        LinearLayout commentsContainer;
        RecyclerView commentsView;
        Button commentsExpendButton;
        MaterialButton commentBtn;
        TextView likeUsers;
        MaterialButton likeBtn;
        Button deleteButton;
        TextView followView;

        /**
         * Overwritten on every bind; the click handlers read these fields when tapped, so they
         * report the note and position currently shown in this row.
         */
        Note note;
        int position;

        public NoteViewHolder(View view){
            super(view);

            avatarView = view.findViewById(R.id.avatar_creator_note_item);
            nameView = view.findViewById(R.id.name_creator_note_item);
            timeView = view.findViewById(R.id.time_note_item);
            noteView = view.findViewById(R.id.note_note_item);
            photoView = view.findViewById(R.id.photo_note_item);
            commentsContainer = view.findViewById(R.id.comments_container_note_item);
            commentsView = view.findViewById(R.id.comments_note_item);
            commentsExpendButton = view.findViewById(R.id.comments_expend_note_item);
            commentBtn = view.findViewById(R.id.comment_action_note_item);
            likeUsers = view.findViewById(R.id.like_user_name);
            likeBtn = view.findViewById(R.id.like_note_item);
            deleteButton = view.findViewById(R.id.delete_note_item);
            followView = view.findViewById(R.id.follow_note_item);
        }

        /**
         * The note and position are stored first because every setup method below reads these
         * fields instead of taking parameters. Each setup method must reset its views on every
         * call, since a recycled row still shows whatever the previous note set.
         */
        private void setup(Note note,int position){
            this.note=note;
            this.position=position;
            setupNameText();
            setupTimeText();
            setupNoteText();
            setupDeleteButton();
            setupFollowView();
            setupPhotoView();
            setupCommentsView();
            setupActionButton();
        }

        private void setupNameText(){
            User creator = note.getCreator();
            if (creator != null) {
                AppImageLoader.displayAvatar(creator.getAvatar(), creator.getNickname(), avatarView);
                nameView.setText(creator.getNickname());
                nameView.getPaint().setFakeBoldText(true);
            } else {
                // A recycled row must not keep the previous note's creator.
                AppImageLoader.displayAvatar(null, null, avatarView);
                nameView.setText(null);
            }

            // The avatar tap reports only the note, with no row position.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemIconClickListener != null) {
                        onItemIconClickListener.onItemIconClickListener(view, note);
                    }
                }
            });
        }

        private void setupTimeText() {
            String fromatCreateAt = DateUtil.getFromatCreateAt(note.getCreateAt());
            timeView.setText(fromatCreateAt);
        }

        private void setupNoteText() {
            String noteText = note.getNote();
            // Null and empty text both hide the view, so no blank gap is left in the row.
            if (noteText != null && !noteText.isEmpty()) {
                noteView.setVisibility(View.VISIBLE);
                noteView.setText(noteText);
            } else {
                noteView.setVisibility(View.GONE);
            }
        }

        private void setupPhotoView() {
            List<String> photoPaths = note.getImageList();
            // No list counts as no photos, so a recycled row hides the previous note's grid.
            int pathCount = photoPaths == null ? 0 : photoPaths.size();
            // Size and column count follow the photo count: 1 photo gives LARGE in 1 column, 2
            // give MEDIUM in 2 columns, and 5 give SMALL in 3 columns.
            if (pathCount > 0) {
                photoView.setVisibility(View.VISIBLE);
                int gridSpanCount = 2; // 自适应列数
                PhotoAdapter.SizeType sizeType;
                // 当少于3张图片时，让图片大小不同，显示好看点
                if (pathCount == 1) {
                    sizeType = PhotoAdapter.SizeType.LARGE;
                    gridSpanCount = 1;
                } else if (pathCount == 2) {
                    sizeType = PhotoAdapter.SizeType.MEDIUM;
                } else { // pathCount达到3张及以上时
                    sizeType = PhotoAdapter.SizeType.SMALL;
                    gridSpanCount = 3;
                }
                PhotoAdapter adapter = new PhotoAdapter(photoPaths, 0, sizeType);
                photoView.setLayoutManager(new GridLayoutManager(photoView.getContext(), gridSpanCount));
                photoView.setAdapter(adapter);
                adapter.setOnItemClickListener(new onItemClickListener<String>() {
                    @Override
                    public void onItemClick(Context context, int position, String data) {
                        // Here position is the tapped photo's index in the grid, shadowing the
                        // holder's note position; for example, tapping the second of four photos
                        // passes 1 along with the grid view and the full path list.
                        if (onItemImageClickListener != null) {
                            onItemImageClickListener.onItemImageClick(photoView, position, photoPaths);
                        }
                    }
                });
            } else {
                photoView.setVisibility(View.GONE);
            }
        }

        private void setupCommentsView() {
            List<NoteComment> comments = note.getNoteComments();
            int commentCount = comments == null ? 0 : comments.size();
            // The container shows whenever there is at least one comment; inside it, the expand
            // button shows only when the note's isNeetHide flag is set.
            if (commentCount > 0) {
                commentsContainer.setVisibility(View.VISIBLE);
                if (note.isNeetHide()) {
                    commentsExpendButton.setVisibility(View.VISIBLE);
                } else {
                    commentsExpendButton.setVisibility(View.GONE);
                }
            } else {
                commentsContainer.setVisibility(View.GONE);
            }

            // The expand flag is read on every bind: when set the full list is shown, otherwise
            // handleListLength may shorten it. This code only changes the label and list; it never
            // changes the flag, and the expand listener receives just the position.
            if (note.isExpand()) {
                commentsExpendButton.setText("折叠");
                setupCommentList(commentsView, position, note.getNoteComments());
            } else {
                commentsExpendButton.setText("更多");
                setupCommentList(commentsView, position, handleListLength(note));
            }

            commentsExpendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemExpendClickListener != null) {
                        onItemExpendClickListener.onItemExpendClick(view, position);
                    }
                }
            });
        }

        private void setupDeleteButton() {
            // Delete is offered only when the note's creator id equals the user id held in the
            // user preferences. INVISIBLE rather than GONE keeps the button's space, so the row
            // layout does not shift between notes.
            String userId = PreferenceManager.getInstance().getUserPreferences().getUserId();
            if (note.getCreatorId().equals(userId)) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
            // The listener is attached even when the button is hidden; an invisible view receives
            // no taps.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemDeleteClickListener != null) {
                        onItemDeleteClickListener.onItemDeleteClick(view, position, note);
                    }
                }
            });
        }

        private void setupActionButton() {
            //评论数量按钮
            if (note.getCommentCount() == 0) {
                commentBtn.setText("评论");
            } else {
                commentBtn.setText(String.valueOf(note.getCommentCount()));
            }
            commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemCommentClickListener != null) {
                        // -1 as commentPosition marks a tap on the comment button itself; a tap on
                        // a listed comment passes that comment's index from setupCommentList
                        // instead.
                        onItemCommentClickListener.onItemCommentClick(commentBtn, position, -1);
                    }
                }
            });

            //设置点赞按钮
            if (note.getLikeCount() == 0) {
                likeBtn.setText("点赞");
                likeUsers.setVisibility(View.GONE);
            } else {
                likeUsers.setVisibility(View.VISIBLE);
                likeUsers.setText(note.getUserSplitStr(note.getNoteLikeList()));
                likeBtn.setText(String.valueOf(note.getLikeCount()));
            }
            // The icon and tint follow isLiked independently of the count, and both branches set
            // them so a recycled row's state is overwritten.
            if (note.isLiked()) {
                likeBtn.setIconResource(R.drawable.ic_note_like);
                likeBtn.setIconTintResource(R.color.colorPrimary);
            } else {
                likeBtn.setIconResource(R.drawable.ic_note_like_normal);
                likeBtn.setIconTintResource(R.color.secondblack);
            }
            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemLikeClickListener != null) {
                        onItemLikeClickListener.onItemLikeClick(likeBtn, position, note);
                    }
                }
            });
        }

        private void setupFollowView() {
            String userId = PreferenceManager.getInstance().getUserPreferences().getUserId();
            if (note.getCreatorId().equals(userId)) {
                followView.setVisibility(View.GONE);
            } else {
                followView.setVisibility(View.GONE);
            }
            // The follow tap reports the position and note, the same as the delete tap.
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemFollowClickListener != null) {
                        onItemFollowClickListener.onItemFollowClick(view, position, note);
                    }
                }
            });
        }

    }

    /**
     * Lives on the adapter, not the holder, so the note position comes in as a parameter; a
     * comment tap then reports both the note position and the tapped comment's index. A new
     * adapter and layout manager are created on every bind.
     */
    private void setupCommentList(RecyclerView commentsView, int position, List<NoteComment> comments) {
        NoteCommentAdapter commentAdapter = new NoteCommentAdapter(comments);
        commentsView.setLayoutManager(new LinearLayoutManager(commentsView.getContext()));
        commentsView.setAdapter(commentAdapter);
        //评论点击
        commentAdapter.setOnItemClickListener(new onItemClickListener<NoteComment>() {
            @Override
            public void onItemClick(Context context, int commentPosition, NoteComment data) {
                if (onItemCommentClickListener != null) {
                    onItemCommentClickListener.onItemCommentClick(commentsView, position, commentPosition);
                }
            }
        });
    }

    private List<NoteComment> handleListLength(Note note) {
        if (note.isNeetHide()) {
            // subList returns a view backed by the note's own list, not a copy.
            return note.getNoteComments().subList(0, 3);
        } else {
            return note.getNoteComments();
        }
    }

    public interface OnItemImageClickListener {
        void onItemImageClick(View view, int position, List<String> photoPaths);
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(View view, int position, Note note);
    }

    public interface OnItemFollowClickListener {
        void onItemFollowClick(View view, int position, Note note);
    }

    /**
     * commentPosition is -1 for the comment button and the comment's index for a tap on a listed
     * comment.
     */
    public interface OnItemCommentClickListener {
        void onItemCommentClick(View view, int notePosition, int commentPosition);
    }

    public interface OnItemExpendClickListener {
        void onItemExpendClick(View view, int position);
    }

    public interface OnItemLikeClickListener {
        void onItemLikeClick(View view, int position, Note note);
    }

    /**
     * Unlike the other listeners, this one receives no row position.
     */
    public interface OnItemIconClickListener {
        void onItemIconClickListener(View view, Note note);
    }
}
