/*
 * Supplies a 2 by 2 square piece whose four rotation grids hold the same cells and whose column
 * offsets all stay 0, so rotating changes neither the shape nor where it lands. The switches still
 * map config 0 to 3 to separate arrays, and any other value returns rotation3.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

/**
 * Square Shape element
 * Default config:
 * 1   1
 * 1   1
 * Position: Null config
 * * @see Element
 */
public class E5 extends Element {

	private final byte[][] rotation0 = { { 1, 1 }, { 1, 1 } };
	private final byte[][] rotation1 = { { 1, 1 }, { 1, 1 } };
	private final byte[][] rotation2 = { { 1, 1 }, { 1, 1 } };
	private final byte[][] rotation3 = { { 1, 1 }, { 1, 1 } };

	/**
	 * Java sets these to 0 and the constructor changes none, since both columns of every grid end
	 * on the last row.
	 */
	private final int[] heights0 = new int[2];
	private final int[] heights1 = new int[2];
	private final int[] heights2 = new int[2];
	private final int[] heights3 = new int[2];

	public E5(int id, Vector2 pos, GameWorld world) {
		super(id, pos, world);
	}

	@Override
	public byte[][] getData() {
		switch (config) {
		case 0:
			return rotation0;
		case 1:
			return rotation1;
		case 2:
			return rotation2;
		case 3:
			return rotation3;

		default:
			return rotation3;
		}
	}

	@Override
	public int[] getColHeights() {
		switch (config) {
		case 0:
			return heights0;
		case 1:
			return heights1;
		case 2:
			return heights2;
		case 3:
			return heights3;

		default:
			return heights3;
		}
	}

	@Override
	public byte[][] getData(int config) {
		switch (config) {
		case 0:
			return rotation0;
		case 1:
			return rotation1;
		case 2:
			return rotation2;
		case 3:
			return rotation3;

		default:
			return rotation3;
		}
	}
}
