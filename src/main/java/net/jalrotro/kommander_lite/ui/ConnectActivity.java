/*
 * List of saved servers, persisted as one JSON array string in private shared preferences.
 * saveServer, called by LoginSuccessAction after a login, rewrites the array; onResume reloads it
 * into servers, which ServerAdapter reads on every bind. Tapping a row opens LoginActivity
 * prefilled with that server's username and IP.
 */
package net.jalrotro.kommander_lite.ui;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.BaseActivity;
import app.remote.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.kommander_lite.R;
import net.jalrotro.kommander_lite.model.KServer;

/**
 * 已保存的服务器列表
 */
public final class ConnectActivity extends BaseActivity {
    private static final String PREFS = "servers";

    public RecyclerView recyclerView;
    public List<KServer> servers = new ArrayList<>();

    /**
     * 保存的服务器，最近登录的在前
     */
    public static List<KServer> loadServers(Context context) {
        // The preferences file and key share one name; an absent entry reads as an empty array, so
        // a fresh install yields an empty list rather than null.
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS, "[]");
        return JsonUtils.GSON.fromJson(json, new TypeToken<List<KServer>>() {
        }.getType());
    }

    /**
     * 同一IP和用户名只保存一条
     */
    public static void saveServer(Context context, KServer server) {
        List<KServer> servers = loadServers(context);
        servers.removeIf(s -> server.getIp().equals(s.getIp()) && server.getUsername().equals(s.getUsername()));
        servers.add(0, server);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate loadServers sees the new list.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(PREFS, JsonUtils.GSON.toJson(servers)).apply();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_connect;
    }

    @Override
    public void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ServerAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so an entry saved by a login started from this screen shows
        // when the user comes back; the adapter reads this field, so replacing the list is enough.
        servers = loadServers(this);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void addConnectServer(String username, String ip) {
        startActivity(new Intent(this, LoginActivity.class).putExtra("username", username).putExtra("ip", ip));
    }

    public final class ServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            KServer server = servers.get(position);
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(server.getServerName());
            ((TextView) holder.itemView.findViewById(R.id.info)).setText(server.getIp() + "  " + server.getUsername() + "  "
                    + DateFormat.format("yyyy-MM-dd HH:mm", server.getLastLoginTime()));
            // The listener captures this row's server; rebinding a recycled view replaces it with
            // the new row's values.
            holder.itemView.setOnClickListener(v -> addConnectServer(server.getUsername(), server.getIp()));
        }

        @Override
        public int getItemCount() {
            return servers.size();
        }
    }
}
