/*
 * Gives a two-cell shape as four rotation grids, picked by the inherited config index, with
 * per-column counts.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

public class E10 extends Element {
	
	/**
	 * Even and odd rotations repeat, giving a horizontal pair and a vertical pair.
	 */
	private final byte data_1[][] = {{1,1}};
	private final byte data_2[][] = {{1},{1}};
	private final byte data_3[][] = {{1,1}};
	private final byte data_4[][] = {{1},{1}};
	/**
	 * The counts are zero-filled with one entry per grid column, since every column is solid.
	 */
	private final int[] heights_1 = new int[2];
	private final int[] heights_2 = new int[1];
	private final int[] heights_3 = new int[2];
	private final int[] heights_4 = new int[1];
	
	public E10(int id, Vector2 pos, GameWorld world) {
		super(id, pos, world);
	}

	@Override
	public byte[][] getData() {
		switch(config){
		case 0:
			return data_1;
		case 1:
			return data_2;
		case 2:
			return data_3;
		case 3:
			return data_4;
		}
		return data_4;
	}
	@Override
	public int[] getColHeights() {
		switch(config){
		case 0:
			return heights_1;
		case 1:
			return heights_2;
		case 2:
			return heights_3;
		case 3:
			return heights_4;
		}
		return heights_4;
	}
	
	@Override
	public byte[][] getData(int config) {
		switch(config){
		case 0:
			return data_1;
		case 1:
			return data_2;
		case 2:
			return data_3;
		case 3:
			return data_4;
		}
		return data_4;
	}
}
