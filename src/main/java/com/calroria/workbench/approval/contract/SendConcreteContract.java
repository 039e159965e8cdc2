package com.calroria.workbench.approval.contract;

import com.calroria.pms_lib.i.framework.IBaseView;
import com.calroria.workbench.core.approval.SendConcreteForm;

import java.util.List;

public interface SendConcreteContract {
    interface View extends IBaseView {
        String getApprovalId();

        String getOrderId();

        int getType();

        void setupView(SendConcreteForm form);

        /** The saved driver names for the popup. */
        void setupDriverView(List<String> drivers);

        /** The form as filled in (without order id and photos). */
        SendConcreteForm getFormContent();

        /** Every photo shown: server paths of the form's photos, then local paths of new ones. */
        List<String> getPhotoPaths();

        /** The form's photos already on the server (may be null). */
        List<String> getUploadPaths();

        /** Closes the screen with result 119. */
        void forBack();
    }

    interface Presenter {
        void sendConcreteForm();

        void deleteDriver(String name);
    }
}
