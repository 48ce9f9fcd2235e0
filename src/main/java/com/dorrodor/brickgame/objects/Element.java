/*
 * Models a falling multi-cell block on a board grid 10 columns wide. A subclass supplies the cell
 * pattern for each of four configurations, and this class turns pixel positions into board rows
 * and columns, moves, rotates, drops and draws the block. Each frame, update first recomputes the
 * shadow (the lowest row the block can reach, found by scanning the world's board), then advances
 * the position and clamps it to that shadow. Moving left, right or down and rotating each test the
 * new footprint against the board and change nothing on any overlap. Board row 0 is the bottom,
 * while data row 0 is the top of the pattern.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dorrodor.brickgame.GameWorld;

public abstract class Element {

	public static final int CELL_WIDTH = 32;
	public static final int CELL_HEIGTH = 32; 
	/**
	 * Values for state: MOVING steps one row per interval, FAST_MOVING falls continuously, and
	 * HALL makes update return at once.
	 */
	public static final int MOVING = 0;
	public static final int FAST_MOVING = 3;
	public static final int HALL = 1;
	
	// id = type*4 + config
	protected int id=0;
	protected int type = 0;
	protected int config = 0;
	protected Vector2 pos = new Vector2();
	protected Vector2 shadow = new Vector2();
	protected int state = 0;
	/**
	 * Seconds accumulated toward the next one-row step in MOVING state; the overshoot is kept
	 * after each step, so frame timing does not drift.
	 */
	protected float eclapsed = 0;
	private float scale = 1;
	/**
	 * Fall speeds in pixels per second, indexed by world level minus one, so levels 1 to 15 are
	 * covered; level 1 gives 32/48 ≈ 0.67 s per row, level 15 about 0.087 s.
	 */
	private  final float[] velocities = new float[]{
		48,
		64,
		80,
		96,
		112, 
		128,
		144,
		160,
		176,
		208,
		240,
		272,
		304,
		336,
		368
	}; 
	/**
	 * Set the first time the block passes below its shadow; the collision and HALL state wait for
	 * a later pass.
	 */
	private boolean isFloor = false;
	protected GameWorld world;
	
	/**
	 * Decodes id as type*4+config, e.g. id 13 gives type 3 and config 1; pos is copied so the
	 * caller's vector is not shared.
	 */
	public Element(int id,Vector2 pos,GameWorld world){
		this.world = world;
		this.id = id;
		type = id/4;
		config = id%4;
		this.pos = new Vector2(pos);
		eclapsed = 0;
	}

	
	public void update(float dt){
		if(state==HALL)
			return;
		updateShadow();
		switch(state){
		case MOVING:
			eclapsed+=dt;
			// The interval is float division because the table is float, e.g. 32/48 s at level 1;
			// subtracting instead of zeroing carries the overshoot into the next step.
			if(eclapsed>=CELL_HEIGTH/velocities[world.getLevel()-1]){
				eclapsed-=CELL_HEIGTH/velocities[world.getLevel()-1];
				pos.y-= CELL_HEIGTH;
			}
			break;
		case FAST_MOVING:
			// 3200 pixels per second times the frame time; the clamp below stops it at the shadow.
			pos.y-=100*CELL_HEIGTH*dt;
			break;
		}
		
		if(pos.y<shadow.y){
			// With the speeds in the table, the first pass below the shadow only sets isFloor and
			// the block is clamped back; the next pass plays the collision sound and freezes the
			// block in HALL.
			if((velocities[world.getLevel()-1] != 32 && isFloor) || velocities[world.getLevel()-1] == 32 ){
				world.playCollision();
				state=HALL;
			}
			else if(velocities[world.getLevel()-1] != 32 ){
				isFloor = true;
			}
		}
		// Keeps the block from ever being drawn below its landing row.
		pos.y = Math.max(pos.y, shadow.y);
	}
	
	/**
	 * Draws one texture per nonzero cell; data row i is drawn (length-i-1) cells above pos.y, so
	 * in a 3-row pattern row 0 sits at pos.y+64*scale and the last row at pos.y.
	 */
	public void draw(SpriteBatch batch){
		byte data[][] = getData();
		for(int i=data.length-1;i>-1;i--){
			for(int j=0;j<data[i].length;j++){
				if(data[i][j]>0){
					Texture cell = getDisplayTexture(); 
					float y = pos.y + (data.length-i-1)*CELL_HEIGTH*scale;
					float x = pos.x + j*CELL_WIDTH*scale;
					batch.draw(cell, x,y, CELL_WIDTH*scale,CELL_HEIGTH*scale);
				}
			}
		}
		
	}
	
	/**
	 * Outlines the block in two filled passes inside one begin/end pair: white strips 4*scale
	 * thick on every cell edge that faces an empty or outside cell, with d-by-d squares where a
	 * strip ends beside a filled neighbour, then a black line scale thick along the same edges.
	 */
	public void drawBorder(ShapeRenderer renderer){
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		byte data[][] = getData();
		renderer.setColor(1f, 1f, 1f, 1f);
		for(int i=data.length-1;i>-1;i--){
			for(int j=0;j<data[i].length;j++){
				if(data[i][j]>0){
					float y = pos.y + (data.length-i-1)*CELL_HEIGTH*scale;
					float x = pos.x + j*CELL_WIDTH*scale;
					
					// isBorder(i-1,j) is the cell drawn above, since a lower data index is drawn
					// higher.
					if(isBorder(i-1,j)){
						float d=4*scale;
						renderer.rect(x,y+CELL_HEIGTH*scale-d, CELL_WIDTH*scale, d);
						if(!isBorder(i, j-1)){
							renderer.rect(x-d,y+CELL_HEIGTH*scale-d, d, d);
						}
						if(!isBorder(i, j+1)){
							renderer.rect(x+CELL_WIDTH*scale,y+CELL_HEIGTH*scale-d, d, d);
						}
					}
					if(isBorder(i+1,j)){
						float d=4*scale;
						renderer.rect(x,y, CELL_WIDTH*scale, d);
						if(!isBorder(i, j-1)){
							renderer.rect(x-d,y, d, d);
						}
						if(!isBorder(i, j+1)){
							renderer.rect(x+CELL_WIDTH*scale,y, d, d);
						}
					}
					if(isBorder(i, j-1)){
						float d=4*scale;
						renderer.rect(x,y, d, CELL_WIDTH*scale);
						if(!isBorder(i-1, j)){
							renderer.rect(x,y+CELL_WIDTH*scale, d, d);
						}
						if(!isBorder(i+1, j)){
							renderer.rect(x, y-d, d, d);
						}
					}
					if(isBorder(i, j+1)){
						float d=4*scale;
						renderer.rect(x+CELL_WIDTH*scale-d,y, d, CELL_WIDTH*scale);
						if(!isBorder(i-1, j)){
							renderer.rect(x+CELL_WIDTH*scale-d,y+CELL_WIDTH*scale, d,d);
						}
						if(!isBorder(i+1, j)){
							renderer.rect(x+CELL_WIDTH*scale-d, y-d, d, d);
						}
					}
				}
			}
		}
		
		renderer.setColor(0f, 0f, 0f, 1f);
		for(int i=data.length-1;i>-1;i--){
			for(int j=0;j<data[i].length;j++){
				if(data[i][j]>0){
					float y = pos.y + (data.length-i-1)*CELL_HEIGTH*scale;
					float x = pos.x + j*CELL_WIDTH*scale;
					
					if(isBorder(i-1,j)){
						renderer.rect(x,y+CELL_HEIGTH*scale-scale, CELL_WIDTH*scale, scale);
					}
					if(isBorder(i+1,j)){
						renderer.rect(x,y, CELL_WIDTH*scale, scale);
					}
					if(isBorder(i, j-1)){
						renderer.rect(x,y, scale, CELL_WIDTH*scale);
					}
					if(isBorder(i, j+1)){
						renderer.rect(x+CELL_WIDTH*scale-scale,y, scale, CELL_WIDTH*scale);
					}
				}
			}
		}
		renderer.end();
	}
	
	/**
	 * True for positions outside the pattern or holding 0; columns are bounded by row 0's length,
	 * so the pattern is treated as rectangular.
	 */
	private boolean isBorder(int i,int j){
		byte data[][] = this.getData();
		if ( i < 0 || i > data.length-1 || j < 0 || j > data[0].length-1 ){
			return true;
		}
		if(data[i][j] == 0)
			return true;
		return false;
	}
	
	/**
	 * Fills each occupied cell at the shadow position with half-transparent white; unlike draw, it
	 * ignores scale.
	 */
	public void drawShadow(ShapeRenderer renderer){
		byte data[][] = getData();
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		renderer.setColor(1, 1,1, 0.5f);
		for(int i=data.length-1;i>-1;i--){
			for(int j=0;j<data[i].length;j++){
				if(data[i][j]>0){
					float y = shadow.y + (data.length-i-1)*CELL_HEIGTH;
					float x = shadow.x + j*CELL_WIDTH;
					renderer.rect(x,y, CELL_WIDTH, CELL_HEIGTH);
				}
			}
		}
		renderer.end();
	}
	
	public void updateShadow(){
		int[][] boards = world.getBoard();
		Rectangle bounds = world.getBoardBounds();
		int[] heights = world.getHeights();
		this.getColHeights();
		byte data[][] = getData();
		
		// Columns the block spans from its left pixel edge, e.g. a 3-wide block at bounds.x+64
		// covers columns 2 to 4.
		int minCol = (int)((pos.x-bounds.x)/CELL_WIDTH);
		int maxCol = minCol+data[0].length-1;
		int row0 = 25;
		int row1 = -1;
		for(int j=minCol;j<maxCol+1;j++){
			row0  = Math.min(heights[j], row0);
			row1  = Math.max(row1, heights[j]);
		}
		// row1 is the tallest stack under the block, capped at the block's current row, and is
		// where the downward scan starts; e.g. heights 2 and 4 with the block at row 10 start the
		// scan at row 4.
		row1 = Math.min(row1, getMinRow());
		Math.min(row0, getMinRow());
		row0 = 0;
		
		// scan downwards for the first row where the piece collides with the board
		int row = 0;
		row=row1;
		boolean isBreak = true;
		// Places the pattern's bottom at row i against board rows i..i+length-1; the first overlap
		// means the block rests at i+1, and pushing m and j past their limits ends both inner
		// loops.
		for(int i=row1;i>-1;i--){
			isBreak = true;
			for(int m=i;m<getData().length+i;m++){
				for(int j=minCol;j<maxCol+1;j++){
					if((boards[m][j]>0) && (getData()[getData().length-(m-i)-1][j-minCol]>0)){
						isBreak = false;
						m = getData().length+i-1;
						j = maxCol+1;
						row = (i+1);
					}
				}
			}
			if(!isBreak)
				break;
		}
		// No overlap down to row 0 means the block lands on the floor.
		if(isBreak)
			row = row0;
		// Only y comes from the scan; x follows the block.
		shadow.set(pos.x, bounds.y + row*CELL_HEIGTH);
	}
	
	/**
	 * Runs the same scan as updateShadow and writes the same shadow position.
	 */
	public void test(){
		int[][] boards = world.getBoard();
		Rectangle bounds = world.getBoardBounds();
		int[] heights = world.getHeights();
		this.getColHeights();
		byte data[][] = getData();
		
		int minCol = (int)((pos.x-bounds.x)/CELL_WIDTH);
		int maxCol = minCol+data[0].length-1;
		int row0 = 25;
		int row1 = -1;
		for(int j=minCol;j<maxCol+1;j++){
			row0  = Math.min(heights[j], row0);
			row1  = Math.max(row1, heights[j]);
		}
		row1 = Math.min(row1, getMinRow());
		Math.min(row0, getMinRow());
		row0 = 0;
		
		int row = 0;
		row=row1;
		boolean isBreak = true;
		for(int i=row1;i>-1;i--){
			isBreak = true;
			for(int m=i;m<getData().length+i;m++){
				for(int j=minCol;j<maxCol+1;j++){
					if((boards[m][j]>0) && (getData()[getData().length-(m-i)-1][j-minCol]>0)){
						isBreak = false;
						m = getData().length+i-1;
						j = maxCol+1;
						row = (i+1);
					}
				}
			}
			if(!isBreak)
				break;
		}
		if(isBreak)
			row = row0;
		shadow.set(pos.x, bounds.y + row*CELL_HEIGTH);
	}
	
	/**
	 * Shifts one column left unless that passes column 0 or an occupied pattern cell would land on
	 * a filled board cell; board row i maps to data row length-(i-minRow)-1, as in the shadow
	 * scan.
	 */
	public void left(){
		int minCol = getMinCol();
		int maxCol = getMaxCol();
		int minRow = getMinRow();
		int maxRow = getMaxRow();
		
		
		if(minCol-1<0)
			return;
		world.getBoardBounds();
		
		int[][] board = world.getBoard();
		minCol--;
		maxCol--;
		
		for(int i=minRow;i<maxRow+1;i++)
			for(int j=minCol;j<maxCol+1;j++)
				if((board[i][j]>0) && (getData()[getData().length-(i-minRow)-1][j-minCol]>0))
				{
					return;
				}
		pos.x-=CELL_WIDTH;
	}
	
	/**
	 * Same test one column to the right, with 9 as the last board column.
	 */
	public void right(){
		int minCol = getMinCol();
		int maxCol = getMaxCol();
		int minRow = getMinRow();
		int maxRow = getMaxRow();
		
		if(maxCol+1>9)
			return;
		int[][] board = world.getBoard();
		minCol++;
		maxCol++;
		
		for(int i=minRow;i<maxRow+1;i++)
			for(int j=minCol;j<maxCol+1;j++)
				if((board[i][j]>0) && (getData()[getData().length-(i-minRow)-1][j-minCol]>0))
				{
					return;
				}
		pos.x+=CELL_WIDTH;
	}
	
	/**
	 * Same test one row lower, refusing to go below row 0; it moves exactly one cell and leaves
	 * state alone.
	 */
	public void down(){
		int minCol = getMinCol();
		int maxCol = getMaxCol();
		int minRow = getMinRow();
		int maxRow = getMaxRow();
		
		if(minRow-1<0)
			return;
		int[][] board = world.getBoard();
		minRow--;
		maxRow--;
		
		for(int i=minRow;i<maxRow+1;i++)
			for(int j=minCol;j<maxCol+1;j++)
				if((board[i][j]>0) && (getData()[getData().length-(i-minRow)-1][j-minCol]>0))
				{
					return;
				}
		pos.y-=CELL_HEIGTH;
	}
	public void setPosition(Vector2 pos){
		this.pos.set(pos.x, pos.y);
		
	}
	public void setPosition(float x,float y){
		pos.set(x, y);
		
	}
	
	public abstract byte[][] getData();
	public abstract byte[][] getData(int j);
	public abstract int[] getColHeights();
	/**
	 * The texture depends only on type, so all configurations of one type look alike.
	 */
	public Texture getDisplayTexture(){
		return world.getDisplayCell(type);
	}
	
	public int getID(){
		return id;
	}
	
	public int getType(){
		return type;
	}
	
	public int getConfig(){
		return config;
	}
	
	public void setState(int set){
		state = set;
	}
	
	public int getState(){
		return state;
	}
	
	/**
	 * Board rows come from the pixel position, e.g. pos.y = bounds.y+96 gives row 3 and a 2-row
	 * pattern tops out at row 4; the unscaled cell size is used regardless of scale.
	 */
	public int getMaxRow(){
		int len = getData().length;
		return getMinRow() -1 + len;
	}
	
	public int getMinRow(){
		Rectangle rect = world.getBoardBounds();
		return (int)((pos.y-rect.y)/CELL_HEIGTH);
	}
	
	public int getMaxCol(){
		int len = getData()[0].length;
		return getMinCol() -1+ len;
	}
	
	public int getMinCol(){
		Rectangle rect = world.getBoardBounds();
		return (int)((pos.x-rect.x)/CELL_WIDTH);
	}
	
	public float getWidth(){
		int len = getData()[0].length;
		return len * CELL_WIDTH * scale;
	}
	
	public float getHeight(){
		int len = getData().length;
		return len * CELL_HEIGTH * scale;
	}
	
	public float getX(){
		return pos.x;
	}
	
	public float getY(){
		return pos.y;
	}
	
	/**
	 * Rotates to the next of four configurations: the new pattern's column is clamped to fit
	 * columns 0 to 9 (a 4-wide pattern at column 8 moves to column 6) and its row to 0 or above;
	 * any overlap with the board cancels the rotation.
	 */
	public void next(){
		int nextConfig = (config+1)%4;
		byte    next[][]    = getData(nextConfig);
		Rectangle bounds = world.getBoardBounds();
		float x = pos.x, y=pos.y;
		int minRow = (int) ((y - bounds.y) / CELL_HEIGTH);
		int minCol = (int) ((x - bounds.x) / CELL_WIDTH);
		int maxRow,maxCol;
		minRow = Math.max(minRow, 0);;
		minCol = Math.max(Math.min(minCol, 9 - next[0].length + 1), 0);
		
		maxRow = minRow - 1 + next.length;
		maxCol = minCol - 1 + next[0].length;
		int[][] board = world.getBoard();
		for(int i=minRow;i<maxRow+1;i++){
			for(int j=minCol;j<maxCol+1;j++){
				if((board[i][j]>0) && (next[next.length-(i-minRow)-1][j-minCol]>0)){
					return;
				}
			}
		}
		// x snaps to the clamped column while y keeps the unclamped position.
		x = bounds.x + minCol*CELL_WIDTH;
		pos.set(x, y);
		config = (config+1)%4;
		// Keeps id consistent with the type*4+config decoding in the constructor.
		id = type*4 + config;
		
	}
	
	/**
	 * Scale affects only draw, drawBorder, getWidth and getHeight.
	 */
	public void setScale(float i){
		scale = i;
	}
	public float getScale(){
		return scale;
	}
}
