/*
 * Shows the user's notifications in a vertical RecyclerView with dividers and loads them one page
 * at a time. onCreate finds the views, attaches NotifScrollListener, then requests the first page.
 * loadNotifications posts the header JSON, page and a row count to messageRecordUrl, and
 * NotifListCallback gets the reply with the parser; page, totalPages, notifs and notifAdapter are
 * fields those helpers reach through this activity.
 */
package company.chat.coquettish.android.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.bean.Notif;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.net.HttpUtils;
import company.chat.coquettish.android.view.adapter.NotifAdapter;
import company.chat.coquettish.android.widget.ToastHelper;

import java.util.List;

/**
 * Shows the notification list of the user
 */
public class NotifActivity extends BaseActivity
{
    TextView emptyText;

    RecyclerView notifList;

    /**
     * One-based page number; the first request asks for page 1.
     */
    int page = 1;

    int totalPages;

    NotifAdapter notifAdapter;

    List<Notif> notifs;

    RecyclerView.OnScrollListener scrollListener = new NotifScrollListener(this);

    /**
     * Without a connection, a toast is shown and a page that the scroll raised is taken back, so
     * the next scroll asks for it again.
     */
    final void loadNotifications()
    {
        if (!networkMonitor.isConnected())
        {
            // The guard stops page from dropping below 1.
            if (page > 1) page--;
            ToastHelper.makeToast(this, R.string.connect_prompt).show();
        } else
        {
            RequestParams params = new RequestParams();

            JsonParser parser = new JsonParser(this);
            String head = parser.buildHttpHeadJson(this);

            params.put("head", head);
            params.put("page", page);
            // Each request asks for 20 rows.
            params.put("rows", 20);

            HttpUtils.sendRequest(new AppConfig().messageRecordUrl, params, new NotifListCallback(this, parser));
        }
    }

    private void initViews()
    {

        setTitle(R.string.notif_center);
        emptyText = (TextView) findViewById(R.id.empty_text);
        notifList = (RecyclerView) findViewById(R.id.notif_list);

        // settings for the notification list
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        notifList.setLayoutManager(layoutManager);
        // Dividers use the line_grey color at divider_height thickness.
        notifList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.line_grey)).sizeResId(R.dimen.divider_height).build());
    }

    private void setupListeners()
    {
        notifList.addOnScrollListener(scrollListener);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_notif_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The views must exist before the scroll listener is attached and the first page is
        // loaded.
        super.onCreate(savedInstanceState);

        // find and set up the views
        initViews();

        // attach the scroll listener
        setupListeners();

        // initialize views data
        loadNotifications();
    }
}
