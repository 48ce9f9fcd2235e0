package com.dorrodor.brickgame.leaderboard;

import com.badlogic.gdx.utils.JsonValue;
import com.dorrodor.brickgame.ScoreboardObject;

import java.util.ArrayList;

/**
 * One leaderboard list: the top names, scores and ids, and the player's name, score and rank (-1
 * when the player has none).
 */
public class ModeLeaderBoard {
	// the player's score on the global leaderboard, posted to Facebook
	public static int myWorldScore;

	private int id;
	private String[] names;
	private int[] scores;
	private String[] ids;
	private String name;
	private int score;
	private int rank = -1;

	public ModeLeaderBoard(int id) {
		this.id = id;
	}

	/**
	 * Reads {"top":[{"id":..,"name":..,"score":..},...],"me":{"name":..,"score":..,"rank":..}}.
	 */
	public void parseData(JsonValue json) {
		JsonValue top = json.get("top");
		names = new String[top.size];
		scores = new int[top.size];
		ids = new String[top.size];
		int i = 0;
		for (JsonValue entry = top.child; entry != null; entry = entry.next, i++) {
			ids[i] = entry.getString("id");
			names[i] = entry.getString("name");
			scores[i] = entry.getInt("score");
		}
		JsonValue me = json.get("me");
		name = me.getString("name");
		score = me.getInt("score");
		rank = me.getInt("rank");
	}

	// the friends list when Facebook gives none: the player alone, with the world score
	public ModeLeaderBoard createOfflineData() {
		name = "You";
		score = myWorldScore;
		rank = 1;
		names = new String[] { name };
		scores = new int[] { score };
		ids = new String[] { "" };
		return this;
	}

	// the friends list from the friends' Facebook scores, in the order given
	public ModeLeaderBoard creatOnlineData(ArrayList<ScoreboardObject> scoreboard) {
		names = new String[scoreboard.size()];
		scores = new int[scoreboard.size()];
		ids = new String[scoreboard.size()];
		for (int i = 0; i < scoreboard.size(); i++) {
			names[i] = scoreboard.get(i).getName();
			scores[i] = scoreboard.get(i).getScore();
			ids[i] = scoreboard.get(i).getId();
		}
		return this;
	}

	public String[] getNames() {
		return names;
	}

	public int[] getScores() {
		return scores;
	}

	public String[] getIds() {
		return ids;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}

	public int getRank() {
		return rank;
	}
}
