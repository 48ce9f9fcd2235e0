/*
 * Plays whole games by sending key and touch events through GameScreen's input multiplexer and
 * stepping GameWorld.update. It then asserts piece places, board cells, score, lines, level, the
 * saved state, and the sounds and frame effects that fired. setUp builds a real MainActivity and
 * spies its Tetris to hand over mocked assets. It also makes MathUtils.random follow the pick
 * field so pieces are predictable, and each screen gets the mocked frame and stage by reflection.
 * Static audio and random state are reset after every test because they outlive the instance.
 */
package com.dorrodor.brickgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.dorrodor.brick.MainActivity;
import com.dorrodor.brickgame.objects.Element;
import com.dorrodor.brickgame.objects.Piece;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Games played through GameScreen, GameWorld and Resources. Test doubles stand in only for what
 * Tetris.create() and GameScreen.show() make on a GPU: the loaded textures and sounds, the
 * RunningFrame and the background stage.
 */
@RunWith(RobolectricTestRunner.class)
public class GameWorldTest {

	private AssetManager manager;
	private Sound eat, over, collision;
	private Tetris tetris;
	private Resources resources;
	private RunningFrame runningFrame;
	private Stage stage;
	private GameScreen screen;
	private GameWorld world;
	// MathUtils.random answers min(pick, bound - 1): 0 deals flat E1s, 99 the last piece of a mode
	private int pick = 0;

