/*
 * Supplies a one-cell piece with identical rotations and offsets, and replaces the inherited
 * shadow update with a scan of one board column. updateShadow reads the world's column heights,
 * board and bounds, then moves shadow to the first empty cell found from row 0 upward.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

/**
 * Single Cell element
 * Default config:
 * 1
 * Position: Null config
 * * @see Element
 *
 */
public class E8 extends Element {

	private final byte[][] rotation0 = { { 1 } };
	private final byte[][] rotation1 = { { 1 } };
	private final byte[][] rotation2 = { { 1 } };
	private final byte[][] rotation3 = { { 1 } };

	private final int[] heights0 = new int[1];
	private final int[] heights1 = new int[1];
	private final int[] heights2 = new int[1];
	private final int[] heights3 = new int[1];

	public E8(int id, Vector2 pos, GameWorld world) {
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

	@Override
	public void updateShadow() {
		int minCol = this.getMinCol();
		int[] boardHeights = world.getHeights();
		int[][] board = world.getBoard();
		Rectangle boardBounds = world.getBoardBounds();
		// first empty row in the column, searched up to the column's height
		int tmp = -1;
		// With boardHeights[minCol] = 2 the loop checks rows 0, 1 and 2; if rows 0 and 1 hold
		// nonzero values, tmp becomes 2.
		for (int i = 0; i < boardHeights[minCol] + 1; i++) {
			if (board[i][minCol] == 0) {
				tmp = i;
				break;
			}
		}
		// When no checked cell is 0, tmp stays -1 and the shadow keeps its previous position.
		// Otherwise each row adds 32 to y from boardBounds.y, so tmp 2 gives boardBounds.y + 64,
		// with x kept at the piece's own.
		if (tmp != -1)
			shadow.set(pos.x, boardBounds.y + tmp * 32);
	}

}
