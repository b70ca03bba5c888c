/*
 * Fills NotifActivity's notification list from one page of server results. The activity's page
 * decides the mode: page 1 replaces the list and sets up the adapter, and any later page appends
 * to the existing list and refreshes the adapter. The totalPage value from each reply updates
 * activity.totalPages, which NotifScrollListener checks before loading more.
 */
package company.chat.coquettish.android.view.activity;

import android.util.Log;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import company.chat.coquettish.android.bean.Notif;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.view.adapter.NotifAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class NotifListCallback extends JsonHttpResponseHandler {

    private final NotifActivity activity;
    private final JsonParser parser;

    NotifListCallback(NotifActivity activity, JsonParser parser) {
        this.activity = activity;
        this.parser = parser;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "getBillList onSuccess--jsonObject:" + jsonObject);
        if (!AppUtils.isResponseError(activity, jsonObject, null)) {
            try {
                // This is read first, so the page bound is updated even if the data part then
                // fails to parse.
                activity.totalPages = jsonObject.getInt("totalPage");
                String dataCollection = jsonObject.getString("dataCollection");
                // Appending relies on the notifAdapter built for the first page. Later pages only
                // add rows to the same list.
                if (activity.page > 1) {
                    List<Notif> list = parser.parseNotifs(dataCollection);
                    activity.notifs.addAll(list);
                    activity.notifAdapter.setNotifs(activity.notifs);
                } else {
                    activity.notifs = parser.parseNotifs(dataCollection);
                    // An empty first page shows emptyText and creates no adapter.
                    if (activity.notifs == null || activity.notifs.size() == 0) {
                        activity.emptyText.setVisibility(View.VISIBLE);
                    } else {
                        activity.notifList.setVisibility(View.VISIBLE);
                        activity.notifAdapter = new NotifAdapter(activity, activity.notifs);
                        activity.notifList.setAdapter(activity.notifAdapter);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Failures are only logged, and no message reaches the user.
        Log.e("eeeeeeeeeeee", "getBillList onFailure--throwable:" + throwable);
    }
}
