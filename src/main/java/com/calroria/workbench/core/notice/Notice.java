package com.calroria.workbench.core.notice;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.user.core.login.User;

import java.util.Date;
import java.util.List;

/**
 * A notice of the organisation: title, content, optional label and photos, its creator's id and
 * the time it was created.
 */
public class Notice {
    private String id;
    private String title;
    private String content;
    private String label;
    private List<String> imageList;
    private String creatorId;
    private Date createAt;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public Date getCreateAt() {
        return createAt;
    }

    /**
     * The creator from the cached member list; null when it is not there.
     */
    public User getCreator() {
        List<User> users = PreferenceManager.getInstance().getMemberPreferences().getMembers(User.class);
        if (users != null) {
            for (User user : users) {
                if (user.getId() != null && user.getId().equals(creatorId)) {
                    return user;
                }
            }
        }
        return null;
    }
}
