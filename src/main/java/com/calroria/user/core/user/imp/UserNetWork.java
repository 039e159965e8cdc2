/*
 * Lazily creates one instance that turns each user operation into a call on an IUserNetApi proxy.
 * It passes the observable, the listener's two callbacks and a shared CompositeDisposable to
 * NetRequest.send. Write calls wrap their fields in a map that Gson sends as a JSON object.
 * dispose() cancels every pending request at once.
 */
package com.calroria.user.core.user.imp;

import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.network.NetRequest;
import com.calroria.pms_lib.network.RetrofitCreator;
import com.calroria.user.core.login.LoginResult;
import com.calroria.user.core.login.User;
import com.calroria.user.i.user.ILoginListener;
import com.calroria.user.i.user.IMemberListListener;
import com.calroria.user.i.user.IOrganizationListener;
import com.calroria.user.i.user.IUserInfoListener;
import com.calroria.user.i.user.IUserNetApi;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Singleton for the user requests. Callbacks arrive on the main thread; each request gives its
 * listener exactly one of success or onFailure.
 */
public class UserNetWork {
    /**
     * volatile lets double-checked locking publish a fully built instance to other threads.
     */
    private static volatile UserNetWork instance;
    /**
     * Shared by every caller of the singleton, so dispose() also cancels requests started by other
     * callers.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final IUserNetApi api;

    public static UserNetWork getInstance() {
        if (null == instance) {
            synchronized (UserNetWork.class) {
                if (null == instance) {
                    instance = new UserNetWork();
                }
            }
        }
        return instance;
    }

    private UserNetWork() {
        // Reuses the Retrofit client from RetrofitCreator with the application context, which must
        // exist before the first getInstance().
        api = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext()).create(IUserNetApi.class);
    }

    public void login(String username, String password, ILoginListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("username", username);
        body.put("password", password);
        // The method references bind the listener at this point, so a null listener throws here
        // before any request is sent.
        NetRequest.send(compositeDisposable, api.login(body), listener::onLoginSuccess, listener::onFailure);
    }

    public void loadUserDetails(String orgId, String userId, IUserInfoListener listener) {
        // orgId and userId fill the path segments of the URL.
        NetRequest.send(compositeDisposable, api.getUserDetails(orgId, userId), listener::onUserInfo, listener::onFailure);
    }

    public void loadMembers(String orgId, IMemberListListener listener) {
        NetRequest.send(compositeDisposable, api.getMembers(orgId), listener::onMembers, listener::onFailure);
    }

    /** The signed-in user's organisations and home organisation. */
    public void loadOrganization(IOrganizationListener listener) {
        NetRequest.send(compositeDisposable, api.getOrganization(), listener::onOrganization, listener::onFailure);
    }

    /** Sets the signed-in user's nickname; answers the updated user. */
    public void updateNickName(String nickname, IUserInfoListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("nickname", nickname);
        NetRequest.send(compositeDisposable, api.updateNickName(body), listener::onUserInfo, listener::onFailure);
    }

    /** Sets the signed-in user's avatar URL; answers the updated user. */
    public void updateAvatar(String avatar, IUserInfoListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("avatar", avatar);
        NetRequest.send(compositeDisposable, api.updateAvatar(body), listener::onUserInfo, listener::onFailure);
    }

    public void dispose() {
        // clear() rather than dispose() keeps the container usable, so later requests still work.
        compositeDisposable.clear();
    }
}
