/*
 * Holds one id, name and score. compareTo orders by score alone, ascending, so ties compare equal
 * whatever the ids or names.
 */
package com.dorrodor.brickgame;

/**
 * A friend's Facebook score; ordered by score, lowest first.
 */
public class ScoreboardObject implements Comparable<ScoreboardObject> {
	private String id;
	private String name;
	private int score;

	public ScoreboardObject(String id, String name, int score) {
		this.id = id;
		this.name = name;
		this.score = score;
	}

	@Override
	public int compareTo(ScoreboardObject other) {
		// Compares rather than subtracting, so scores far apart cannot overflow into the wrong
		// sign.
		return score < other.score ? -1 : (score == other.score ? 0 : 1);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
