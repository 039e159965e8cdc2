/*
 * Member picker. handleIntent fills the `chosen` map from the incoming users, keeping at most one
 * in single mode. initData loads the organisation's members from the server and caches them, or
 * falls back to the member cache. showMembers replaces ticked entries with the loaded member
 * objects and gives the list to MemberAdapter, which reads the same `chosen` map to draw ticks.
 * toggle edits that map and redraws, and confirm returns its values in tick order.
 */
package com.calroria.workbench.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.common.AppImageLoader;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.middleware.weight.AvatarView;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.utils.JsonUtil;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.core.login.User;
import com.calroria.user.core.user.imp.UserNetWork;
import com.calroria.user.i.user.IMemberListListener;
import com.calroria.workbench.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks members of the organisation (started by AppRoute.openChooseUserView). Extras in:
 * "requestCode", "isSingle", "chooseUser" (the users ticked at start, a JSON array or a single
 * JSON object). Confirm answers with result code requestCode, "chooseUser" (JSON array of the
 * ticked users) and "isSingle"; back closes without a result.
 */
public class ChooseUserActivity extends DefaultActivity {
    /** The ticked users by id, in the order they were ticked. */
    private final Map<String, User> chosen = new LinkedHashMap<>();
    /**
     * With no "requestCode" extra, this defaults to RESULT_OK (-1), and that value is also used as
     * the result code.
     */
    private int requestCode;
    private boolean isSingle;
    private MemberAdapter adapter;

    @Override
    protected boolean handleIntent() {
        Intent intent = getIntent();
        requestCode = intent.getIntExtra("requestCode", RESULT_OK);
        isSingle = intent.getBooleanExtra("isSingle", false);
        for (User user : parseUsers(intent.getStringExtra("chooseUser"))) {
            // Null users and users without an id are skipped. In single mode only the first valid
            // incoming user is kept.
            if (user != null && user.getId() != null && (!isSingle || chosen.isEmpty())) {
                chosen.put(user.getId(), user);
            }
        }
        return true;
    }

    private static List<User> parseUsers(String json) {
        List<User> users = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return users;
        }
        try {
            // A leading brace marks a single JSON object; anything else is parsed as an array.
            if (json.trim().startsWith("{")) {
                users.add(JsonUtil.toObj(json, User.class));
            } else {
                users.addAll(JsonUtil.toList(json, User.class));
            }
        } catch (Exception e) {
            // A parse failure is printed and an empty list is returned, so the screen starts with
            // nothing ticked.
            e.printStackTrace();
        }
        return users;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_choose_user;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_choose_user).setOnClickListener(getOnClickListener());
        findViewById(R.id.confirm_choose_user).setOnClickListener(getOnClickListener());
        RecyclerView list = findViewById(R.id.list_choose_user);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same map, so ticks change as soon as the map changes and the list
        // is redrawn.
        adapter = new MemberAdapter(chosen);
        adapter.setOnItemClickListener((context, position, user) -> toggle(user));
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        // Without an organisation id, only cached members are shown and nothing is fetched.
        if (TextUtils.isEmpty(orgId)) {
            showMembers(PreferenceManager.getInstance().getMemberPreferences().getMembers(User.class));
            return;
        }
        UserNetWork.getInstance().loadMembers(orgId, new IMemberListListener() {
            @Override
            public void onMembers(List<User> members) {
                // A null answer is not written to the cache but is still shown.
                if (members != null) {
                    PreferenceManager.getInstance().getMemberPreferences().setMembers(members);
                }
                showMembers(members);
            }

            @Override
            public void onFailure(String message) {
                List<User> cached = PreferenceManager.getInstance().getMemberPreferences().getMembers(User.class);
                // The toast appears only when there is no cache to fall back on; otherwise the
                // cached list is shown quietly.
                if (cached == null) {
                    MessageUtils.shortToast(message);
                }
                showMembers(cached);
            }
        });
    }

    private void showMembers(List<User> members) {
        // The answer can arrive after the screen has closed; it is ignored then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (members != null) {
            for (User member : members) {
                if (member.getId() != null && chosen.containsKey(member.getId())) {
                    // The incoming ticked user is replaced by the loaded member object. Re-putting
                    // an existing key keeps its place in the LinkedHashMap, so tick order is
                    // unchanged. Ticked users missing from the list stay ticked.
                    chosen.put(member.getId(), member);
                }
            }
        }
        adapter.setDisplayEmpty(true);
        adapter.invalidate(members);
    }

    private void toggle(User user) {
        // Members without an id cannot be ticked.
        if (user.getId() == null) {
            return;
        }
        if (chosen.containsKey(user.getId())) {
            chosen.remove(user.getId());
        } else {
            // In single mode, ticking someone new drops the previous tick. Tapping the ticked
            // member unticks it and leaves none.
            if (isSingle) {
                chosen.clear();
            }
            chosen.put(user.getId(), user);
        }
        // The whole list is redrawn, because in single mode another row's tick may have changed
        // too.
        adapter.notifyDataSetChanged();
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_choose_user) {
            finish();
        } else if (v.getId() == R.id.confirm_choose_user) {
            // The map's values are copied in tick order; with nothing ticked, an empty array is
            // sent.
            Intent data = new Intent()
                    .putExtra("chooseUser", JsonUtil.toJson(new ArrayList<>(chosen.values())))
                    .putExtra("isSingle", isSingle);
            // The request code goes back as the result code, which is what TaskAllowAcitivity
            // checks (110 for both).
            setResult(requestCode, data);
            finish();
        }
    }

    /** Member rows: avatar, nickname and a tick for the chosen ones. */
    static class MemberAdapter extends BaseLibAdapter<User, MemberAdapter.Holder> {
        private final Map<String, User> chosen;

        MemberAdapter(Map<String, User> chosen) {
            // The adapter starts without data; rows arrive through invalidate in showMembers.
            super(null);
            this.chosen = chosen;
        }

        @Override
        public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new Holder(inflate(inflater, R.layout.item_choose_user, parent));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position, User user) {
            // The nickname is used, falling back to the username when the nickname is empty.
            String name = TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname();
            AppImageLoader.displayAvatar(user.getAvatar(), name, holder.avatar);
            holder.name.setText(name);
            // A row is ticked when its id is a key of the shared map.
            holder.check.setChecked(user.getId() != null && chosen.containsKey(user.getId()));
        }

        static class Holder extends RecyclerView.ViewHolder {
            final AvatarView avatar;
            final TextView name;
            final CheckBox check;

            Holder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.avatar_choose_user);
                name = itemView.findViewById(R.id.name_choose_user);
                check = itemView.findViewById(R.id.check_choose_user);
            }
        }
    }
}
