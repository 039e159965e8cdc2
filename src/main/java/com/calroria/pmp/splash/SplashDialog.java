/*
 * Agreement dialog shown over the splash activity on first launch. Both link texts open the
 * contract view. The decline button closes the dialog and finishes the host activity. The accept
 * button clears the first-launch flag, opens login and finishes the host.
 */
package com.calroria.pmp.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.router.AppRoute;
import com.calroria.pmp.R;
import com.calroria.user.login.LoginActivity;

public class SplashDialog extends Dialog {
    /**
     * Host activity; both buttons finish it, and login is started from it.
     */
    private AppCompatActivity activity;
    /**
     * Context used to open the contract view from the two link texts.
     */
    private Context context;
    public SplashDialog(Context context, final AppCompatActivity activity) {
        super(context);
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main);

        Window window = this.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Centres the dialog; the host sets its width after calling show().
        attr.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(R.color.transparent_background);
        // Taps outside the dialog do not dismiss it, so the user has to choose one of the buttons.
        setCanceledOnTouchOutside(false);
        initView();

        TextView url1 = findViewById(R.id.url_1);
        url1.setOnClickListener(v -> {
            AppRoute.openContractView(this.context);
        });

        TextView url2 = findViewById(R.id.url_2);
        url2.setOnClickListener(v -> {
            AppRoute.openContractView(this.context);
        });

        TextView btn1 = findViewById(R.id.btn1);
        btn1.setOnClickListener(v -> {
            this.dismiss();
            this.activity.finish();
        });

        TextView btn2 = findViewById(R.id.btn2);
        btn2.setOnClickListener(v -> {
            // The flag is cleared before navigating, so the next launch without a session goes
            // straight to login.
            PreferenceManager.getInstance().getAppPreferences().setFirstOpenApp(false);
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            activity.finish();
            this.dismiss();
        });
    }

    private void initView(){
    }
}
