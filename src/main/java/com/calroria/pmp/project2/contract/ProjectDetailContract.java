package com.calroria.pmp.project2.contract;

import com.calroria.pmp.core.project.ProData;
import com.calroria.pmp.core.project.ProOverView;
import com.calroria.pms_lib.i.framework.IBaseView;

import java.util.List;
import java.util.Map;

/**
 * MVP contract for a project's detail screen: overview, data for a year and month, and saving
 * yearly and monthly figures.
 */
public interface ProjectDetailContract {

    interface View extends IBaseView {
        void proOverView(List<ProOverView> proOverView);

        void proPreserve(ProData data);

        /**
         * true when the yearly save succeeded, false when it failed.
         */
        void proPreserveYear(boolean state);

        void onFinish();
    }

    interface Presenter {

        void proOverView(String projectId);

        void proPreserve(String projectId, String year, String month);

        void proPreserveYear(String projectId, Map<String, Object> map);

        void proPreserveMonth(String projectId, Map<String, Object> map);
    }

}
