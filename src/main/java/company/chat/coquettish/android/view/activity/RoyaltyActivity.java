/*
 * Shows the user's balance records as a vertical list with dividers, fetched 20 rows at a time
 * from the bill details URL. The page field is shared with BillListScrollListener and
 * GetBillListCallback, which both get this activity. loadBalances always asks for the current
 * page, starting from 1.
 */
package company.chat.coquettish.android.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.bean.Balance;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.widget.ToastHelper;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.net.HttpUtils;
import company.chat.coquettish.android.view.adapter.BalanceAdapter;

import java.util.List;

/**
 * 余额记录
 */
public class RoyaltyActivity extends BaseActivity {

    TextView totalText;
    RecyclerView recyclerView;
    BalanceAdapter adapter;

    List<Balance> balances;
    /**
     * page is the page loadBalances asks for next, starting at 1.
     */
    int page = 1, totalPages;
    RecyclerView.OnScrollListener scrollListener = new BillListScrollListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_royalty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run first, because it assigns the recyclerView that setupListeners
        // attaches the scroll listener to.
        initViews();
        setupListeners();
        loadBalances();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setTitle(R.string.sub_menu_balance);
        totalText = (TextView) findViewById(R.id.tv_balance);
        recyclerView = (RecyclerView) findViewById(R.id.rv_bills);
        // 垂直布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 分隔线
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.dividerColor))
                .sizeResId(R.dimen.divider_size)
                .build());
    }

    /**
     * 滚动监听
     */
    private void setupListeners() {
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 加载余额记录
     */
    final void loadBalances() {
        // With no network nothing is requested, and a page that the scroll raised is taken back.
        if (!networkMonitor.isConnected()) {
            // The page never drops below 1. For example, if scrolling raised page to 3 while
            // offline, it goes back to 2, so the next scroll asks for 3 again.
            if (page > 1) page--;
            ToastHelper.makeToast(this, R.string.network_error).show();
            return;
        }
        RequestParams params = new RequestParams();
        JsonParser jsonParser = new JsonParser(this);
        String json = jsonParser.buildHttpHeadJson(this);  // 拼接请求头部

        params.put("head", json);
        params.put("page", page);
        // Each request asks for a fixed 20 rows.
        params.put("rows", 20);
        AppConfig config = new AppConfig();

        // The same JsonParser is handed to the callback that parses the reply.
        HttpUtils.sendRequest(config.billDetailsUrl, params, new GetBillListCallback(this, jsonParser));
    }

}
