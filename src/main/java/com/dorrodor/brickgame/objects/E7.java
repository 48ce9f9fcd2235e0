/*
 * Supplies an S-shaped piece as four 0/1 grids with per-column bottom offsets, picked by the
 * inherited config or by argument in getData(int). Rotation2 and rotation3 repeat the cells of
 * rotation0 and rotation1 in separate arrays, so the piece shows only two distinct shapes while
 * config still cycles through four values.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

/**
 * S Shape element
 * Default config:
 * 1   0
 * 1   1
 * 0   1
 * Position: Null config
 * * @see Element
 */
public class E7 extends Element {

	private final byte[][] rotation0 = { { 1, 0 }, { 1, 1 }, { 0, 1 } };
	private final byte[][] rotation1 = { { 0, 1, 1 }, { 1, 1, 0 } };
	private final byte[][] rotation2 = { { 1, 0 }, { 1, 1 }, { 0, 1 } };
	private final byte[][] rotation3 = { { 0, 1, 1 }, { 1, 1, 0 } };

	private final int[] heights0 = new int[2];
	private final int[] heights1 = new int[3];
	private final int[] heights2 = new int[2];
	private final int[] heights3 = new int[3];

	public E7(int id, Vector2 pos, GameWorld world) {
		super(id, pos, world);

		// In each rotation one end column starts a row above the last: column 0 of the vertical
		// grids and column 2 of the horizontal ones.
		heights0[0] = 1;
		heights1[2] = 1;
		heights2[0] = 1;
		heights3[2] = 1;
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
