/*
 * Declares both sides of the home screen: Presenter methods start the month, year or total value
 * loads, and View methods receive the resulting HomeData, a failure message or the refresh state.
 */
package com.calroria.pmp.home.contract;

import com.calroria.pmp.core.project.HomeData;
import com.calroria.pms_lib.i.framework.IBaseView;

public interface HomeContract {
    interface Presenter {
        void monthValue(int month);

        void yearValue(int year);

        void totalValue();
    }

    interface View extends IBaseView {
        void monthValue(HomeData homeData);

        void yearValue(HomeData homeData);

        void totalValue(HomeData homeData);

        void onFailure(String message);

        void setRefresh(boolean refresh);
    }
}
