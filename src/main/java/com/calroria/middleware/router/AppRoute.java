package com.calroria.middleware.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calroria.pms_lib.context.ApplicationContext;

/**
 * Opens screens of the other modules by class name, so that this module needs none of them.
 */
public class AppRoute {
    static final String CONTRACT_VIEW = "com.calroria.middleware.activity.ContractActivity";
    static final String SETTING_VIEW = "com.calroria.pmp.setting.SettingActivity";
    static final String MAIN_VIEW = "com.calroria.pmp.framework.MainActivity";
    static final String CHOOSE_USER_VIEW = "com.calroria.workbench.user.ChooseUserActivity";

    private static Intent intent(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

    /** The main screen, after sign-in. */
    public static void openMainView(Context context) {
        context.startActivity(intent(context, MAIN_VIEW));
    }

    /** The user agreement and privacy policy. */
    public static void openContractView(Context context) {
        context.startActivity(intent(context, CONTRACT_VIEW));
    }

    /** The settings screen, started from the application context. */
    public static void openSettingView() {
        Context context = ApplicationContext.getInstance().getContext();
        context.startActivity(intent(context, SETTING_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The member chooser. It answers with result code requestCode, "chooseUser" (JSON list of the
     * chosen users) and "isSingle".
     */
    public static void openChooseUserView(Activity activity, int requestCode, boolean isSingle, String chosenJson) {
        Intent intent = intent(activity, CHOOSE_USER_VIEW)
                .putExtra("requestCode", requestCode)
                .putExtra("isSingle", isSingle)
                .putExtra("chooseUser", chosenJson);
        activity.startActivityForResult(intent, requestCode);
    }
}
