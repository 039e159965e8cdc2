/*
 * Shows an editable name taken from the starting intent and returns it to the caller on save.
 */
package com.calroria.user.personal.imp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.user.R;

/**
 * Edits a name: extra "username" prefills the field; save answers result 106 with "username".
 */
public class UserNameActivity extends DefaultActivity {
    private EditText input;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_user_name;
    }

    @Override
    protected void initContent() {
        input = findViewById(R.id.input_user_name);
        // A missing extra leaves the field empty.
        input.setText(getIntent().getStringExtra("username"));
        findViewById(R.id.save_user_name).setOnClickListener(getOnClickListener());
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    /**
     * Every click routed here saves, with no check of which view was clicked, and the trimmed text
     * is returned even when it is empty.
     */
    @Override
    public void onClick(View v) {
        setResult(106, new Intent().putExtra("username", input.getText().toString().trim()));
        // finish() closes the screen right after the result is set, so the caller receives it.
        finish();
    }
}
