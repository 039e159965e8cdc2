package com.calroria.pmp.stat.contract;

import com.calroria.pmp.core.stat.Stat;
import com.calroria.pmp.core.stat.StatHeader;
import com.calroria.pms_lib.i.framework.IBaseView;

import java.util.List;

/**
 * Contract between a structure's statistics table and its presenter.
 */
public interface StatContract {

    interface Presenter {

        /** Loads the table for the view's structure, type and month. */
        void loadStatInfo();
    }

    interface View extends IBaseView {

        String getStructureId();

        String getStatType();

        /** The month, "yyyy-M". */
        String getSelectedTime();

        void setupTitle(List<StatHeader> headers);

        void setupRecyclverView(Stat data);
    }
}
