/*
 * Requests the statistics table for the view's structure, statistics type and selected month. It
 * does this once on start and again whenever loadStatInfo is called. It hands the headers to
 * setupTitle before passing the full data to setupRecyclverView.
 */
package com.calroria.pmp.stat.presenter;

import com.calroria.pmp.core.stat.Stat;
import com.calroria.pmp.core.structure.imp.StructureNetWork;
import com.calroria.pmp.i.structure.IStatListener;
import com.calroria.pmp.stat.contract.StatContract;
import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.utils.MessageUtils;

/**
 * Loads a structure's statistics for the selected month and hands the headers and rows to the
 * view; a failure is toasted.
 */
public class StatPresenter extends BasePresenter<StatContract.View> implements StatContract.Presenter {

    @Override
    protected void onStart() {
        loadStatInfo();
    }

    @Override
    public void loadStatInfo() {
        // The view is read when the request is built, so a later change of month only takes effect
        // on the next loadStatInfo call.
        StatContract.View view = getView();
        StructureNetWork.getInstance().loadStat(view.getStructureId(), view.getStatType(), view.getSelectedTime(), new IStatListener() {
            @Override
            public void onLoadStat(Stat stat) {
                if (isViewAttached()) {
                    getView().setupTitle(stat.getHeader());
                    getView().setupRecyclverView(stat);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                MessageUtils.shortToast(errMsg);
            }
        });
    }
}
