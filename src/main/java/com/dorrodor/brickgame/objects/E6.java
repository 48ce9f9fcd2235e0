/*
 * Supplies an L-shaped piece's four rotations as 0/1 grids plus per-column offsets from the last
 * grid row to each column's lowest cell, chosen by the inherited config or, for getData(int), by
 * the argument without changing config.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

/**
 * L Shape element
 * Default config:
 * 1   1
 * 0   1
 * 0   1
 * Position: Null config
 * * @see Element
 */
public class E6 extends Element {

	private final byte[][] rotation0 = { { 1, 1 }, { 0, 1 }, { 0, 1 } };
	private final byte[][] rotation1 = { { 0, 0, 1 }, { 1, 1, 1 } };
	private final byte[][] rotation2 = { { 1, 0 }, { 1, 0 }, { 1, 1 } };
	private final byte[][] rotation3 = { { 1, 1, 1 }, { 1, 0, 0 } };

	private final int[] heights0 = new int[2];
	private final int[] heights1 = new int[3];
	private final int[] heights2 = new int[2];
	private final int[] heights3 = new int[3];

	public E6(int id, Vector2 pos, GameWorld world) {
		super(id, pos, world);
		
		// Rotation0's column 0 holds only the top cell, two rows above the last row, hence 2.
		heights0[0] = 2;

		// Rotation3's last row is 1 0 0, so columns 1 and 2 start one row up.
		heights3[1] = 1;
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
