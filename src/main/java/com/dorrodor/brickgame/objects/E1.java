/*
 * Gives a straight four-cell shape as four rotation grids, picked by the inherited config index.
 * Each grid has a matching array of per-column counts.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

public class E1 extends Element{
	/**
	 * Rotations 0 and 2 are the same single row, and rotations 1 and 3 are the same single column.
	 */
	private final byte[][] config_1 = {{1,1,1,1}};
	private final byte[][] config_2 = {{1},{1},{1},{1}};
	private final byte[][] config_3 = {{1,1,1,1}};
	private final byte[][] config_4 = {{1},{1},{1},{1}};
	/**
	 * All counts are zero because no column has empty cells below its filled ones. Each array's
	 * length equals its grid's column count.
	 */
	private final int[] heights_1 = new int[4];
	private final int[] heights_2 = new int[1];
	private final int[] heights_3 = new int[4];
	private final int[] heights_4 = new int[1];
	
	public E1(int id, Vector2 pos, GameWorld world) {
		super(id, pos, world);
	}

	@Override
	public byte[][] getData() {
		switch(config){
		case 0:
			return config_1;
		case 1:
			return config_2;
		case 2:
			return config_3;
		case 3:
			return config_4;
		}
		// A config outside 0 to 3 falls back to the fourth grid. The same shared array is returned
		// every time.
		return config_4;
	}
	@Override
	public int[] getColHeights(){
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
			return config_1;
		case 1:
			return config_2;
		case 2:
			return config_3;
		case 3:
			return config_4;
		}
		return config_4;
	}
}
