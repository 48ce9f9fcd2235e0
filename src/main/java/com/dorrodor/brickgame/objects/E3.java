/*
 * Supplies a J-shaped piece's four rotations as 0/1 grids, each paired with per-column offsets
 * from the grid's last row to that column's lowest filled cell. getData and getColHeights pick by
 * the inherited config, while getData(int) picks by its argument without changing config.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

/**
 * J Shape element
 * Default config:
 * 0 1
 * 0 1
 * 1 1
 * Position: Null
 * * @see Element
 */
public class E3 extends Element {

	/**
	 * data for each rotate configuration
	 */
	private final byte[][] rotation0 = { { 0, 1 }, { 0, 1 }, { 1, 1 } };
	private final byte[][] rotation1 = { { 1, 0, 0 }, { 1, 1, 1 } };
	private final byte[][] rotation2 = { { 1, 1 }, { 1, 0 }, { 1, 0 } };
	private final byte[][] rotation3 = { { 1, 1, 1 }, { 0, 0, 1 } };

	/**
	 * Offset of the lowest occupied cell from the element's bottom in each column
	 */
	private final int[] heights0 = new int[2];
	private final int[] heights1 = new int[3];
	private final int[] heights2 = new int[2];
	private final int[] heights3 = new int[3];

	public E3(int id, Vector2 pos, GameWorld world) {
		super(id, pos, world);

		// Rotation2's column 1 is filled only in row 0, two rows above the last row, hence 2;
		// entries not set here stay at Java's default 0.
		heights2[1] = 2;

		// Rotation3's last row is 0 0 1, so columns 0 and 1 start one row up.
		heights3[0] = 1;
		heights3[1] = 1;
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

		// A config outside 0 to 3 falls back to rotation3 rather than failing.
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
