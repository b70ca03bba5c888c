/*
 * Handles one page of the bill list reply. Page 1 replaces the list and builds the adapter, while
 * later pages append to the list. Error replies stop at AppUtils.isResponseError, and network
 * failures are only logged.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.bean.Balance;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.view.adapter.BalanceAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills RoyaltyActivity's bill list one page at a time. totalPages receives totalPage and bounds
 * paging in BillListScrollListener.
 */
class GetBillListCallback extends JsonHttpResponseHandler {

    final RoyaltyActivity activity;
    final JsonParser parser;

    GetBillListCallback(RoyaltyActivity activity, JsonParser parser) {
        this.activity = activity;
        this.parser = parser;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {//成功时调用
        Log.e("eeeeeeeeeeee", "getBillList onSuccess--jsonObject:" + jsonObject);
        if (AppUtils.isResponseError(activity, jsonObject, null)) {
            return;
        } else {
            try {
                // totalPages is stored first, so it is updated even when dataCollection is missing
                // and the catch below swallows the error.
                activity.totalPages = jsonObject.getInt("totalPage");
                String data = jsonObject.getString("dataCollection");
                // On page 2 or later, the parsed items are appended to balances and the same list
                // is handed back to the existing adapter.
                if (activity.page > 1) {
                    List<Balance> balanceList = parser.parseBalances(data);
                    activity.balances.addAll(balanceList);
                    activity.adapter.setBalances(activity.balances);
                } else {
                    // Page 1 discards any earlier list. A null or empty result shows totalText
                    // instead of the list.
                    activity.balances = parser.parseBalances(data);
                    if (activity.balances == null || activity.balances.size() == 0) {
                        activity.totalText.setVisibility(View.VISIBLE);
                    } else {
                        activity.recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is created only here, on page 1 when there are items.
                        activity.adapter = new BalanceAdapter(activity, activity.balances);
                        activity.recyclerView.setAdapter(activity.adapter);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {//错误时调用
        // No message reaches the user, and page keeps the value BillListScrollListener set.
        Log.e("eeeeeeeeeeee", "getBillList onFailure--throwable:" + throwable);
    }

    @Override
    public void onFinish() {
    }
}
