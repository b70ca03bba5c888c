/*
 * Converts server JSON into bean objects with one Gson per parser and builds header JSON from the
 * stored login data. Single objects are parsed by class, while lists go through the TypeToken
 * subclasses so Gson keeps the element type. HTML escaping is off, so characters such as < and =
 * are written as-is.
 */
package company.chat.coquettish.android.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import company.chat.coquettish.android.bean.Balance;
import company.chat.coquettish.android.bean.Call;
import company.chat.coquettish.android.bean.HttpHead;
import company.chat.coquettish.android.bean.Notif;
import company.chat.coquettish.android.bean.Order;
import company.chat.coquettish.android.bean.Room;
import company.chat.coquettish.android.bean.UserInfo;

import java.lang.reflect.Type;
import java.util.List;

public class JsonParser {

	public Gson gson;

	public JsonParser(Context context) {
		// A field is still null when the constructor body starts, so this check always passes and
		// each parser builds its own Gson.
		if (gson == null) {
			gson = new GsonBuilder().disableHtmlEscaping().create();
		}
	}

	public Call parseCall(String callJson) {
		return gson.fromJson(callJson, Call.class);
	}

	public List<Balance> parseBalances(String balanceArrayJson) {
		Type type = new BalanceListType(this).getType();
		return gson.fromJson(balanceArrayJson, type);
	}

	public List<Notif> parseNotifs(String notifArrayJson) {
		Type type = new NotifListType(this).getType();
		return gson.fromJson(notifArrayJson, type);
	}

	public Order parseOrder(String orderJson) {
		return gson.fromJson(orderJson, Order.class);
	}

	public List<Room> parseRooms(String roomArrayJson) {
		Type type = new RoomListType(this).getType();
		return gson.fromJson(roomArrayJson, type);
	}

	public UserInfo parseUserInfo(String userInfoJson) {
		return gson.fromJson(userInfoJson, UserInfo.class);
	}

	/**
	 * Reads userId and session from SharedPrefs at call time, so each call reflects the current
	 * login.
	 */
	public String buildHttpHeadJson(Context context) {
		HttpHead httpHead = new HttpHead(context);
		return gson.toJson(httpHead);
	}
}