	@Before
	public void setUp() throws Exception {
		GdxNativesLoader.disableNativesLoading = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The spy keeps Tetris's real behaviour; doReturn stubs its getters without calling the
		// real methods, which when() on a spy would do.
		tetris = spy((Tetris) field(MainActivity.class, "game").get(activity));
		manager = mock(AssetManager.class);
		// Any texture path yields a mock, so Resources can be built without image files.
		when(manager.get(anyString(), eq(Texture.class))).thenReturn(mock(Texture.class));
		eat = sound(Resources.EAT);
		over = sound(Resources.OVER);
		collision = sound(Resources.COLLISION);
		resources = new Resources(manager);
		doReturn(manager).when(tetris).getManager();
		doReturn(resources).when(tetris).getResources();
		runningFrame = mock(RunningFrame.class);
		// Runs the Runnable handed to ready at once, so input and updates act right after newGame;
		// controlsWorkOnlyWhilePlaying replaces this to hold it back.
		doAnswer(invocation -> {
			((Runnable) invocation.getArgument(0)).run();
			return null;
		}).when(runningFrame).ready(any(Runnable.class));
		stage = mock(Stage.class);
		// Returns the vector unchanged, so the touch coordinates used in the tests are the stage
		// coordinates the controls see.
		when(stage.screenToStageCoordinates(any(Vector2.class))).thenAnswer(invocation -> invocation.getArgument(0));
		Resources.audio = Resources.AUDIO_ON;
		// With pick 0 every draw is 0; with 99 every draw is bound - 1, e.g. nextInt(7) gives 6.
		MathUtils.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return Math.min(pick, bound - 1);
			}
		};
		screen = newScreen();
		world = screen.getWorld();
	}

	@After
	public void tearDown() {
		// These are statics shared by every test in the JVM, restored so one test's settings don't
		// leak into the next.
		MathUtils.random = new Random();
		Resources.audio = Resources.AUDIO_ON;
	}

	@Test
	public void gameIsPlayedToGameOver() {
		screen.newGame();
		verify(runningFrame).setVisible();
		verify(runningFrame).updateContent(0, 0, 1);
		Element piece = world.getMovingElement();
		assertPlace(piece, 0, 3, 19);
		// LEFT moves the piece to column 2, two right touches move it to 4, and a left touch
		// brings it back to 3.
		key(Keys.LEFT);
		assertPlace(piece, 0, 2, 19);
		touch(441, 152); // Right
		touch(441, 152);
		touch(39, 152); // Left
		assertPlace(piece, 0, 3, 19);
		// UP and the clockwise touch turn the flat E1 (ID 0) upright (ID 1); the counter-clockwise
		// touch turns it back.
		key(Keys.UP);
		assertPlace(piece, 1, 3, 19);
		touch(39, 352); // counter-clockwise
		assertPlace(piece, 0, 3, 19);
		touch(441, 312); // clockwise
		// DOWN lowers it a row to 18, and six RIGHTs carry it from column 3 to the last column, 9.
		key(Keys.DOWN);
		for (int i = 0; i < 6; i++)
			key(Keys.RIGHT);
		assertPlace(piece, 1, 9, 18);

		// four rows under the upright E1 in column 9, dropped by a touch on the field
		fill(0, 8, 0, 1, 2, 3);
		// Touching the middle of the field drops the piece, and drop() then steps the world until
		// it lands.
		touch(238, 354);
		drop();
		assertEquals(4, world.getLines());
		// Four rows at level 1 give 800; the other tests show 100, 300 and 500 for one, two and
		// three rows.
		assertEquals(800, world.getScore());
		assertArrayEquals(new int[10], world.getBoard()[0]);
		// 40 = 4 cleared rows × 10 columns.
		verify(stage, times(40)).addActor(any(Piece.class));
		verify(eat).play();
		verify(collision).play();
		verify(runningFrame).updateContent(800, 4, 1);
		verify(runningFrame).effectLines();
		verify(runningFrame).effectScore();
		verify(runningFrame, never()).effectLevel();

		// twelve lines make level 2, which doubles the points of a single row
		upright(0, 1, 2, 3);
		upright(0, 1, 2, 3);
		assertEquals(2, world.getLevel());
		// Two more four-row clears give 800 + 2 × 800 = 2400 points and 12 lines, which moves the
		// level to 2.
		verify(runningFrame).updateContent(2400, 12, 2);
		verify(runningFrame).effectLevel();
		fill(0, 2, 0);
		fill(7, 9, 0);
		// Row 0 is full except columns 3 to 6, which the flat E1 fills from its starting column;
		// one row at level 2 adds 200.
		key(Keys.SPACE);
		drop();
		assertEquals(2600, world.getScore());
		assertEquals(13, world.getLines());
		resources.saveGame(world);
		assertTrue(resources.isSaveGame());

		// a cell where the next piece appears ends the game when the current one lands
		clearInvocations(stage);
		// DOWN first moves the piece off row 19, so the cell set next blocks only the following
		// piece's starting place.
		key(Keys.DOWN);
		world.getBoard()[19][4] = 1;
		key(Keys.SPACE);
		drop();
		assertEquals(2, world.state);
		verify(over).play();
		verify(stage, times(5)).addActor(any(Piece.class));
		assertArrayEquals(new int[10], world.getBoard()[0]);
		// Game over keeps 2600 as the best score and drops the saved game.
		assertEquals(2600, resources.getBestScore());
		assertFalse(resources.isSaveGame());
		verify(runningFrame).setInvisible();

		screen.newGame();
		assertEquals(0, world.getScore());
		assertEquals(1, world.getLevel());
		// newGame after game over resets score and level and leaves one input processor in the
		// multiplexer.
		assertEquals(1, screen.getMultiplexer().getProcessors().size);
	}

	@Test
	public void savedGameContinues() throws Exception {
		screen.setMode(GameScreen.DIFFICULT);
		screen.newGame();
		// Row 0 is filled from column 4 to 9, and the 2 in row 1, column 7 marks the cell that
		// drops once row 0 clears.
		fill(4, 9, 0);
		world.getBoard()[1][7] = 2;

		// a piece that has landed goes into the board before the save and completes row 0
		Element landed = world.getMovingElement();
		// Three LEFTs take the flat E1 to column 0, and nineteen DOWNs take it to row 0, where it
		// fills columns 0 to 3.
		for (int i = 0; i < 3; i++)
			key(Keys.LEFT);
		for (int i = 0; i < 19; i++)
			key(Keys.DOWN);
		landed.setState(Element.HALL);
		// Saving merges the landed piece first: row 0 clears for 100 points, row 1 moves down, and
		// a new piece is dealt.
		resources.saveGame(world);
		assertNotSame(landed, world.getMovingElement());
		assertEquals(100, world.getScore());
		assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 2, 0, 0}, world.getBoard()[0]);

		// a piece caught between rows is saved on its row
		Element falling = world.getMovingElement();
		key(Keys.UP);
		key(Keys.SPACE);
		// A 0.013 s update leaves the dropping piece between rows; after the save its y must be
		// exactly 34 + 17 * 32 = 578.
		world.update(0.013f);
		resources.saveGame(world);
		assertEquals(34 + 17 * 32, falling.getY(), 0);

		// With pick 99 any newly dealt piece differs from the pick-0 ones, so the matching IDs
		// below show they came from the save; NORMAL is set to show the saved DIFFICULT mode wins.
		pick = 99;
		GameScreen second = newScreen();
		second.setMode(GameScreen.NORMAL);
		second.newGame();
		GameWorld restored = second.getWorld();
		assertEquals(GameScreen.DIFFICULT, second.getMode());
		assertEquals(1, restored.getLines());
		assertEquals(100f, restored.getRealScore(), 0);
		assertArrayEquals(world.getBoard(), restored.getBoard());
		assertEquals(world.getFreeIndex(), restored.getFreeIndex());
		for (int i = 0; i < 3; i++)
			assertEquals(world.getChains().get(i).getID(), restored.getChains().get(i).getID());
		Element element = restored.getMovingElement();
		assertEquals(falling.getID(), element.getID());
		assertEquals(falling.getX(), element.getX(), 0);
		assertEquals(falling.getY(), element.getY(), 0);

		// the restored game plays on
		assertEquals(1, restored.getHeights()[7]);
		second.getMultiplexer().keyDown(Keys.SPACE);
		drop(restored);
		// The upright piece in column 3 falls to the floor, so its top cell lands in row 3.
		assertEquals(1, restored.getBoard()[3][3]);
	}

	@Test
	public void rowsClearAndDropWithoutSoundWhenAudioIsOff() {
		Resources.audio = Resources.AUDIO_OFF;
		screen.newGame();
		// Two rows at level 1 give 300, and the upright piece's upper two cells stay in column 9,
		// making its height 2.
		upright(0, 1);
		assertEquals(300, world.getScore());
		assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 2}, world.getHeights());
		// the column's two cells and the upright E1 above them complete rows 0 to 2
		upright(0, 1, 2);
		assertEquals(800, world.getScore());
		assertEquals(5, world.getLines());
		// Column 9 ends at height 3 because the three cells left above the cleared rows fall to
		// rows 0 to 2, leaving row 3 empty.
		assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 3}, world.getHeights());
		assertEquals(0, world.getBoard()[3][9]);
		verifyNoInteractions(eat, collision, over);
	}

	@Test
	public void levelStopsAtFifteen() {
		screen.newGame();
		// A saved game exists; its level and lines are then overwritten in the stored preferences
		// before newGame loads it.
		resources.saveGame(world);
		Preferences preferences = resources.getPreferences();
		preferences.putInteger("level", 15);
		preferences.putInteger("lines", 149);
		preferences.flush();
		screen.newGame();
		fill(0, 2, 0);
		fill(7, 9, 0);
		key(Keys.SPACE);
		drop();
		assertEquals(150, world.getLines());
		assertEquals(15, world.getLevel());
		// One row at level 15 gives 1500, and reaching 150 lines leaves the level at 15.
		assertEquals(1500, world.getScore());
	}

	@Test
	public void modesDealTheirPieces() {
		// pick 99 deals the last piece of each mode: ID 27 in the starting mode and ID 51 in
		// DIFFICULT.
		pick = 99;
		screen.newGame();
		assertPlace(world.getMovingElement(), 6 * 4 + 3, 3, 18);
		for (Element element : world.getChains())
			assertEquals(6 * 4 + 3, element.getID());
		screen.setMode(GameScreen.DIFFICULT);
		screen.newGame();
		assertEquals(12 * 4 + 3, world.getMovingElement().getID());
	}

	@Test
	public void controlsWorkOnlyWhilePlaying() {
		// Holding back the ready callback keeps the game in its countdown, where keys, touches and
		// updates change nothing.
		doNothing().when(runningFrame).ready(any(Runnable.class));
		screen.newGame();
		Element piece = world.getMovingElement();
		key(Keys.LEFT);
		touch(238, 354);
		world.update(1);
		assertPlace(piece, 0, 3, 19);
		assertEquals(Element.MOVING, piece.getState());

		ArgumentCaptor<Runnable> countdown = ArgumentCaptor.forClass(Runnable.class);
		verify(runningFrame).ready(countdown.capture());
		// Running the captured callback starts play, and pausing right after must block input
		// again.
		countdown.getValue().run();
		screen.setState(GameScreen.GAME_PAUSED);
		key(Keys.LEFT);
		touch(238, 354);
		assertPlace(piece, 0, 3, 19);
		assertEquals(Element.MOVING, piece.getState());

		screen.setState(GameScreen.GAME_RUNNING);
		// A touch at (440, 600) hits no control and is reported as not handled.
		assertFalse(screen.getMultiplexer().touchDown(440, 600, 0, 0));
		world.update(1);
		assertPlace(piece, 0, 3, 18);
		touch(238, 354);
		assertEquals(Element.FAST_MOVING, piece.getState());
	}

	@Test
	public void themePlaysOnTheMenuWhenAudioIsOn() throws Exception {
		Music theme = mock(Music.class);
		// The fields render uses, and Gdx.gl, are swapped for mocks so rendering needs no GPU;
		// Gdx.gl is static and is restored in finally.
		field(GameScreen.class, "theme").set(screen, theme);
		field(GameScreen.class, "uiStage").set(screen, mock(Stage.class));
		GLCommon gl = Gdx.gl;
		Gdx.gl = mock(GLCommon.class);
		try {
			Resources.audio = Resources.AUDIO_OFF;
			screen.render(0.1f);
			verify(theme, never()).play();
			Resources.audio = Resources.AUDIO_ON;
			screen.render(0.1f);
			verify(theme).play();
		} finally {
			Gdx.gl = gl;
		}
	}

	/**
	 * Sets the private frame and stage fields by reflection, so the screen works without show().
	 */
	private GameScreen newScreen() throws Exception {
		GameScreen gameScreen = new GameScreen(tetris);
		field(GameScreen.class, "runningFrame").set(gameScreen, runningFrame);
		field(GameScreen.class, "stage").set(gameScreen, stage);
		return gameScreen;
	}

	/**
	 * Registers a mock Sound for the asset path so Resources receives it from the manager and its
	 * play() calls can be verified.
	 */
	private Sound sound(String path) {
		Sound sound = mock(Sound.class);
		when(manager.get(path, Sound.class)).thenReturn(sound);
		return sound;
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private void key(int keycode) {
		screen.getMultiplexer().keyDown(keycode);
	}

	private void touch(int x, int y) {
		screen.getMultiplexer().touchDown(x, y, 0, 0);
	}

	private void fill(int fromColumn, int toColumn, int... rows) {
		for (int row : rows)
			for (int column = fromColumn; column <= toColumn; column++)
				world.getBoard()[row][column] = 1;
	}

	private void drop() {
		drop(world);
	}

	/**
	 * Steps 0.1 s at a time until a new piece replaces the moving one, capped at 100 steps so a
	 * piece that never lands cannot hang the test.
	 */
	private static void drop(GameWorld world) {
		Element piece = world.getMovingElement();
		for (int i = 0; i < 100 && world.getMovingElement() == piece; i++)
			world.update(0.1f);
	}

	/**
	 * Fills the rows but column 9 and drops an upright E1 into column 9.
	 */
	private void upright(int... rows) {
		fill(0, 8, rows);
		key(Keys.UP);
		for (int i = 0; i < 6; i++)
			key(Keys.RIGHT);
		key(Keys.SPACE);
		drop();
	}

	/**
	 * Checks the element's ID and its lowest column and row.
	 */
	private static void assertPlace(Element element, int id, int column, int row) {
		assertEquals(id, element.getID());
		assertEquals(column, element.getMinCol());
		assertEquals(row, element.getMinRow());
	}
}
