/*
 * Gives Gson the full List<Room> type through its generic superclass, which erasure drops from a
 * class literal.
 */
package company.chat.coquettish.android.json;

import com.google.gson.reflect.TypeToken;

import company.chat.coquettish.android.bean.Room;

import java.util.List;

class RoomListType extends TypeToken<List<Room>> {

	final JsonParser parser;

	RoomListType(JsonParser parser) {
		super();
		this.parser = parser;
	}
}
