/*
 * Gives Gson the full List<Balance> type through its generic superclass, which erasure would drop
 * from a class literal.
 */
package company.chat.coquettish.android.json;

import com.google.gson.reflect.TypeToken;

import company.chat.coquettish.android.bean.Balance;

import java.util.List;

class BalanceListType extends TypeToken<List<Balance>> {

	final JsonParser parser;

	BalanceListType(JsonParser parser) {
		super();
		this.parser = parser;
	}
}
