/*
 * Drives the project screen. On start it checks that the view is attached, fills the top area from
 * the stored user preferences, then loads the structure groups for the user's organisation id.
 * Loading switches the refresh indicator on, and both the success and the failure callback post a
 * REFRESH message 500 ms later. handleMessage consumes that message by switching the indicator off
 * and returns false for any other message.
 */
package com.calroria.pmp.project.presenter;

import android.os.Handler;
import android.os.Message;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.pmp.core.structure.StructureGroup;
import com.calroria.pmp.core.structure.imp.StructureNetWork;
import com.calroria.pmp.i.structure.IStructureListListener;
import com.calroria.pmp.project.contract.ProjectContract;
import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.utils.MessageUtils;

import java.util.List;

public class ProjectPresenter extends BasePresenter<ProjectContract.View> implements ProjectContract.Presenter {


    private static final int REFRESH = 10001;

    private Handler handler = getHandler();

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == REFRESH){
            getView().getRefresh().setRefreshing(false);
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        checkViewAttached();
        setupTopView();
        loadStructureList();
    }


    @Override
    public void setupTopView() {

        String orgName = PreferenceManager.getInstance().getUserPreferences().getUserOrgName();
        String nickName = PreferenceManager.getInstance().getUserPreferences().getNickName();
        String userAvatar = PreferenceManager.getInstance().getUserPreferences().getUserAvatar();

       getView().setupTopView(nickName, userAvatar, orgName);

    }

    @Override
    public void loadStructureList() {
        getView().getRefresh().setRefreshing(true);
       final String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
       StructureNetWork.getInstance().loadStructureList(orgId, new IStructureListListener() {
           @Override
           public void onLoadStructureList(List<StructureGroup> dataList) {
               getView().setupRecyclerView(dataList);
               // The 500 ms delay keeps the indicator up for half a second after either callback
               // before handleMessage turns it off.
               handler.sendEmptyMessageDelayed(REFRESH, 500);
           }

           @Override
           public void onFailure(String errMsg) {
               // A failure leaves the current list as it was; only the indicator is stopped and
               // the error text shown.
               handler.sendEmptyMessageDelayed(REFRESH, 500);
               MessageUtils.shortToast(errMsg);
           }
       });
    }




}
