/*
 * Gives a five-cell shape in four distinct rotations, either two or three columns wide, with
 * per-column trailing-empty counts.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

public class E12 extends Element {
	
	private final byte data_1[][] = {{1,1},
									 {1,1},
									 {0,1}};
	private final byte data_2[][] = {{0,1,1},
									 {1,1,1}};
	private final byte data_3[][] = {{1,0},
									 {1,1},
									 {1,1}};
	private final byte data_4[][] = {{1,1,1},
									 {1,1,0}};
	/**
	 * Each count matches its grid. In data_1, column 0 reads 1,1,0, leaving one empty cell at the
	 * end, so it is 1.
	 */
	private final int[] heights_1 = {1,0};
	private final int[] heights_2 = {0,0,0};
	private final int[] heights_3 = {0,0};
	/**
	 * In data_4, column 2 reads 1,0, which gives 1. The other columns end filled, which gives 0.
	 */
	private final int[] heights_4 = {0,0,1};
	
	public E12(int id, Vector2 pos, GameWorld world) {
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
		// Values outside 0 to 3 fall through to the fourth grid, and getData(int) does the same.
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
