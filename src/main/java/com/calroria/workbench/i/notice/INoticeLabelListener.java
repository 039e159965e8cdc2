/*
 * Callback that receives the organisation's notice labels, or an error message on failure.
 */
package com.calroria.workbench.i.notice;

import com.calroria.workbench.core.notice.NoticeLabel;

import java.util.List;

public interface INoticeLabelListener {
    void onNoticeLabel(List<NoticeLabel> labelList);

    void onFailure(String error);
}
