/*
 * Presents the send-concrete form. The presenter is its own driver and upload listener, so one
 * onFailure handles failed driver loads, uploads and form sends: it closes the loading dialog and
 * shows a toast. Sending shows the dialog and seeds photos with the server paths already on the
 * form. It treats every other shown path as new and uploads those, or skips the upload when there
 * are none. onUploadListOk then adds the uploaded paths and sends the form with the order id, and
 * success closes the screen. onStart doubles as the driver reload after a delete.
 */
package com.calroria.workbench.approval.presenter;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.pms_lib.file.FileNetWork;
import com.calroria.pms_lib.file.IPhotoListListener;
import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.utils.LoadingUtils;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.workbench.approval.contract.SendConcreteContract;
import com.calroria.workbench.core.approval.SendConcreteForm;
import com.calroria.workbench.core.approval.imp.ConcreteNetWork;
import com.calroria.workbench.i.approval.IConcreteListener;
import com.calroria.workbench.i.approval.IDriverListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a concrete delivery form. start() loads the saved driver names; deleteDriver removes one on
 * the server and reloads them; sendConcreteForm uploads the new photos, sends the form with the
 * kept and the new photo paths, then closes the screen.
 */
public class SendConcretePresenter extends BasePresenter<SendConcreteContract.View>
        implements SendConcreteContract.Presenter, IDriverListener, IPhotoListListener {
    /**
     * Reused across sends: cleared at the start of each send, then holds the kept paths followed
     * by the uploaded ones. The list itself is set on the form.
     */
    private final List<String> photos = new ArrayList<>();

    private static String orgId() {
        return PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
    }

    @Override
    protected void onStart() {
        ConcreteNetWork.getInstance().loadDrivers(orgId(), this);
    }

    @Override
    public void onDrivers(List<String> drivers) {
        if (isViewAttached()) {
            getView().setupDriverView(drivers);
        }
    }

    @Override
    public void onFailure(String message) {
        // Dismissing also happens on failures where no dialog was shown, such as a failed driver
        // load.
        LoadingUtils.dismissLoadingDialog();
        MessageUtils.shortToast(message);
    }

    @Override
    public void deleteDriver(String name) {
        ConcreteNetWork.getInstance().deleteDriver(orgId(), name, new IConcreteListener() {
            @Override
            public void onSuccess() {
                onStart();
            }

            @Override
            public void onFailure(String message) {
                SendConcretePresenter.this.onFailure(message);
                // Drivers are reloaded even when the delete failed, so the popup shows the
                // server's list either way.
                onStart();
            }
        });
    }

    @Override
    public void sendConcreteForm() {
        // Reads the view without an attachment check, so this is only called while the view is
        // attached.
        LoadingUtils.showLoadingDialog(getView().getContext());
        photos.clear();
        if (getView().getUploadPaths() != null) {
            photos.addAll(getView().getUploadPaths());
        }
        // Example: shown [s1, s2, l1] and kept [s1, s2] give fresh [l1]. removeAll drops every
        // copy of a kept path.
        List<String> fresh = new ArrayList<>(getView().getPhotoPaths());
        fresh.removeAll(photos);
        if (fresh.isEmpty()) {
            // With no new photos the upload is skipped and the form is sent at once, through the
            // same path with an empty list.
            onUploadListOk(fresh);
        } else {
            FileNetWork.getInstance().uploadPhotoList(fresh, this);
        }
    }

    /** Sends the form with the kept photos and these newly uploaded ones. */
    @Override
    public void onUploadListOk(List<String> paths) {
        // The form cannot be read without the view, so the send is dropped and only the dialog is
        // closed.
        if (!isViewAttached()) {
            LoadingUtils.dismissLoadingDialog();
            return;
        }
        photos.addAll(paths);
        SendConcreteForm form = getView().getFormContent();
        form.setOrderId(getView().getOrderId());
        form.setFilePathList(photos);
        ConcreteNetWork.getInstance().sendForm(getView().getApprovalId(), getView().getType(), form, new IConcreteListener() {
            @Override
            public void onSuccess() {
                LoadingUtils.dismissLoadingDialog();
                MessageUtils.shortToast("提交成功");
                if (isViewAttached()) {
                    getView().forBack();
                }
            }

            @Override
            public void onFailure(String message) {
                SendConcretePresenter.this.onFailure(message);
            }
        });
    }
}
