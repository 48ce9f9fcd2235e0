/*
 * Supplies a U-shaped piece's four rotations as 0/1 grids, each paired with a column-offset array,
 * returned by the inherited config or, in getData(int), by argument. The constructor only forwards
 * to Element, so every offset array keeps Java's default of zero.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

/**
 * U Shape element
 * Default config:
 * 1   0   1
 * 1   1   1
 * Position: Null config
 * * @see Element
 */
public class E9 extends Element {

	/**
	 * Rotations 0 and 2 are 2 rows by 3 columns and rotations 1 and 3 are 3 by 2, matching the
	 * offset lengths 3, 2, 3, 2 below.
	 */
	private final byte[][] rotation0 = { { 1, 0, 1 }, { 1, 1, 1 } };
	private final byte[][] rotation1 = { { 1, 1 }, { 1, 0 }, { 1, 1 } };
	private final byte[][] rotation2 = { { 1, 1, 1 }, { 1, 0, 1 } };
	private final byte[][] rotation3 = { { 1, 1 }, { 0, 1 }, { 1, 1 } };

	private final int[] heights0 = new int[3];
	private final int[] heights1 = new int[2];
	private final int[] heights2 = new int[3];
	private final int[] heights3 = new int[2];

	public E9(int id, Vector2 pos, GameWorld world) {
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
