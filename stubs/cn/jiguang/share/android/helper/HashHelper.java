// Stand-in for the host SDK's JSON helper.
package cn.jiguang.share.android.helper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class HashHelper {

	// The JSON object as a map (objects inside it as maps too); null when the text is no JSON object.
	public HashMap<String, Object> fromJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			HashMap<String, Object> map = new HashMap<>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = object.get(key);
				map.put(key, value instanceof JSONObject ? fromJson(value.toString()) : value);
			}
			return map;
		} catch (JSONException e) {
			return null;
		}
	}
}
