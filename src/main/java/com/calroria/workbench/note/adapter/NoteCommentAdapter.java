/*
 * Renders each NoteComment as one line of styled text: the creator's nickname, then, when there is
 * a replyor, the two-character reply marker and the replyor's nickname, then a colon and the
 * comment body. Each nickname range gets its own UserClickSpan instance, which draws it in bold
 * black without an underline.
 */
package com.calroria.workbench.note.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.user.core.login.User;
import com.calroria.workbench.R;
import com.calroria.workbench.core.note.NoteComment;

import java.util.List;

public class NoteCommentAdapter extends BaseLibAdapter<NoteComment, NoteCommentAdapter.ViewHolder> {

    public NoteCommentAdapter(List<NoteComment> dataList) {
        super(dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.note_comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, NoteComment data) {
        //拼接评论
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        User creator = data.getCreator();
        User replyor = data.getReplyor();
        // With no creator, the reply part is skipped as well and the line starts with the colon.
        if (creator != null) {
            //评论人
            stringBuilder.append(creator.getNickname());
            // INCLUSIVE_EXCLUSIVE keeps text appended after the name, such as the reply marker,
            // out of the styled range.
            stringBuilder.setSpan(new UserClickSpan(), 0, creator.getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (replyor != null) {
                //被回复人
                stringBuilder.append("回复");
                stringBuilder.append(replyor.getNickname());
                // The offsets skip the creator name plus the two marker characters. For example,
                // creator Ann (3 chars) and replyor Bo (2 chars) give spans [0,3) and [5,7) in
                // "Ann回复Bo: ...".
                stringBuilder.setSpan(new UserClickSpan(), creator.getNickname().length() + 2,
                        creator.getNickname().length() + 2 + replyor.getNickname().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        stringBuilder.append(": ");
        //评论内容
        stringBuilder.append(data.getComment());
        holder.view.setText(stringBuilder);
    }

    private class UserClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#000000"));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView view;

        public ViewHolder(View view) {
            super(view);
            this.view = view.findViewById(R.id.comment_note_item);
        }
    }
}
