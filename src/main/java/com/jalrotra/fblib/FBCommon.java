package com.jalrotra.fblib;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBCommon {

	/**
	 * True when every entry of subset is in superset, e.g. all wanted permissions are granted.
	 */
	public static boolean isSubsetOf(List<String> subset, List<String> superset) {
		return superset.containsAll(subset);
	}

	/**
	 * The ids of the entries in the "data" array of a me/friends reply.
	 */
	public static ArrayList<String> listFriendsUIDs(JSONObject json)
			throws JSONException {
		ArrayList<String> ids = new ArrayList<String>();
		JSONArray data = json.getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			ids.add(data.getJSONObject(i).getString("id"));
		}
		return ids;
	}
}
