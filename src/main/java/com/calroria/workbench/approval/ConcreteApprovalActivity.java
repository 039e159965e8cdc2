/*
 * Lists the concrete orders of the signed-in user's organisation. initContent sets up the list and
 * its OrderAdapter and opens SendConcreteActivity for a tapped order. initData fetches the orders
 * through ConcreteNetWork and passes the whole list to the adapter. onActivityResult calls
 * initData again when the send screen finishes with the matching code, so a sent order's new state
 * shows. Each order's data is carried to the send screen as intent extras, with its form turned
 * into a JSON string.
 */
package com.calroria.workbench.approval;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.common.CalroriaLinearLayoutManager;
import com.calroria.pms_lib.utils.JsonUtil;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.workbench.R;
import com.calroria.workbench.concrete.imp.SendConcreteActivity;
import com.calroria.workbench.core.approval.ConcreteOrder;
import com.calroria.workbench.core.approval.imp.ConcreteNetWork;
import com.calroria.workbench.i.approval.IConcreteOrderListener;

import java.util.List;

/**
 * The organisation's concrete orders with their state. A tap opens SendConcreteActivity with
 * "approvalId", "type" and the order's "form" (JSON); the list reloads when it answers 119.
 */
public class ConcreteApprovalActivity extends DefaultActivity {
    /**
     * Used as both the request code and the expected result code. The send screen must finish with
     * this same value (its forBack) or the list is not reloaded.
     */
    private static final int SEND_CONCRETE = 119;
    /**
     * Created in initContent and filled from initData's callback, so it must exist before the
     * orders arrive.
     */
    private OrderAdapter adapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.app_activity_concrete_approval;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_concrete_approval).setOnClickListener(getOnClickListener());
        RecyclerView list = findViewById(R.id.list_concrete_approval);
        list.setLayoutManager(new CalroriaLinearLayoutManager(this));
        adapter = new OrderAdapter();
        // The listener receives the tapped row's position and the ConcreteOrder at that position.
        adapter.setOnItemClickListener((context, position, order) -> {
            // The extra keys must match what SendConcreteActivity reads. The form travels as a
            // JSON string rather than an object.
            Intent intent = new Intent(this, SendConcreteActivity.class)
                    .putExtra("approvalId", order.getId())
                    .putExtra("type", order.getType())
                    .putExtra("form", JsonUtil.toJson(order.getForm()));
            startActivityForResult(intent, SEND_CONCRETE);
        });
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        ConcreteNetWork.getInstance().loadOrders(orgId, new IConcreteOrderListener() {
            @Override
            public void onOrders(List<ConcreteOrder> orders) {
                // The empty display is switched on only once a response has arrived. Every load
                // passes the full list.
                adapter.setDisplayEmpty(true);
                adapter.invalidate(orders);
            }

            @Override
            public void onFailure(String message) {
                MessageUtils.shortToast(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal SEND_CONCRETE. A cancelled send or any other result leaves the
        // list as it is.
        if (requestCode == SEND_CONCRETE && resultCode == SEND_CONCRETE) {
            initData();
        }
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the back view is wired to this listener in this activity.
        if (v.getId() == R.id.back_concrete_approval) {
            finish();
        }
    }

    /** Order rows: name, code, planned volume and state. */
    static class OrderAdapter extends BaseLibAdapter<ConcreteOrder, OrderAdapter.Holder> {
        OrderAdapter() {
            // Starts with no data; rows come only from invalidate in initData.
            super(null);
        }

        @Override
        public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new Holder(inflate(inflater, R.layout.item_concrete_approval, parent));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position, ConcreteOrder order) {
            holder.name.setText(order.getName());
            holder.code.setText(order.getOrderCode());
            // The float volume is turned into text with String.valueOf, e.g. 12.5f gives "12.5"
            // and 12f gives "12.0", and put into the concrete_plan format string.
            holder.plan.setText(holder.itemView.getContext().getString(R.string.concrete_plan, String.valueOf(order.getPlanVolume())));
            // Only state 1 shows as sent; 0 and any other value show as waiting.
            holder.state.setText(order.getState() == 1 ? R.string.concrete_state_sent : R.string.concrete_state_waiting);
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView code;
            final TextView plan;
            final TextView state;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name_concrete_item);
                code = itemView.findViewById(R.id.code_concrete_item);
                plan = itemView.findViewById(R.id.plan_concrete_item);
                state = itemView.findViewById(R.id.state_concrete_item);
            }
        }
    }
}
