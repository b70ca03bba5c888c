/*
 * Gives Gson the full List<Notif> type through its generic superclass, which erasure would drop
 * from a class literal.
 */
package company.chat.coquettish.android.json;

import com.google.gson.reflect.TypeToken;

import company.chat.coquettish.android.bean.Notif;

import java.util.List;

class NotifListType extends TypeToken<List<Notif>> {

	final JsonParser parser;

	NotifListType(JsonParser parser) {
		super();
		this.parser = parser;
	}
}
