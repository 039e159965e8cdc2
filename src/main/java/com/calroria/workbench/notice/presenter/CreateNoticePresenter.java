/*
 * Runs the create-notice screen: on start it loads the labels of the user's organisation into the
 * view, and commitNotice shows a loading dialog and reads the photo paths. With photos, the upload
 * and the create call are chained through Handler messages, upload first, then COMMIT after the
 * uploaded paths are stored in ossPaths. Without photos, it creates the notice at once. The
 * loading dialog is dismissed when the create call succeeds or fails, or when the upload fails.
 * photoPaths, compressPaths and ossPaths are shared between these steps.
 */
package com.calroria.workbench.notice.presenter;

import android.os.Handler;
import android.os.Message;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.pms_lib.file.FileNetWork;
import com.calroria.pms_lib.file.IPhotoListListener;
import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.utils.EmptyUtils;
import com.calroria.pms_lib.utils.LoadingUtils;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.workbench.core.notice.Notice;
import com.calroria.workbench.core.notice.NoticeLabel;
import com.calroria.workbench.core.notice.imp.NoticeNetWork;
import com.calroria.workbench.i.notice.INoticeLabelListener;
import com.calroria.workbench.i.notice.INoticeListener;
import com.calroria.workbench.notice.contract.CreateNoticeContract;

import java.util.ArrayList;
import java.util.List;

public class CreateNoticePresenter extends BasePresenter<CreateNoticeContract.View> implements CreateNoticeContract.Presenter {
    /**
     * The two message codes handled in handleMessage. They only need to differ from each other.
     */
    private static final int UPLOAD_PHOTO = 1000;
    private static final int COMMIT = 2000;
    /**
     * Taken from the base presenter's getHandler once in the constructor and used for both steps
     * of the commit chain.
     */
    private Handler handler;
    private List<String> photoPaths;
    private List<String> compressPaths;
    private List<String> ossPaths = new ArrayList<>();

    public CreateNoticePresenter() {
        handler = getHandler();
    }

    @Override
    protected void onStart() {
        loadNoticeLabels();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returns true only for the two known codes. Any other message is reported as not handled.
        switch (message.what){
            case UPLOAD_PHOTO:
                uploadPhotoList();
                return true;
            case COMMIT:
                createNewNotice();
                return true;
        }
        return false;
    }

    @Override
    public void loadNoticeLabels() {
        String orgGuId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        NoticeNetWork.getInstance().loadLabelList(orgGuId, new INoticeLabelListener() {
            @Override
            public void onNoticeLabel(List<NoticeLabel> labelList) {
                getView().setupLabel(labelList);
            }

            @Override
            public void onFailure(String error) {
                MessageUtils.shortToast(error);
            }
        });
    }

    @Override
    public void commitNotice() {
        // The dialog is shown before either branch, so every branch must reach a dismiss call.
        LoadingUtils.showLoadingDialog(getView().getContext());
        photoPaths = getView().getPhotoPaths();
        // Calls size() directly, so the view must return a non-null list.
        if (photoPaths.size() > 0){
            handlePhoto();
        }else {
            // Uploads of an earlier, refused commit are not sent once their photos are removed.
            ossPaths.clear();
            createNewNotice();
        }
    }

    private void handlePhoto(){
        if (!EmptyUtils.isEmpty(photoPaths)){
            // A new list holding the same paths, so later changes to the view's list do not alter
            // what gets uploaded.
            compressPaths = new ArrayList<>();
            compressPaths.addAll(photoPaths);
            // Posts the upload step instead of calling it directly, so it runs from the handler's
            // message loop.
            handler.sendEmptyMessage(UPLOAD_PHOTO);
        }else {
            createNewNotice();
        }
    }

    private void createNewNotice() {
        String orgGuId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        Notice notice = new Notice();
        notice.setTitle(getView().getTitleInfo());
        notice.setContent(getView().getInputInfo());
        // Sends an empty string rather than null when no label was chosen.
        if (getView().getLabelInfo() != null && getView().getLabelInfo().length() > 0){
            notice.setLabel(getView().getLabelInfo());
        }else {
            notice.setLabel("");
        }
        // ossPaths holds the paths of this commit's upload, empty when it has no photos.
        notice.setImageList(ossPaths);
        NoticeNetWork.getInstance().createNewNotice(orgGuId, notice, new INoticeListener() {
            @Override
            public void onNoticeSuccess(Notice notice) {
                // On success the view is closed with true before the dialog is dismissed. On
                // failure only a toast is shown, and the screen stays open for another try.
                MessageUtils.shortToast("创建成功！！");
                getView().forBack(true);
                LoadingUtils.dismissLoadingDialog();
            }

            @Override
            public void onFailure(String error) {
                MessageUtils.shortToast(error);
                LoadingUtils.dismissLoadingDialog();
            }
        });
    }


    /**
     * Uploads compressPaths. On success ossPaths is cleared and refilled, so a repeated commit
     * does not add to old paths, and then COMMIT creates the notice. On failure a toast is shown,
     * the dialog is dismissed and no notice is created.
     */
    private void uploadPhotoList() {
        FileNetWork.getInstance().uploadPhotoList(compressPaths, new IPhotoListListener() {
            @Override
            public void onUploadListOk(List<String> paths) {
                ossPaths.clear();
                ossPaths.addAll(paths);
                handler.sendEmptyMessage(COMMIT);
            }

            @Override
            public void onFailure(String error) {
                MessageUtils.shortToast(error);
                LoadingUtils.dismissLoadingDialog();
            }
        });
    }
}
