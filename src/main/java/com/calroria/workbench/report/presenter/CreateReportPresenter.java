/*
 * Runs as a chain of callbacks on itself. createReport snapshots the view's attachments and starts
 * the upload; onUploadListOk builds the request body; onReportCreated or onFailure ends the flow.
 * The loading dialog opened in createReport is closed at each end point. The files field links the
 * steps, matching uploaded URLs back to file names by index, so the upload must return URLs in the
 * order the paths were sent.
 */
package com.calroria.workbench.report.presenter;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.pms_lib.file.CalroriaFile;
import com.calroria.pms_lib.file.FileNetWork;
import com.calroria.pms_lib.file.IPhotoListListener;
import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.utils.LoadingUtils;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.core.login.User;
import com.calroria.workbench.core.report.imp.ReportNetWork;
import com.calroria.workbench.i.report.IReportListener;
import com.calroria.workbench.report.contract.CreateReportContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes a report: uploads the attachments (local paths in ossPath), creates the report with
 * the text, label and recipients, caches the recipients for the next report and closes the screen.
 */
public class CreateReportPresenter extends BasePresenter<CreateReportContract.View>
        implements CreateReportContract.Presenter, IPhotoListListener, IReportListener {
    /**
     * Snapshot of the attachments taken in createReport. Its order lines up with the URLs that the
     * upload returns.
     */
    private List<CalroriaFile> files;

    @Override
    protected void onStart() {
    }

    @Override
    public void createReport() {
        LoadingUtils.showLoadingDialog(getView().getContext());
        // Copied so that later edits in the view cannot shift the index match in onUploadListOk.
        files = new ArrayList<>(getView().getFilePaths());
        List<String> paths = new ArrayList<>();
        for (CalroriaFile file : files) {
            paths.add(file.getOssPath());
        }
        // With no attachments the upload is skipped, and the report goes out straight away with an
        // empty fileList.
        if (paths.isEmpty()) {
            onUploadListOk(paths);
        } else {
            FileNetWork.getInstance().uploadPhotoList(paths, this);
        }
    }

    /** Creates the report once the attachments are on the server, at these paths. */
    @Override
    public void onUploadListOk(List<String> urls) {
        // If the screen went away during the upload, only the loading dialog is closed and no
        // report is sent.
        if (!isViewAttached()) {
            LoadingUtils.dismissLoadingDialog();
            return;
        }
        List<Map<String, String>> uploaded = new ArrayList<>();
        // Pairs by index: urls[i] is the server path of files[i]. For example, a.pdf and b.png
        // give two entries, each with its name and its returned path.
        for (int i = 0; i < urls.size(); i++) {
            Map<String, String> file = new HashMap<>();
            file.put("name", files.get(i).getName());
            file.put("ossPath", urls.get(i));
            uploaded.add(file);
        }
        List<String> userIds = new ArrayList<>();
        for (User user : getView().getReportUsers()) {
            userIds.add(user.getId());
        }
        // The keys follow the body described on IReportNetApi.createReport.
        Map<String, Object> report = new HashMap<>();
        report.put("content", getView().getInputInfo());
        report.put("label", getView().getLabel());
        report.put("userIds", userIds);
        report.put("fileList", uploaded);
        String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        ReportNetWork.getInstance().createReport(orgId, report, this);
    }

    @Override
    public void onReportCreated() {
        // The dialog is closed and the toast shown even when the view is gone. Saving the
        // recipients and closing the screen both need the view.
        LoadingUtils.dismissLoadingDialog();
        MessageUtils.shortToast("发布成功");
        if (isViewAttached()) {
            PreferenceManager.getInstance().getReportPrefersences().setReportUsers(getView().getReportUsers());
            getView().onFinish();
        }
    }

    @Override
    public void onFailure(String message) {
        // Ends the flow with no retry; files stays set until the next createReport replaces it.
        LoadingUtils.dismissLoadingDialog();
        MessageUtils.shortToast(message);
    }
}
