/*
 * Backs the create-task screen. onStart reads the saved operator id from the "calroria_task"
 * preferences and hands the matching cached member, if there is one, to the view. commit shows a
 * loading dialog and uploads the photos; when there are none it skips the upload. onUploadListOk
 * then builds the task map from the view's fields and sends it to TaskNetWork with this presenter
 * as listener. The dialog is dismissed on success, on failure, or when the view has gone.
 */
package com.calroria.workbench.task.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.file.FileNetWork;
import com.calroria.pms_lib.file.IPhotoListListener;
import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.utils.LoadingUtils;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.core.login.User;
import com.calroria.workbench.core.task.imp.TaskNetWork;
import com.calroria.workbench.i.task.ITaskListener;
import com.calroria.workbench.task.contract.CreateTaskContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates a task. start() restores the last operator (its id is saved here, the user comes from
 * the member cache); commit() uploads the photos, then creates the task and closes the screen.
 */
public class CreateTaskPresenter extends BasePresenter<CreateTaskContract.View>
        implements CreateTaskContract.Presenter, IPhotoListListener, ITaskListener {

    /**
     * The preferences are looked up again on every call; saveOperator writes the same key that
     * onStart reads.
     */
    private static SharedPreferences prefs() {
        return ApplicationContext.getInstance().getContext().getSharedPreferences("calroria_task", Context.MODE_PRIVATE);
    }

    @Override
    protected void onStart() {
        String operatorId = prefs().getString("operatorId", null);
        List<User> members = PreferenceManager.getInstance().getMemberPreferences().getMembers(User.class);
        // A missing member cache is treated as an empty list. The loop does not stop at a match,
        // so every member with that id is passed to the view.
        for (User member : members == null ? new ArrayList<User>() : members) {
            // With no saved id, nothing is restored.
            if (operatorId != null && operatorId.equals(member.getId())) {
                getView().setupOperatorView(member);
            }
        }
    }

    @Override
    public void saveOperator(String userId) {
        prefs().edit().putString("operatorId", userId).apply();
    }

    @Override
    public void commit() {
        LoadingUtils.showLoadingDialog(getView().getContext());
        // The view's paths are copied, so the list being uploaded is this presenter's own.
        List<String> photos = new ArrayList<>(getView().getPhotoPaths());
        if (photos.isEmpty()) {
            // No photos: the upload step is skipped and the task is created with an empty
            // imageList.
            onUploadListOk(photos);
        } else {
            FileNetWork.getInstance().uploadPhotoList(photos, this);
        }
    }

    /** Creates the task once the photos are on the server, at these paths. */
    @Override
    public void onUploadListOk(List<String> imageList) {
        // If the view detached during the upload, only the dialog is dropped and no task is
        // created.
        if (!isViewAttached()) {
            LoadingUtils.dismissLoadingDialog();
            return;
        }
        // Only the ids of the allowed users are sent.
        List<String> allowUserIds = new ArrayList<>();
        for (User user : getView().getAllowUserList()) {
            allowUserIds.add(user.getId());
        }
        Map<String, Object> task = new HashMap<>();
        task.put("content", getView().getContent());
        task.put("deadline", getView().getDeadline());
        task.put("operatorId", getView().getOperatorId());
        task.put("allowState", getView().getAllowedState());
        task.put("allowUserIds", allowUserIds);
        task.put("imageList", imageList);
        // The organisation id comes from the stored user preferences, not from the view.
        String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        TaskNetWork.getInstance().createTask(orgId, task, this);
    }

    @Override
    public void onTaskCreated() {
        // The dialog is dismissed before the attach check, so it closes even when there is no view
        // left to finish.
        LoadingUtils.dismissLoadingDialog();
        MessageUtils.shortToast("创建成功");
        if (isViewAttached()) {
            getView().onFinish();
        }
    }

    @Override
    public void onFailure(String message) {
        // Shared failure path for the callbacks delivered to this presenter: it closes the dialog
        // and shows the server's message.
        LoadingUtils.dismissLoadingDialog();
        MessageUtils.shortToast(message);
    }
}
