/*
 * Shows a full-screen splash whose image fades in over two seconds, then routes the user once the
 * fade ends. A logged-in session goes straight to the main screen. Without one, a first launch
 * shows the agreement dialog at 90% of the display width, and later launches go to login. The
 * activity finishes itself after starting the main or login screen, so Back does not return to the
 * splash. The base activity's hooks supply the layout, the status bar style and the presenter.
 */
package com.calroria.pmp.splash;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.contract.DefaultContract;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.middleware.router.AppRoute;
import com.calroria.pmp.R;
import com.calroria.pmp.framework.MainActivity;
import com.calroria.pms_lib.i.permission.PermissionCallBack;
import com.calroria.pms_lib.immersionBar.ImmersionBar;
import com.calroria.pms_lib.permission.CalroriaPermission;
import com.calroria.pms_lib.session.CookieProvider;
import com.calroria.user.login.LoginActivity;

public class SplashActivity extends DefaultActivity implements DefaultContract.View {

    private LinearLayout welcomeLay;
    private ImageView welcomeImage;
    private AlphaAnimation alphaAnimation;
    /**
     * Permission helper; it stays null until requestPermission builds it, and
     * onRequestPermissionsResult forwards results only while it is set.
     */
    private CalroriaPermission mCalroriaPermission;
    /**
     * Request code given to the permission helper so it can match the system's result to this
     * request.
     */
    private final static int PERMISSION_CODE = 100;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isStatusBarLight() {
        return false;
    }

    @Override
    protected void initContent() {
        // The views must be found first because initAnimation starts the fade on welcomeImage
        // right away.
        this.welcomeLay = this.findViewById(R.id.welcome_lay);
        this.welcomeImage = this.findViewById(R.id.welcome_image);
        this.initAnimation();
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    private void initAnimation() {
        // Alpha goes from 0.3 to 1.0 over 2000 ms, so the image starts dim rather than hidden.
        alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(2000l);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Routing waits for the fade to finish, so the splash stays up for the whole fade
                // before any screen change.
                openMainView();
                // Called after openMainView so the fade-in and fade-out apply to the activity it
                // just started.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        if (alphaAnimation != null) {
            this.welcomeImage.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void doFullScreen() {
        ImmersionBar.with(this).fullScreen(true).init();
    }

    private void openMainView() {
        // Login state is checked before the first-launch flag, so a logged-in user does not see
        // the agreement dialog.
        if (CookieProvider.getInstance().isLogin()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else{
            // The first-launch flag is cleared only by the dialog's accept button, so declining
            // keeps the dialog coming back on later launches without a session.
            if (PreferenceManager.getInstance().getAppPreferences().getFirstOpenApp()) {
                SplashDialog splashDialog = new SplashDialog(this.getContext(),this);
                splashDialog.show();

                // The width is set after show(), which has already run the dialog's onCreate. For
                // example, a 1080 px wide display gives (int)(1080 * 0.9) = 972 px.
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp= splashDialog.getWindow().getAttributes();
                lp.width = (int)(display.getWidth() * 0.9);
                splashDialog.getWindow().setAttributes(lp);
            } else {
                openLoginView();
            }
        }
    }

    private void openLoginView() {
        // Finishing removes the splash from the back stack, so Back from login does not return
        // here.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void showDialog(View anchorView) {
        PopupWindow popupWindow = new PopupWindow(this.getActivity());
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(this, R.layout.dialog_main, null);
        TextView url1 = view.findViewById(R.id.url_1);
        url1.setOnClickListener(v -> {
            AppRoute.openContractView(this.getActivity());
        });

        TextView url2 = view.findViewById(R.id.url_2);
        url2.setOnClickListener(v -> {
            AppRoute.openContractView(this.getActivity());
        });

        TextView btn1 = view.findViewById(R.id.btn1);
        btn1.setOnClickListener(v -> {
            popupWindow.dismiss();
            this.finish();
        });

        TextView btn2 = view.findViewById(R.id.btn2);
        btn2.setOnClickListener(v -> {
            popupWindow.dismiss();
            PreferenceManager.getInstance().getAppPreferences().setFirstOpenApp(false);
            this.openLoginView();
        });
        popupWindow.setContentView(view);

        // Control PopupWindow touchable
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.CENTER);
    }

    private void requestPermission() {
        mCalroriaPermission = CalroriaPermission.with(this)
                .addPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermissionCode(PERMISSION_CODE)
                .requestGrant(new PermissionCallBack() {
                    @Override
                    public void granted() {
                        openMainView();
                    }

                    @Override
                    public void grantSuccess() {
                        //已经授予权限，进入app主页
                        openMainView();
                    }

                    @Override
                    public void grantFail(String deniedPermission) {
                        openMainView();
                    }
                }).build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCalroriaPermission != null) {
            mCalroriaPermission.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
    }

}
