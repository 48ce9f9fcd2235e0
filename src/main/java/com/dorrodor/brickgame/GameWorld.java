/*
 * Runs one falling-block game on a grid stored as int codes. Touches and keys move the falling
 * element. update advances it, and when its state turns HALL, land copies it into the board,
 * clears full rows, scores, and calls deal for the next element from a three-slot ring. reset
 * either rebuilds everything from saved Preferences or starts fresh, then waits for the
 * RunningFrame countdown before setting PLAYING. heights mirrors the board and is recomputed after
 * each board change. draw renders the board, the buttons, the ring and the falling element each
 * frame.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorrodor.brickgame.objects.E1;
import com.dorrodor.brickgame.objects.E10;
import com.dorrodor.brickgame.objects.E11;
import com.dorrodor.brickgame.objects.E12;
import com.dorrodor.brickgame.objects.E13;
import com.dorrodor.brickgame.objects.E2;
import com.dorrodor.brickgame.objects.E3;
import com.dorrodor.brickgame.objects.E4;
import com.dorrodor.brickgame.objects.E5;
import com.dorrodor.brickgame.objects.E6;
import com.dorrodor.brickgame.objects.E7;
import com.dorrodor.brickgame.objects.E8;
import com.dorrodor.brickgame.objects.E9;
import com.dorrodor.brickgame.objects.Element;
import com.dorrodor.brickgame.objects.Piece;

import java.util.ArrayList;

/**
 * The playing field: a board of 10 columns with row 0 at the bottom, the falling element, the
 * chain of coming elements, score, lines and level. Assets are read only once loaded, never in
 * the constructor.
 */
public class GameWorld {

	/**
	 * Game phases in order. READY lasts until the countdown's runnable flips it to PLAYING, and
	 * OVER is set only by gameOver.
	 */
	private static final int READY = 0;
	private static final int PLAYING = 1;
	public static final int OVER = 2;
	private static final int COLUMNS = 10;
	// 20 visible rows; the spare rows above hold a piece rotated or landed at the top
	private static final int VISIBLE_ROWS = 20;
	private static final int ROWS = 24;
	private static final int CHAIN_SIZE = 3;
	/**
	 * Points per number of rows cleared at once, multiplied by the level, e.g. 2 rows at level 3
	 * give 300 * 3 = 900.
	 */
	private static final int[] POINTS = {100, 300, 500, 800};
	/**
	 * Cell textures. A type picks CELLS[type % 11], so types beyond the 11 entries reuse textures
	 * from the start.
	 */
	private static final String[] CELLS = {Resources.T1, Resources.T2, Resources.T3, Resources.T4, Resources.T5,
			Resources.T6, Resources.T7, Resources.T8, Resources.T9, Resources.T10, Resources.T11};
	/**
	 * Screen area of the visible field, in background-stage coordinates. Cell (row, col) is drawn
	 * at BOUNDS.x + col * CELL_WIDTH, BOUNDS.y + row * CELL_HEIGTH.
	 */
	private static final Rectangle BOUNDS = new Rectangle(78, 34, COLUMNS * Element.CELL_WIDTH, VISIBLE_ROWS * Element.CELL_HEIGTH);
	// control buttons, in the side columns beside RunningFrame's images and buttons
	private static final Rectangle LEFT = new Rectangle(7, 120, 64, 64);
	private static final Rectangle COUNTER_CLOCKWISE = new Rectangle(7, 320, 64, 64);
	private static final Rectangle RIGHT = new Rectangle(409, 120, 64, 64);
	private static final Rectangle CLOCKWISE = new Rectangle(409, 280, 64, 64);

	/**
	 * 0 counting down, 1 playing, 2 game over.
	 */
	public int state = READY;
	private GameScreen screen;
	/**
	 * board[row][col] is 0 when empty, else the element type + 1, so a type of 0 is still
	 * distinguishable from empty.
	 */
	private int[][] board = new int[ROWS][COLUMNS];
	/**
	 * Per column, one more than the highest filled row, or 0 for an empty column.
	 */
	private int[] heights = new int[COLUMNS];
	/**
	 * Ring of upcoming elements. freeIndex points at the next one to deal.
	 */
	private ArrayList<Element> chains = new ArrayList<Element>();
	private int freeIndex = 0;
	private Element moving;
	private int level = 1;
	private int lines = 0;
	private float score = 0;
	private ShapeRenderer renderer;

