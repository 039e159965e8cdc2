package com.calroria.workbench.notice.contract;

import androidx.annotation.Nullable;

import com.calroria.pms_lib.i.framework.IBaseView;
import com.calroria.workbench.core.notice.NoticeLabel;

import java.util.List;

/**
 * MVP contract for composing a notice.
 */
public interface CreateNoticeContract {

    interface View extends IBaseView {
        void setupLabel(List<NoticeLabel> labels);

        @Nullable
        List<String> getPhotoPaths();

        String getTitleInfo();

        String getInputInfo();

        String getLabelInfo();

        /**
         * Finishes with result 111; changeNotice tells whether a notice was created.
         */
        void forBack(boolean changeNotice);
    }

    interface Presenter {
        void loadNoticeLabels();

        void commitNotice();
    }
}
