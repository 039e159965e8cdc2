/*
 * Callback that receives the organisation's notices, or an error message when loading fails.
 */
package com.calroria.workbench.i.notice;

import com.calroria.workbench.core.notice.Notice;

import java.util.List;

public interface INoticeListListener {
    void onNoticeList(List<Notice> notices);

    void onFailure(String error);
}
