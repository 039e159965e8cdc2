/*
 * Declares the two sides of the project screen: the presenter fills the top area and loads the
 * structure list, while the view takes user details, shows the groups, exposes its
 * SwipeRefreshLayout and opens structure screens.
 */
package com.calroria.pmp.project.contract;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calroria.pmp.core.structure.StructureGroup;
import com.calroria.pms_lib.i.framework.IBaseView;

import java.util.List;

public interface ProjectContract {

    interface Presenter {

        void setupTopView();

        void loadStructureList();
    }

    interface View extends IBaseView {

        void setupTopView(String nickName, String imgUrl, String orgName);

        void setupRecyclerView(List<StructureGroup> dataArray);

        SwipeRefreshLayout getRefresh();

        void openStructureView(String projectId, String structureId);

        void openStructureViewView(String structureId);
    }
}
