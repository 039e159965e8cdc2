/*
 * Loads the home screen's month, year and total values for the user's organisation and passes each
 * result to the view. Each public method reads the org id, starts the matching ProjectNetWork
 * request and supplies an IHomeListener whose one relevant callback forwards HomeData to the view
 * method of the same name. The other period callbacks are empty, so a reply of another kind is
 * ignored. Every failure clears the refresh indicator before the message is reported.
 */
package com.calroria.pmp.home.presenter;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.pmp.core.project.HomeData;
import com.calroria.pmp.core.project.imp.ProjectNetWork;
import com.calroria.pmp.home.contract.HomeContract;
import com.calroria.pmp.i.project.IHomeListener;
import com.calroria.pms_lib.framework.BasePresenter;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

    /**
     * Left empty: nothing is loaded until one of the three value methods is called.
     */
    @Override
    protected void onStart() {

    }

    @Override
    public void monthValue(int month) {
        // The org id is read on every call rather than stored, so a change of the user's
        // organisation applies to the next request.
        String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        ProjectNetWork.getInstance().monthValue(orgId, month, new IHomeListener() {
            @Override
            public void monthValue(HomeData homeData) {
                // Refresh is cleared before the data is delivered, so the view handles the month
                // data with the indicator already off.
                getView().setRefresh(false);
                getView().monthValue(homeData);
            }

            @Override
            public void yearValue(HomeData homeData) {

            }

            @Override
            public void totalValue(HomeData homeData) {

            }

            @Override
            public void onFailure(String message) {
                getView().setRefresh(false);
                getView().onFailure(message);
            }
        });
    }

    @Override
    public void yearValue(int year) {
        String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        // Only the year callback and the failure reach the view here.
        ProjectNetWork.getInstance().yearValue(orgId, year, new IHomeListener() {
            @Override
            public void monthValue(HomeData homeData) {

            }

            @Override
            public void yearValue(HomeData homeData) {
                getView().yearValue(homeData);
            }

            @Override
            public void totalValue(HomeData homeData) {

            }

            @Override
            public void onFailure(String message) {
                getView().setRefresh(false);
                getView().onFailure(message);
            }
        });
    }

    @Override
    public void totalValue() {
        String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        // This request takes no period argument. Only the total callback and the failure reach
        // the view.
        ProjectNetWork.getInstance().totalValue(orgId, new IHomeListener() {
            @Override
            public void monthValue(HomeData homeData) {

            }

            @Override
            public void yearValue(HomeData homeData) {

            }

            @Override
            public void totalValue(HomeData homeData) {
                getView().totalValue(homeData);
            }

            @Override
            public void onFailure(String message) {
                getView().setRefresh(false);
                getView().onFailure(message);
            }
        });
    }
}
