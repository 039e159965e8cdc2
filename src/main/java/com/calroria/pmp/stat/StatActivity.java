/*
 * Hosts one StatFragment for the structure named by the required "structureId" extra. It passes
 * that id and the "progress" statistics type to the fragment as arguments. Without the extra,
 * handleIntent returns false.
 */
package com.calroria.pmp.stat;

import android.os.Bundle;
import android.view.View;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.pmp.R;

/**
 * A structure's screen (extra "structureId", required): its monthly progress table in a
 * StatFragment.
 */
public class StatActivity extends DefaultActivity {
    /** The statistics type the server computes from the structure's progress counts. */
    static final String KEY_PROGRESS = "progress";
    private String structureId;

    @Override
    protected boolean handleIntent() {
        structureId = getIntent().getStringExtra("structureId");
        return structureId != null;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_stat;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_stat).setOnClickListener(getOnClickListener());
        // After a recreation the fragment manager restores the fragment already in the container.
        // A new fragment is therefore added only when the container is empty; otherwise two tables
        // would be stacked in it.
        if (getSupportFragmentManager().findFragmentById(R.id.container_stat) == null) {
            Bundle args = new Bundle();
            args.putString("structureId", structureId);
            args.putString("key", KEY_PROGRESS);
            StatFragment fragment = new StatFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container_stat, fragment).commit();
        }
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_stat) {
            finish();
        }
    }
}
