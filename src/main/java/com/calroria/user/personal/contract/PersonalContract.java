package com.calroria.user.personal.contract;

import com.calroria.pms_lib.i.framework.IBaseView;
import com.calroria.user.core.login.User;
import com.calroria.user.core.org.Organization;

/**
 * The personal page: the user and the home organisation it shows, and the nickname and avatar
 * it changes.
 */
public interface PersonalContract {
    interface Presenter {
        void updateNickName(String nickName);

        void updateAvatar(String localPath);
    }

    interface View extends IBaseView {
        void setupUser(User user);

        void setupCompany(Organization org);
    }
}