	/**
	 * Returning false for anything unhandled lets other processors in the screen's multiplexer
	 * receive the event.
	 */
	private InputProcessor input = new InputAdapter() {
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if (!isPlaying())
				return false;
			// Touch positions come in screen pixels and are mapped into the background stage,
			// where the button rectangles and BOUNDS are defined.
			Vector2 touch = screen.getBackGround().screenToStageCoordinates(new Vector2(screenX, screenY));
			if (LEFT.contains(touch.x, touch.y))
				moving.left();
			else if (RIGHT.contains(touch.x, touch.y))
				moving.right();
			else if (CLOCKWISE.contains(touch.x, touch.y))
				moving.next();
			else if (COUNTER_CLOCKWISE.contains(touch.x, touch.y))
				rotateCounterClockwise();
			else if (BOUNDS.contains(touch.x, touch.y))
				moving.setState(Element.FAST_MOVING);
			else
				return false;
			return true;
		}

		@Override
		public boolean keyDown(int keycode) {
			if (!isPlaying())
				return false;
			switch (keycode) {
			case Keys.LEFT:
				moving.left();
				break;
			case Keys.RIGHT:
				moving.right();
				break;
			case Keys.UP:
				moving.next();
				break;
			case Keys.DOWN:
				moving.down();
				break;
			case Keys.SPACE:
				moving.setState(Element.FAST_MOVING);
				break;
			default:
				return false;
			}
			return true;
		}
	};

	public GameWorld(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Continues the saved game if there is one, else starts a fresh one; play starts after the
	 * countdown.
	 */
	public void reset() {
		// added here, once, so it comes after the uiStage that GameScreen adds on its first show
		if (!screen.getMultiplexer().getProcessors().contains(input, true))
			screen.getMultiplexer().addProcessor(input);
		Resources resources = screen.getGame().getResources();
		// A new board is made in both branches, so no cells from the previous game remain.
		board = new int[ROWS][COLUMNS];
		chains.clear();
		if (resources.isSaveGame()) {
			Preferences preferences = resources.getPreferences();
			screen.setMode(preferences.getInteger("mode"));
			level = preferences.getInteger("level");
			lines = preferences.getInteger("lines");
			score = preferences.getFloat("score");
			// Saved board cells are listed row by row, with index i going to row i / 10, column i
			// % 10, e.g. i = 23 goes to row 2, column 3.
			String[] cells = preferences.getString("board").split("\\|");
			for (int i = 0; i < cells.length; i++)
				board[i / COLUMNS][i % COLUMNS] = Integer.parseInt(cells[i]);
			freeIndex = preferences.getInteger("freeIndex");
			// Saved ring ids are rebuilt through newElement, and freeIndex is restored alongside
			// so dealing continues in the same order.
			for (String id : preferences.getString("chains").split("\\|"))
				chains.add(newElement(Integer.parseInt(id)));
			// Saved element is "id|x|y". It is placed back at those stage coordinates rather than
			// re-centred.
			String[] element = preferences.getString("element").split("\\|");
			moving = newElement(Integer.parseInt(element[0]));
			moving.setPosition(Float.parseFloat(element[1]), Float.parseFloat(element[2]));
			// heights must match the restored board before the element's shadow is recomputed.
			updateHeights();
			moving.updateShadow();
		} else {
			level = 1;
			lines = 0;
			score = 0;
			freeIndex = 0;
			for (int i = 0; i < CHAIN_SIZE; i++)
				chains.add(newElement(randomId()));
			updateHeights();
			deal();
		}
		// Input is ignored until the countdown runnable sets PLAYING.
		state = READY;
		RunningFrame runningFrame = screen.getRunningFrame();
		runningFrame.setVisible();
		runningFrame.updateContent(getScore(), lines, level);
		runningFrame.ready(new Runnable() {
			@Override
			public void run() {
				state = PLAYING;
			}
		});
	}

	/**
	 * Does nothing while counting down or after game over, so moving is only advanced in PLAYING.
	 */
	public void update(float delta) {
		if (state != PLAYING)
			return;
		moving.update(delta);
		if (moving.getState() == Element.HALL)
			land();
	}

	/**
	 * Puts the landed element into the board, clears full rows and deals the next element.
	 */
	private void land() {
		// data row 0 is the top of the element, while board row 0 is the bottom, hence the index
		// row + data.length - 1 - i.
		byte[][] data = moving.getData();
		int row = moving.getMinRow(), col = moving.getMinCol();
		for (int i = 0; i < data.length; i++)
			for (int j = 0; j < data[i].length; j++)
				if (data[i][j] > 0)
					board[row + data.length - 1 - i][col + j] = moving.getType() + 1;
		// from the top down, so a row still lies where it was drawn when it is cleared
		int cleared = 0;
		for (int r = ROWS - 1; r > -1; r--) {
			boolean full = true;
			for (int c = 0; c < COLUMNS; c++)
				full &= board[r][c] > 0;
			if (full) {
				for (int c = 0; c < COLUMNS; c++)
					explode(r, c);
				// Every row above r moves down one slot.
				for (int k = r; k < ROWS - 1; k++)
					board[k] = board[k + 1];
				// After the shift the top two slots hold the same array, so the top slot gets a
				// fresh empty row to keep rows independent.
				board[ROWS - 1] = new int[COLUMNS];
				cleared++;
			}
		}
		updateHeights();
		if (cleared > 0) {
			play(Resources.EAT);
			// Score uses the level before this landing, e.g. 4 rows at level 2 add 800 * 2 = 1600.
			score += POINTS[cleared - 1] * level;
			lines += cleared;
			// Level is one per 10 lines, capped at 15, e.g. 23 lines give level 3 and 200 lines
			// give 15.
			int next = Math.min(15, lines / 10 + 1);
			RunningFrame runningFrame = screen.getRunningFrame();
			// The frame already gets the new level here, before the field is updated below.
			runningFrame.updateContent(getScore(), lines, next);
			runningFrame.effectLines();
			runningFrame.effectScore();
			if (next != level)
				runningFrame.effectLevel();
			level = next;
		}
		deal();
	}

	/**
	 * The next element of the chain goes to the top of the field, centred, and a new one takes
	 * its place in the chain. If it cannot be placed, the game is over.
	 */
	private void deal() {
		// Takes the element at freeIndex, refills that slot with a new random one and advances
		// freeIndex round the ring, e.g. 2 goes to 0 with three slots.
		moving = chains.get(freeIndex);
		chains.set(freeIndex, newElement(randomId()));
		freeIndex = (freeIndex + 1) % chains.size();
		// Ring elements are drawn at half scale, so the dealt one is set back to full size.
		moving.setScale(1);
		byte[][] data = moving.getData();
		// Column offset uses integer halving, e.g. a 3-wide element starts at column (10 - 3) / 2
		// = 3. Its top row sits on the last visible row.
		moving.setPosition(BOUNDS.x + (COLUMNS - data[0].length) / 2 * Element.CELL_WIDTH,
				BOUNDS.y + (VISIBLE_ROWS - data.length) * Element.CELL_HEIGTH);
		moving.updateShadow();
		int row = moving.getMinRow(), col = moving.getMinCol();
		for (int i = 0; i < data.length; i++)
			for (int j = 0; j < data[i].length; j++)
				if (data[i][j] > 0 && board[row + data.length - 1 - i][col + j] > 0) {
					gameOver();
					return;
				}
	}

	private void gameOver() {
		state = OVER;
		play(Resources.OVER);
		// Every remaining cell is removed through explode, so the board ends empty and heights
		// drop to 0.
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLUMNS; c++)
				if (board[r][c] > 0)
					explode(r, c);
		updateHeights();
		Resources resources = screen.getGame().getResources();
		resources.setBestScore(getScore());
		resources.deleteSave();
		screen.getRunningFrame().setInvisible();
	}

	/**
	 * The cell leaves the board as a Piece that shakes and flies off the background stage.
	 */
	private void explode(int row, int col) {
		// Code - 1 turns the stored code back into the type for the texture lookup.
		Piece piece = new Piece(getDisplayCell(board[row][col] - 1));
		piece.setBounds(BOUNDS.x + col * Element.CELL_WIDTH, BOUNDS.y + row * Element.CELL_HEIGTH,
				Element.CELL_WIDTH, Element.CELL_HEIGTH);
		screen.getBackGround().addActor(piece);
		board[row][col] = 0;
	}

	private void updateHeights() {
		for (int c = 0; c < COLUMNS; c++) {
			// Scans every row so the last filled one wins, e.g. cells at rows 0 and 4 give height
			// 5.
			heights[c] = 0;
			for (int r = 0; r < ROWS; r++)
				if (board[r][c] > 0)
					heights[c] = r + 1;
		}
	}

	private int randomId() {
		int types = screen.getMode() == GameScreen.NORMAL ? 7 : 13;
		// id is a type times 4 plus 0 to 3. NORMAL mode draws from 7 types, other modes from 13,
		// e.g. type 5 with 2 gives id 22.
		return MathUtils.random(types - 1) * 4 + MathUtils.random(3);
	}

	private Element newElement(int id) {
		Vector2 pos = new Vector2();
		// id / 4 picks the class, e.g. id 22 gives case 5, and anything from 12 up falls to the
		// default.
		switch (id / 4) {
		case 0:
			return new E1(id, pos, this);
		case 1:
			return new E2(id, pos, this);
		case 2:
			return new E3(id, pos, this);
		case 3:
			return new E4(id, pos, this);
		case 4:
			return new E5(id, pos, this);
		case 5:
			return new E6(id, pos, this);
		case 6:
			return new E7(id, pos, this);
		case 7:
			return new E8(id, pos, this);
		case 8:
			return new E9(id, pos, this);
		case 9:
			return new E10(id, pos, this);
		case 10:
			return new E11(id, pos, this);
		case 11:
			return new E12(id, pos, this);
		default:
			return new E13(id, pos, this);
		}
	}

	private void rotateCounterClockwise() {
		// Three calls to next take the place of one turn the other way, as each type has four ids.
		for (int i = 0; i < 3; i++)
			moving.next();
	}

	private boolean isPlaying() {
		// Input is also blocked while the screen is not in GAME_RUNNING, not only outside PLAYING.
		return state == PLAYING && screen.getState() == GameScreen.GAME_RUNNING;
	}

	private void play(String sound) {
		if (Resources.isAudio())
			screen.getGame().getManager().get(sound, Sound.class).play();
	}

	/**
	 * Merges an element that has landed and snaps the falling one to its row, so the saved game
	 * restores on the grid.
	 */
	public void handleBeforeSaveGame() {
		// An element that has landed but not yet been merged would otherwise be saved as still
		// falling.
		if (moving.getState() == Element.HALL)
			land();
		// Only y is snapped, to the bottom of the element's current row, e.g. minRow 5 gives
		// BOUNDS.y + 5 * CELL_HEIGTH.
		moving.setPosition(moving.getX(), BOUNDS.y + moving.getMinRow() * Element.CELL_HEIGTH);
	}

	public void draw() {
		Stage stage = screen.getBackGround();
		SpriteBatch batch = stage.getSpriteBatch();
		AssetManager assets = screen.getGame().getManager();
		// Created on the first draw and then reused for every frame.
		if (renderer == null)
			renderer = new ShapeRenderer();
		renderer.setProjectionMatrix(stage.getCamera().combined);
		batch.setProjectionMatrix(stage.getCamera().combined);
		batch.begin();
		batch.draw(assets.get(Resources.GameBG, Texture.class), 0, 0, 480, 800);
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLUMNS; c++)
				if (board[r][c] > 0)
					batch.draw(getDisplayCell(board[r][c] - 1), BOUNDS.x + c * Element.CELL_WIDTH,
							BOUNDS.y + r * Element.CELL_HEIGTH, Element.CELL_WIDTH, Element.CELL_HEIGTH);
		batch.draw(assets.get(Resources.Left, Texture.class), LEFT.x, LEFT.y, LEFT.width, LEFT.height);
		batch.draw(assets.get(Resources.Right, Texture.class), RIGHT.x, RIGHT.y, RIGHT.width, RIGHT.height);
		batch.draw(assets.get(Resources.Clockwise, Texture.class), CLOCKWISE.x, CLOCKWISE.y, CLOCKWISE.width,
				CLOCKWISE.height);
		batch.draw(assets.get(Resources.CounterClockwise, Texture.class), COUNTER_CLOCKWISE.x, COUNTER_CLOCKWISE.y,
				COUNTER_CLOCKWISE.width, COUNTER_CLOCKWISE.height);
		// the chain at half size down the left column, the next element on top
		for (int k = 0; k < chains.size(); k++) {
			// Positions are reset every frame, from the next element at k = 0 down. Tops are at
			// 664, 584 and 504, centred on x = 39.
			Element element = chains.get((freeIndex + k) % chains.size());
			element.setScale(0.5f);
			element.setPosition(39 - element.getWidth() / 2, 664 - k * 80 - element.getHeight());
			element.draw(batch);
		}
		batch.end();
		// SpriteBatch.end turns blending off; the shadow is half transparent
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		for (Element element : chains)
			element.drawBorder(renderer);
		// After game over the falling element is no longer drawn, though it still exists.
		if (state != OVER) {
			moving.drawShadow(renderer);
			batch.begin();
			moving.draw(batch);
			batch.end();
			moving.drawBorder(renderer);
		}
	}

	public GameScreen getGameScreen() {
		return screen;
	}

	public Element getMovingElement() {
		return moving;
	}

	public int[][] getBoard() {
		return board;
	}

	public int[] getHeights() {
		return heights;
	}

	public Rectangle getBoardBounds() {
		return BOUNDS;
	}

	public ArrayList<Element> getChains() {
		return chains;
	}

	public int getFreeIndex() {
		return freeIndex;
	}

	public int getLevel() {
		return level;
	}

	public int getLines() {
		return lines;
	}

	public int getScore() {
		// Truncates the float score toward zero.
		return (int) score;
	}

	public float getRealScore() {
		return score;
	}

	public Texture getDisplayCell(int type) {
		return screen.getGame().getManager().get(CELLS[type % CELLS.length], Texture.class);
	}

	public void playCollision() {
		play(Resources.COLLISION);
	}
}
