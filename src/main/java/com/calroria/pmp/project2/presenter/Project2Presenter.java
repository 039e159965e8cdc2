/*
 * onStart turns on the refresh indicator and loads the user's organisation's projects into the
 * view. A save starts in createPro, which compares the chosen photo paths with the project's
 * stored ones. It either uploads the new ones through handlePhoto or goes straight to
 * commitProject. The settings for one save (params map, update flag, project id, chosen and stored
 * paths) live in fields, so the upload callback and the later commit can read them. ossPaths
 * gathers the final image list that commitProject sends under "images".
 */
package com.calroria.pmp.project2.presenter;

import android.os.Handler;
import android.os.Message;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.pmp.core.project.Project;
import com.calroria.pmp.core.project.imp.ProjectNetWork;
import com.calroria.pmp.i.project.IProListener;
import com.calroria.pmp.project2.contract.Project2Contract;
import com.calroria.pms_lib.file.FileNetWork;
import com.calroria.pms_lib.file.IPhotoListListener;
import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.utils.LoadingUtils;
import com.calroria.pms_lib.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the organisation's projects and creates or updates one. Photos not yet stored are uploaded
 * first, and commitProject then sends the request.
 */
public class Project2Presenter extends BasePresenter<Project2Contract.View> implements Project2Contract.Presenter {

    /**
     * Posted once uploads finish, so commitProject runs through handleMessage instead of directly
     * inside the upload callback.
     */
    private static final int COMMIT = 2000;
    private Handler handler;
    /**
     * Paths already stored on the project, copied from the view only during an update. They mark
     * which chosen paths can be kept without uploading.
     */
    private List<String> proImages;
    /**
     * Final image list for the request, created once and cleared and refilled before each commit.
     * The map holds a reference to this same list, not a copy.
     */
    private List<String> ossPaths;
    /**
     * Copy of every path chosen in the view for the current save. The upload callback reads it
     * again to keep the stored paths in selection order.
     */
    private List<String> photoPaths;
    /**
     * Replaced by the caller's params in createPro, so the "images" entry that commitProject adds
     * lands in the caller's own map.
     */
    private Map<String, Object> map = new HashMap<>();
    private boolean update;
    private String projectId;

    public Project2Presenter() {
        ossPaths = new ArrayList<>();
        handler = getHandler();
    }

    /**
     * Consumes only COMMIT by returning true; any other what value returns false so other handling
     * can take it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == COMMIT) {
            commitProject();
            return true;
        }
        return false;
    }

    /**
     * Refresh is turned on before the request; either the list callback or onFailure turns it off
     * again.
     */
    @Override
    protected void onStart() {
        getView().setRefresh(true);
        loadProList();
    }

    @Override
    public void loadProList() {
        // The org id from user preferences picks whose projects are listed; commitProject uses the
        // same source when creating.
        String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        ProjectNetWork.getInstance().proList(orgId, new IProListener() {
            @Override
            public void proList(List<Project> proLists) {
                getView().setupRecyclerView(proLists);
                getView().setRefresh(false);
            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(String s) {
                // On failure the refresh is stopped and the view's onFinish is called; no list is
                // set.
                getView().setRefresh(false);
                getView().onFinish();
            }

            @Override
            public void proInfo(Project data) {

            }
        });
    }

    @Override
    public void createPro(boolean update, String projectId, Map<String, Object> params) {
        // The request is kept in fields because the upload callback and commitProject read it
        // later. A second call before the first finishes overwrites it.
        this.map = params;
        this.update = update;
        this.projectId = projectId;
        LoadingUtils.showLoadingDialog(getView().getContext());
        photoPaths = new ArrayList<>(getView().getFilePaths());
        // An empty selection skips uploading and commits with an empty image list, for both create
        // and update.
        if (photoPaths != null && photoPaths.size() > 0) {
            if (update) {
                proImages = new ArrayList<>(getView().getProjectImages());
                // only paths not already stored on the project need uploading
                List<String> newPhotos = new ArrayList<>();
                if (proImages != null) {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        if (!proImages.contains(photoPaths.get(i))) {
                            newPhotos.add(photoPaths.get(i));
                        }
                    }
                }
                // Example: chosen [a, b] with stored [a] gives newPhotos [b], so only b is
                // uploaded. Chosen [a] with stored [a, c] gives no new photos, and the else branch
                // sends [a], dropping c.
                if (newPhotos.size() > 0) {
                    handlePhoto(newPhotos);
                } else {
                    ossPaths.clear();
                    ossPaths.addAll(photoPaths);
                    commitProject();
                }
            } else {
                // On create nothing is stored yet, so every chosen path is uploaded.
                handlePhoto(photoPaths);
            }

        } else {
            ossPaths.clear();
            ossPaths.addAll(photoPaths);
            commitProject();
        }
    }

