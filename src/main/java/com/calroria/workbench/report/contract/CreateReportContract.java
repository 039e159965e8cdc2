/*
 * MVP contract for publishing a report. The presenter reads the text, label, attachments and
 * recipients from the view, and calls onFinish after the report is created.
 */
package com.calroria.workbench.report.contract;

import com.calroria.pms_lib.file.CalroriaFile;
import com.calroria.pms_lib.i.framework.IBaseView;
import com.calroria.user.core.login.User;

import java.util.List;

public interface CreateReportContract {
    interface View extends IBaseView {
        String getInputInfo();

        /** The attachments; ossPath holds each one's local path. */
        List<CalroriaFile> getFilePaths();

        String getLabel();

        List<User> getReportUsers();

        void onFinish();
    }

    interface Presenter {
        void createReport();
    }
}
