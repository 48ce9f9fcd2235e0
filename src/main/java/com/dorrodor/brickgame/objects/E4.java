/*
 * Supplies a T-shaped piece's four rotations as 0/1 grids with matching per-column bottom offsets,
 * selected by the inherited config or, in getData(int), by an argument. The returned arrays are
 * the element's own final fields, so a caller writing into them changes the shape for every later
 * call.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

/**
 * T Shape element
 * Default config:
 * 0   1   0
 * 1   1   1
 * Position: Null config
 * * @see Element
 */
public class E4 extends Element {

	private final byte[][] rotation0 = { { 0, 1, 0 }, { 1, 1, 1 } };
	private final byte[][] rotation1 = { { 1, 0 }, { 1, 1 }, { 1, 0 } };
	private final byte[][] rotation2 = { { 1, 1, 1 }, { 0, 1, 0 } };
	private final byte[][] rotation3 = { { 0, 1 }, { 1, 1 }, { 0, 1 } };

	private final int[] heights0 = new int[3];
	private final int[] heights1 = new int[2];
	private final int[] heights2 = new int[3];
	private final int[] heights3 = new int[2];

	public E4(int id, Vector2 pos, GameWorld world) {
		super(id, pos, world);

		// Rotation1's middle row 1 1 holds column 1's lowest cell, one row above the last row.
		heights1[1] = 1;

		// Rotation2 has only the centre cell in its last row, so both outer columns start one row
		// up.
		heights2[0] = 1;
		heights2[2] = 1;

		heights3[0] = 1;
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
