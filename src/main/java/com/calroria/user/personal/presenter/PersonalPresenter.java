/*
 * Loads the signed-in user's details and organisation, and saves nickname and avatar changes.
 * onStart fires two independent requests: user details for the org and user ids stored in the
 * preferences, and the organisation. Each result goes to the view only while it is attached. A
 * nickname or avatar change is sent through UserNetWork. The User the server returns is written to
 * the user preferences and the member cache, then start() is called. An avatar change takes two
 * requests: the file is uploaded through FileNetWork first, then the returned URL is saved.
 */
package com.calroria.user.personal.presenter;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.pms_lib.file.FileNetWork;
import com.calroria.pms_lib.file.IPhotoListListener;
import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.core.login.User;
import com.calroria.user.core.org.Organization;
import com.calroria.user.core.user.imp.UserNetWork;
import com.calroria.user.i.user.IOrganizationListener;
import com.calroria.user.i.user.IUserInfoListener;
import com.calroria.user.personal.contract.PersonalContract;

import java.util.Collections;
import java.util.List;

/**
 * Loads the signed-in user and the organisation on start; saves a new nickname or avatar on the
 * server and in the cached user preferences. Failures are shown as toasts.
 */
public class PersonalPresenter extends BasePresenter<PersonalContract.View> implements PersonalContract.Presenter {
    /**
     * Taken once when the presenter is built and shared by every callback; the org and user ids
     * are read from it on each onStart.
     */
    private final PreferenceManager.UserPreferences prefs = PreferenceManager.getInstance().getUserPreferences();

    @Override
    protected void onStart() {
        // The two loads run in parallel, so setupUser and setupCompany may reach the view in
        // either order.
        UserNetWork.getInstance().loadUserDetails(prefs.getUserOrgId(), prefs.getUserId(), new IUserInfoListener() {
            @Override
            public void onUserInfo(User user) {
                // The response can arrive after the view has detached, so the view is checked
                // before use; failure toasts are shown without that check.
                if (isViewAttached()) {
                    getView().setupUser(user);
                }
            }

            @Override
            public void onFailure(String message) {
                MessageUtils.shortToast(message);
            }
        });
        UserNetWork.getInstance().loadOrganization(new IOrganizationListener() {
            @Override
            public void onOrganization(Organization organization) {
                if (isViewAttached()) {
                    getView().setupCompany(organization);
                }
            }

            @Override
            public void onFailure(String message) {
                MessageUtils.shortToast(message);
            }
        });
    }

    @Override
    public void updateNickName(String nickName) {
        UserNetWork.getInstance().updateNickName(nickName, new IUserInfoListener() {
            @Override
            public void onUserInfo(User user) {
                // Stores the nickname the server returned, not the argument, so the cache holds
                // what the server accepted.
                prefs.setNickName(user.getNickname());
                cacheMember(user);
                // Both caches are written before start() is called, so whatever start() triggers
                // already sees the new values.
                start();
            }

            @Override
            public void onFailure(String message) {
                MessageUtils.shortToast(message);
            }
        });
    }

    /** Uploads the local image, then saves its server URL as the avatar. */
    @Override
    public void updateAvatar(String localPath) {
        FileNetWork.getInstance().uploadPhotoList(Collections.singletonList(localPath), new IPhotoListListener() {
            @Override
            public void onUploadListOk(List<String> paths) {
                // Only one path was uploaded, so the first returned path is that image's server
                // URL.
                saveAvatar(paths.get(0));
            }

            @Override
            public void onFailure(String message) {
                MessageUtils.shortToast(message);
            }
        });
    }

    private void saveAvatar(String url) {
        UserNetWork.getInstance().updateAvatar(url, new IUserInfoListener() {
            @Override
            public void onUserInfo(User user) {
                // The avatar cached is the one from the returned User, as for the nickname.
                prefs.setUserAvatar(user.getAvatar());
                cacheMember(user);
                start();
            }

            @Override
            public void onFailure(String message) {
                MessageUtils.shortToast(message);
            }
        });
    }

    /** Puts the changed user into the member cache, which other screens read names and avatars from. */
    private void cacheMember(User user) {
        // With no cached member list there is nothing to update, and nothing is written back.
        List<User> members = PreferenceManager.getInstance().getMemberPreferences().getMembers(User.class);
        if (members == null) {
            return;
        }
        // Every entry whose id matches is replaced. If no entry matches, the list is written back
        // unchanged; the user is not added.
        for (int i = 0; i < members.size(); i++) {
            // Calls equals on the cached member's id, so every cached member must have a non-null
            // id.
            if (members.get(i).getId().equals(user.getId())) {
                members.set(i, user);
            }
        }
        PreferenceManager.getInstance().getMemberPreferences().setMembers(members);
    }
}
