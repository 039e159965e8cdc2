package com.calroria.workbench.i.notice;

import com.calroria.workbench.core.notice.Notice;

/**
 * Reports the notice a request created or deleted, or an error.
 */
public interface INoticeListener {
    void onNoticeSuccess(Notice notice);

    void onFailure(String error);
}
