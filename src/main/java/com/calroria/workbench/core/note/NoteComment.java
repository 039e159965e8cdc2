package com.calroria.workbench.core.note;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.user.core.login.User;

import java.util.List;

/**
 * A comment on a note: its creator's id, the id of the user it replies to (null for a plain
 * comment) and the text. Both users are resolved from the cached member list.
 */
public class NoteComment {
    private String creator;
    private String replyor;
    private String comment;

    public String getCreatorId() {
        return creator;
    }

    public User getCreator() {
        return member(creator);
    }

    public User getReplyor() {
        return member(replyor);
    }

    public String getComment() {
        return comment;
    }

    private static User member(String id) {
        List<User> users = PreferenceManager.getInstance().getMemberPreferences().getMembers(User.class);
        if (id != null && users != null) {
            for (User user : users) {
                if (id.equals(user.getId())) {
                    return user;
                }
            }
        }
        return null;
    }
}
