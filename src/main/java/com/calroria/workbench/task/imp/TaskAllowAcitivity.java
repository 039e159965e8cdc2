/*
 * Lets the user choose who may see a task: public, private, or a set of chosen users shown as a
 * horizontal avatar strip. The strip is visible only while the chosen option is checked.
 * initContent wires the buttons and the strip, and initData loads the incoming users before
 * checking the incoming state. Tapping the chosen option or any avatar opens the member chooser,
 * and the answer it sends back replaces the whole list. Confirm refuses the chosen option with no
 * users; otherwise it returns the state, plus the users when chosen.
 */
package com.calroria.workbench.task.imp;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.middleware.router.AppRoute;
import com.calroria.pms_lib.common.CalroriaLinearLayoutManager;
import com.calroria.pms_lib.utils.JsonUtil;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.core.login.User;
import com.calroria.workbench.R;
import com.calroria.workbench.user.adapter.AllowUserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Who may see a task: public (0), private (1) or chosen users (2, picked with the member chooser).
 * Extras in: "allowState" and "chooseList" (JSON array of User, or null). Confirm answers result
 * code 112 with "allowState" and, for 2, "chooseUser" (JSON array of User).
 */
public class TaskAllowAcitivity extends DefaultActivity {
    /**
     * Request code for the member chooser. onActivityResult accepts an answer only when both the
     * request code and the result code equal this value.
     */
    private static final int CHOOSE_USER = 110;
    /**
     * Indexed by allow state: 0, 1 and 2 map to the three radio ids. getAllowState does the
     * reverse mapping.
     */
    private static final int[] STATE_IDS = {R.id.public_task_allow, R.id.private_task_allow, R.id.chosen_task_allow};
    /**
     * The adapter is built on this same list object, and setUsers refills it in place rather than
     * replacing it.
     */
    private final List<User> users = new ArrayList<>();
    private RadioGroup group;
    private RecyclerView userView;
    private AllowUserAdapter adapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.app_activity_task_allow;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_task_allow).setOnClickListener(getOnClickListener());
        findViewById(R.id.confirm_task_allow).setOnClickListener(getOnClickListener());
        findViewById(R.id.chosen_task_allow).setOnClickListener(getOnClickListener());
        group = findViewById(R.id.group_task_allow);
        userView = findViewById(R.id.users_task_allow);
        // Avatars run in one horizontal row that does not reverse.
        userView.setLayoutManager(new CalroriaLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new AllowUserAdapter(users);
        // Tapping any avatar reopens the chooser, just as the chosen option does.
        adapter.setOnItemClickListener((context, position, user) -> openChooseUserView());
        userView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setUsers(getIntent().getStringExtra("chooseList"));
        // The listener is attached before group.check below, so a selection change made by that
        // check also sets the strip's visibility.
        group.setOnCheckedChangeListener((radioGroup, checkedId) ->
                userView.setVisibility(checkedId == R.id.chosen_task_allow ? View.VISIBLE : View.GONE));
        // The incoming state is clamped to 0..2 before indexing: 5 gives 2, -1 gives 0, and a
        // missing extra gives 0, which is public.
        group.check(STATE_IDS[Math.max(0, Math.min(2, getIntent().getIntExtra("allowState", 0)))]);
    }

    private int getAllowState() {
        int checked = group.getCheckedRadioButtonId();
        // When no button is checked (-1), the result falls through to 0.
        return checked == R.id.chosen_task_allow ? 2 : checked == R.id.private_task_allow ? 1 : 0;
    }

    private void setUsers(String json) {
        // The list is cleared first, so a failed parse leaves no users rather than the old ones.
        users.clear();
        try {
            users.addAll(JsonUtil.toList(json, User.class));
        } catch (Exception e) {
            // null or not a list: no users
        }
        // The adapter is refreshed on success and on failure alike.
        adapter.invalidate(users);
    }

    private void openChooseUserView() {
        // The current users go out as a JSON array.
        AppRoute.openChooseUserView(this, CHOOSE_USER, false, JsonUtil.toJson(users));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the chooser closes with back, because it sets no result then; the
        // current users are kept.
        if (requestCode == CHOOSE_USER && resultCode == CHOOSE_USER && data != null) {
            setUsers(data.getStringExtra("chooseUser"));
        }
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_task_allow) {
            finish();
        } else if (v.getId() == R.id.chosen_task_allow) {
            openChooseUserView();
        } else if (v.getId() == R.id.confirm_task_allow) {
            // Chosen with nobody picked: a toast is shown and the screen stays open.
            if (getAllowState() == 2 && users.isEmpty()) {
                MessageUtils.shortToast(getString(R.string.allow_choose_users));
                return;
            }
            // The state is read from the radio group each time; nothing changes it between these
            // reads.
            Intent data = new Intent().putExtra("allowState", getAllowState());
            if (getAllowState() == 2) {
                data.putExtra("chooseUser", JsonUtil.toJson(users));
            }
            // 112 is the result code the caller receives.
            setResult(112, data);
            finish();
        }
    }
}
