/*
 * Relays each detail request to ProjectNetWork and forwards results to the view. proOverView and
 * proPreserve pass the loaded overview list or month data through. proPreserveYear reports its
 * outcome as a boolean, and proPreserveMonth calls onFinish on success. Each call registers a
 * fresh listener whose unused callbacks stay empty, and the presenter keeps no state between
 * calls.
 */
package com.calroria.pmp.project2.presenter;

import com.calroria.pmp.core.project.ProData;
import com.calroria.pmp.core.project.ProOverView;
import com.calroria.pmp.core.project.Project;
import com.calroria.pmp.core.project.imp.ProjectNetWork;
import com.calroria.pmp.i.project.IProDetailListener;
import com.calroria.pmp.i.project.IProListener;
import com.calroria.pmp.project2.contract.ProjectDetailContract;
import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.utils.MessageUtils;

import java.util.List;
import java.util.Map;

public class ProjectDetailPresenter extends BasePresenter<ProjectDetailContract.View> implements ProjectDetailContract.Presenter {

    /**
     * Nothing loads on start; the view has to request overview and month data itself.
     */
    @Override
    protected void onStart() {

    }

    /**
     * Only the overview callback reaches the view; onSuccess is ignored, so a reply that fires
     * only onSuccess leaves the view unchanged.
     */
    @Override
    public void proOverView(String projectId) {
        ProjectNetWork.getInstance().proOverView(projectId, new IProDetailListener() {
            @Override
            public void proOverView(List<ProOverView> proOverView) {
                getView().proOverView(proOverView);
            }

            @Override
            public void proPreserve(ProData proData) {

            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailure(String msg) {
                // Overview and month load errors are only shown as a toast; the view is not
                // notified.
                MessageUtils.shortToast(msg);
            }
        });
    }

    /**
     * Year and month are passed on as the caller's strings without checking or padding; the loaded
     * data goes to the view's proPreserve.
     */
    @Override
    public void proPreserve(String projectId, String year, String month) {
        ProjectNetWork.getInstance().proPreserve(projectId, year, month, new IProDetailListener() {
            @Override
            public void proOverView(List<ProOverView> proOverView) {

            }

            @Override
            public void proPreserve(ProData proData) {
                getView().proPreserve(proData);
            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailure(String msg) {
                MessageUtils.shortToast(msg);
            }
        });
    }

    /**
     * Both outcomes reach the view as a boolean, true on success and false on failure; the failure
     * message is dropped, not shown.
     */
    @Override
    public void proPreserveYear(String projectId, Map<String, Object> map) {
        ProjectNetWork.getInstance().proPreserveYear(projectId, map, new IProListener() {
            @Override
            public void proList(List<Project> proLists) {

            }

            @Override
            public void onSuccess(String msg) {
                getView().proPreserveYear(true);
            }

            @Override
            public void onFailure(String msg) {
                getView().proPreserveYear(false);
            }

            @Override
            public void proInfo(Project data) {

            }
        });
    }

    /**
     * A successful month save calls the view's onFinish. A failure only shows a toast, so the view
     * hears of success alone.
     */
    @Override
    public void proPreserveMonth(String projectId, Map<String, Object> map) {
        ProjectNetWork.getInstance().proPreserveMonth(projectId, map, new IProListener() {
            @Override
            public void proList(List<Project> proLists) {

            }

            @Override
            public void onSuccess(String msg) {
                getView().onFinish();
            }

            @Override
            public void onFailure(String msg) {
                MessageUtils.shortToast(msg);
            }

            @Override
            public void proInfo(Project data) {

            }
        });
    }
}
