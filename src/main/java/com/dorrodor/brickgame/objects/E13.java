/*
 * Gives a three-by-three shape in four rotation grids, picked by the inherited config index, with
 * per-column counts.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

public class E13 extends Element {
	
	/**
	 * Rotation 2 repeats rotation 0 and rotation 3 repeats rotation 1, so there are only two
	 * distinct orientations.
	 */
	private final byte data_1[][] = {{1,1,0},
									 {0,1,0},
									 {0,1,1}};
	private final byte data_2[][] = {{0,0,1},
									 {1,1,1},
									 {1,0,0}};
	private final byte data_3[][] = {{1,1,0},
									 {0,1,0},
									 {0,1,1}};
	private final byte data_4[][] = {{0,0,1},
									 {1,1,1},
									 {1,0,0}};
	/**
	 * Column 0 of data_1 reads 1,0,0, which gives two trailing empty cells. Columns 1 and 2 end
	 * filled, which gives 0.
	 */
	private final int[] heights_1 = {2,0,0};
	/**
	 * In data_2, the middle column reads 0,1,0 and the last reads 1,1,0, which gives 1 for each.
	 */
	private final int[] heights_2 = {0,1,1};
	private final int[] heights_3 = {2,0,0};
	private final int[] heights_4 = {0,1,1};
	
	public E13(int id, Vector2 pos, GameWorld world) {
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