    @Override
    public void loadProDetail(String projectId) {
        // proInfo passes the loaded project to the view. onSuccess dismisses the loading dialog,
        // calls onFinish and shows the same toast text as a create. onFailure dismisses the dialog
        // and toasts the message.
        ProjectNetWork.getInstance().proInfo(projectId, new IProListener() {
            @Override
            public void proList(List<Project> proLists) {

            }

            @Override
            public void onSuccess(String s) {
                LoadingUtils.dismissLoadingDialog();
                getView().onFinish();
                MessageUtils.shortToast("创建成功！");
            }

            @Override
            public void onFailure(String s) {
                LoadingUtils.dismissLoadingDialog();
                MessageUtils.shortToast(s);
            }

            @Override
            public void proInfo(Project data) {
                getView().loadProDetail(data);
            }
        });
    }

    /**
     * Uploads the given paths and rebuilds ossPaths from the result: during an update, first the
     * chosen paths already stored, in selection order, then the returned upload list. For example,
     * chosen [a, b] with stored [a] and b uploaded as b' gives [a, b'].
     */
    private void handlePhoto(List<String> newImages) {
        FileNetWork.getInstance().uploadPhotoList(newImages, new IPhotoListListener() {
            @Override
            public void onUploadListOk(List<String> imageList) {

                ossPaths.clear();
                if (update) {
                    List<String> backPath = new ArrayList<>();
                    if (proImages != null && proImages.size() > 0) {
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (proImages.contains(photoPaths.get(i))) {
                                backPath.add(photoPaths.get(i));
                            }
                        }
                        ossPaths.addAll(backPath);
                    }
                }
                ossPaths.addAll(imageList);
                handler.sendEmptyMessage(COMMIT);
            }

            @Override
            public void onFailure(String s) {
                // A failed upload closes the dialog and never commits; the save's fields stay set
                // until the next createPro.
                LoadingUtils.dismissLoadingDialog();
                MessageUtils.shortToast(s);
            }
        });
    }

    /**
     * Puts the assembled image list into the request map and sends an update for projectId or a
     * create under the user's org id. Either outcome dismisses the loading dialog opened in
     * createPro. Only success calls onFinish, and failure toasts the server message.
     */
    private void commitProject() {
        map.put("images", ossPaths);
        if (update) {
            ProjectNetWork.getInstance().updatePro(projectId, map, new IProListener() {
                @Override
                public void proList(List<Project> proLists) {

                }

                @Override
                public void onSuccess(String s) {
                    LoadingUtils.dismissLoadingDialog();
                    getView().onFinish();
                    MessageUtils.shortToast("修改成功！");
                }

                @Override
                public void onFailure(String s) {
                    LoadingUtils.dismissLoadingDialog();
                    MessageUtils.shortToast(s);
                }

                @Override
                public void proInfo(Project data) {

                }
            });
        } else {
            String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
            ProjectNetWork.getInstance().createPro(orgId, map, new IProListener() {
                @Override
                public void proList(List<Project> proLists) {

                }

                @Override
                public void onSuccess(String s) {
                    LoadingUtils.dismissLoadingDialog();
                    getView().onFinish();
                    MessageUtils.shortToast("创建成功！");
                }

                @Override
                public void onFailure(String s) {
                    LoadingUtils.dismissLoadingDialog();
                    MessageUtils.shortToast(s);
                }

                @Override
                public void proInfo(Project data) {

                }
            });
        }

    }
}
