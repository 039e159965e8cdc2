/*
 * MVP contract for the project list screen: the presenter loads the list, creates or updates a
 * project with its photos, and loads one project; the view shows results and supplies photo paths.
 */
package com.calroria.pmp.project2.contract;

import com.calroria.pmp.core.project.Project;
import com.calroria.pms_lib.i.framework.IBaseView;

import java.util.List;
import java.util.Map;

public interface Project2Contract {

    interface View extends IBaseView {
        void setupRecyclerView(List<Project> datas);

        void setRefresh(boolean isRefresh);

        List<String> getFilePaths();

        List<String> getProjectImages();

        void onFinish();

        void loadProDetail(Project project);
    }

    interface Presenter {
        void loadProList();

        void createPro(boolean update, String projectId, Map<String, Object> params);

        void loadProDetail(String projectId);
    }
}
