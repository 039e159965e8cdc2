package com.calroria.workbench.task.contract;

import com.calroria.pms_lib.i.framework.IBaseView;
import com.calroria.user.core.login.User;

import java.util.List;

public interface CreateTaskContract {
    interface View extends IBaseView {
        /** Shows the operator; null hides it. */
        void setupOperatorView(User operator);

        /** Local paths of the photos. */
        List<String> getPhotoPaths();

        List<User> getAllowUserList();

        String getDeadline();

        String getOperatorId();

        String getContent();

        /** 0 public, 1 private, 2 the users of getAllowUserList. */
        int getAllowedState();

        void onFinish();
    }

    interface Presenter {
        void commit();

        void saveOperator(String userId);
    }
}
