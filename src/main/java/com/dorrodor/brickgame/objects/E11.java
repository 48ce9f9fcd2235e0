/*
 * Gives a three-by-three shape in four distinct rotation grids, each with counts of empty cells
 * under each column.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

public class E11 extends Element {
	
	private final byte data_1[][] = {{0,0,1},
									 {1,1,1},
									 {0,0,1}};
	private final byte data_2[][] = {{0,1,0},
									 {0,1,0},
									 {1,1,1}};
	private final byte data_3[][] = {{1,0,0},
			 						 {1,1,1},
			 						 {1,0,0}};
	private final byte data_4[][] = {{1,1,1},
									 {0,1,0},
									 {0,1,0}};
	/**
	 * Each count is the number of zero cells after the last 1 in that column, read down the rows.
	 * For example, data_1 column 0 reads 0,1,0, which gives 1.
	 */
	private final int[] heights_1 = {1,1,0};
	private final int[] heights_2 = {0,0,0};
	private final int[] heights_3 = {0,1,1};
	/**
	 * In data_4, column 0 reads 1,0,0, which gives 2. The middle column is full, which gives 0.
	 */
	private final int[] heights_4 = {2,0,2};
	
	public E11(int id, Vector2 pos, GameWorld world) {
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
		// Values outside 0 to 3 return data_4. The returned arrays are the final fields
		// themselves, so changing one changes the shape.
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
