/*
 * Lists the quantity records of one model. open() puts the model id into the intent and
 * handleIntent reads it back. The presenter later asks for the id through getModelId to load the
 * records, and setupQuantities then fills the list. The adapter starts with no data, so the list
 * stays empty until that reply arrives.
 */
package com.calroria.pmp.stat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.BaseActivity;
import com.calroria.pmp.R;
import com.calroria.pmp.core.model.Quantity;
import com.calroria.pmp.stat.adapter.QuantityStatAdapter;
import com.calroria.pmp.stat.contract.QuantityStatContract;
import com.calroria.pmp.stat.presenter.QuantityStatPresenter;
import com.calroria.pms_lib.common.CalroriaLinearLayoutManager;

import java.util.List;

/**
 * The quantities of one model (extra "modelId"): code, name, completed quantity and output.
 */
public class QuantityStatActivity extends BaseActivity<QuantityStatPresenter, QuantityStatContract.View> implements QuantityStatContract.View {
    private String modelId;
    private QuantityStatAdapter adapter;

    public static void open(Context context, String modelId) {
        context.startActivity(new Intent(context, QuantityStatActivity.class).putExtra("modelId", modelId));
    }

    @Override
    protected boolean handleIntent() {
        modelId = getIntent().getStringExtra("modelId");
        // Returns false when the extra is absent, which tells the base class that the screen
        // cannot be built.
        return modelId != null;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_quantity_stat;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_quantity_stat).setOnClickListener(getOnClickListener());
        RecyclerView list = findViewById(R.id.list_quantity_stat);
        list.setLayoutManager(new CalroriaLinearLayoutManager(this));
        // The adapter starts without data, and the empty-row display is switched on only in
        // setupQuantities, so the placeholder cannot appear before the first reply.
        adapter = new QuantityStatAdapter(null);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getPresenter().start();
    }

    @Override
    public QuantityStatPresenter onCreatePresenter() {
        return new QuantityStatPresenter();
    }

    @Override
    public String getModelId() {
        return modelId;
    }

    @Override
    public void setupQuantities(List<Quantity> quantities) {
        // This is set before invalidate so that the redraw invalidate triggers already shows the
        // empty row when the list comes back with no items.
        adapter.setDisplayEmpty(true);
        adapter.invalidate(quantities);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_quantity_stat) {
            finish();
        }
    }
}
