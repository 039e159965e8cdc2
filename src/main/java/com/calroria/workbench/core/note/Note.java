/*
 * Holds one note with its text, images, comments and liker ids, plus helpers that resolve user ids
 * against the member list cached by PreferenceManager. getCreator and getUserSplitStr look ids up
 * in that member cache, and isLiked compares liker ids with the current user's id. The count and
 * hide checks treat a null list as empty. isExpand is a flag stored alongside the data and not
 * derived from it.
 */
package com.calroria.workbench.core.note;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.user.core.login.User;

import java.util.Date;
import java.util.List;

public class Note {
    private String id;
    /**
     * Stores a user id; getCreatorId returns it as is and getCreator resolves it to a cached
     * member.
     */
    private String creator;
    private String orgId;
    private String note;
    private List<String> imageList;
    private List<NoteComment> noteComments;
    private List<String> noteLikeList;
    private Date createAt;
    private boolean isExpand = false;

    public List<String> getNoteLikeList() {
        return noteLikeList;
    }

    public void setNoteLikeList(List<String> noteLikeList) {
        this.noteLikeList = noteLikeList;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<NoteComment> getNoteComments() {
        return noteComments;
    }

    public void setNoteComments(List<NoteComment> noteComments) {
        this.noteComments = noteComments;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorId() {
        return creator;
    }

    /**
     * Searches the cached members in order for the creator id and takes the first match; returns
     * null when the cache is null or no member matches.
     */
    public User getCreator() {
        List<User> users = PreferenceManager.getInstance().getMemberPreferences().getMembers(User.class);
        User user = null;
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getId().equals(creator)) {
                    user = users.get(i);
                    break;
                }
            }
        }
        return user;
    }

    public int getCommentCount() {
        return noteComments != null ? noteComments.size() : 0;
    }

    /**
     * True only for more than three comments: four gives true, three gives false.
     */
    public boolean isNeetHide() {
        return noteComments != null && noteComments.size() > 3;
    }

    public int getLikeCount() {
        return noteLikeList != null ? noteLikeList.size() : 0;
    }

    /**
     * Compares each liker id with the current user's stored id; false for a null or empty like
     * list.
     */
    public boolean isLiked() {
        if (noteLikeList != null && noteLikeList.size() > 0) {
            String userId = PreferenceManager.getInstance().getUserPreferences().getUserId();
            for (int i = 0; i < noteLikeList.size(); i++) {
                if (noteLikeList.get(i).equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins with commas the nicknames of cached members whose ids appear in users, in the order of
     * users, and skips ids with no member. For example, [a, x, b] with members a=Ann and b=Bo
     * gives "Ann,Bo". Returns an empty string when either list is null or nothing matches; a
     * repeated id repeats its nickname.
     */
    public String getUserSplitStr(List<String> users) {
        List<User> userList = PreferenceManager.getInstance().getMemberPreferences().getMembers(User.class);
        StringBuffer buffer = new StringBuffer();
        String output = "";
        if (users != null && userList != null) {
            for (int i = 0; i < users.size(); i++) {
                for (int j = 0; j < userList.size(); j++) {
                    if (users.get(i).equals(userList.get(j).getId())) {
                        buffer.append(userList.get(j).getNickname()).append(",");
                    }
                }
            }
            // drop the trailing separator
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            output = buffer.toString();
        }
        return output;
    }
}
