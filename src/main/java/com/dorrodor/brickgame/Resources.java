/*
 * Queues every texture, bitmap font, sound and music path of the game on a libGDX AssetManager,
 * and keeps the saved game, the audio switch and the best score. The constructor only queues the
 * requests; the AssetManager loads them in the background, and an asset can be fetched only after
 * loading finishes, using the same path string that queued it. Saving flattens the board, the
 * chain of element IDs and the moving element into pipe-separated strings in the "Tetriz"
 * Preferences. The "save" flag marks whether those strings describe a game that can be resumed.
 * The audio flag is static, so every instance and caller shares one setting.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dorrodor.brickgame.objects.Element;

import java.util.ArrayList;

public class Resources {
	// Characters the fonts have to cover
	public static final String FONT_CHARACTERS = "AÁÀẢÃẠĂẮẰẲẴẶÂẤẦẨẪẬEÉÈẺẼẸÊẾỀỂỄỆIÍÌỈĨỊOÓÒỎÕỌÔỐỒỔỖỘƠỚỜỞỠỢYÝỲỶỸỴUÚÙỦŨỤƯỨỪỬỮỰBCDĐFGHJKLMNPQRSTVWXZaáàảãạăắằẳẵặâấầẩẫậeéèẻẽẹêếềểễệiíìỉĩịoóòỏõọôốồổỗộơớờởỡợyýỳỷỹỵuúùủũụưứừửữựbcdđfghjklmnpqrstvwxz0123456789!?,.:;'$%&()-+=/|\"";
	
	/**
	 * Audio state is a plain int shared through statics; isAudio treats only a value equal to
	 * AUDIO_ON as on, so any other value reads as off.
	 */
	public static int AUDIO_ON = 1;
	public static int AUDIO_OFF = 0;
	public static int audio = AUDIO_ON;
	
	// Game play
	public static String Clockwise = "game play/Clockwise.png";
	public static String CounterClockwise = "game play/CounterClockwise.png";
	public static String GameBG = "game play/GameBG.png";
	public static String OverBG = "game over/OverBG.jpg";
	
	// Pause game screeen
	public static String PauseBG = "pause/PauseBG.png";
	public static String Exit_0 = "pause/Exit_0.png";
	public static String Exit_1 = "pause/Exit_1.png";
	public static String Resume_0 = "pause/Resume_0.png";
	public static String Resume_1 = "pause/Resume_1.png";
	public static String Close_0 = "leader board/Close_0.png";
	public static String Close_1 = "leader board/Close_1.png";
	
	// Menu screeen
		public static String Logo = "main menu/Logo.png";
		public static String MenuBG = "main menu/MenuBG.jpg";
		public static String _2014 = "main menu/2014.png";
		public static String Play_0 = "main menu/Play_0.png";
		public static String Play_1 = "main menu/Play_1.png";
		public static String Leader_0 = "main menu/Leaderboard_0.png";
		public static String Leader_1 = "main menu/Leaderboard_1.png";
		public static String Share_0 = "main menu/Share_0.png";
		public static String Share_1 = "main menu/Share_1.png";
	
	// Control buttons
	public static String Left = "game play/Left.png";
	public static String Right = "game play/Right.png";
	
	// Tetromino
	public static String T1 = "tetris/T1.jpg";
	public static String T2 = "tetris/T2.jpg";
	public static String T3 = "tetris/T3.jpg";
	public static String T4 = "tetris/T4.jpg";
	public static String T5 = "tetris/T5.jpg";
	public static String T6 = "tetris/T6.jpg";
	public static String T7 = "tetris/T7.png";
	public static String T8 = "tetris/T8.jpg";
	public static String T9 = "tetris/T9.jpg";
	public static String T10 = "tetris/T10.jpg";
	public static String T11 = "tetris/T11.jpg";
	
	// Menu screen
	public static String Circle = "main menu/Circle.png";
	public static String R1 = "main menu/R1.png";
	public static String R2 = "main menu/R2.png";
	public static String R3 = "main menu/R3.png";
	public static String R4 = "main menu/R4.png";
	public static String R5 = "main menu/R5.png";
	public static String NORMAL_0 = "main menu/Normal_0.png";
	public static String NORMAL_1 = "main menu/Normal_1.png";
	public static String DIFFICULT_0 = "main menu/Difficult_0.png";
	public static String DIFFICULT_1 = "main menu/Difficult_1.png";
	public static String font = "data/ItemFont.fnt";
	public static String score_font = "game play/Score.fnt";
	public static String level_line_font = "game play/Level_Line.fnt";
	
	// Leader board
	public static String top_player = "leader board/Top Player.png";
	public static String board_font = "leader board/Board.fnt";
	public static String name_font = "leader board/Name.fnt";
	public static String ENTER_NAME = "leader board/Enter Name.png";
	public static String OK_0 = "leader board/Ok_0.png";
	public static String OK_1 = "leader board/Ok_1.png";
	public static String POST_0 = "leader board/Post_0.png";
	public static String POST_1 = "leader board/Post_1.png";

			
	public static String GRASS = "game play/Grass.png";
	
	//SOUND
	public static String CLICK = "audio/click.mp3";
	public static String THEME = "audio/theme.mp3";
	public static String OVER = "audio/over.mp3";
	public  static String EAT = "audio/eat.wav";
	public static String COLLISION = "audio/collision.wav";
	public static String INGAME = "audio/ingame.mp3";
	
	// fon chu
	public static String default_font = "data/font.fnt";
	public static String LEVEL = "game play/LEVEL.png";
	public static String LINES = "game play/LINES.png";
	public static String SCORES = "game play/SCORES.png";
	public static String QUIT_0 = "game play/Quit_0.png";
	public static String QUIT_1 = "game play/Quit_1.png";
	public static String slogan_font = "main menu/SloganFont.fnt";
	public static String AudioOn_0 = "main menu/AudioOn_0.png";
	public static String AudioOn_1 = "main menu/AudioOn_1.png";
	public static String AudioOff_0 = "main menu/AudioOff_0.png";
	public static String AudioOff_1 = "main menu/AudioOff_1.png";
	
	public static String GLOBAL_0 = "leader board/Global_0.png";
	public static String GLOBAL_1 = "leader board/Global_1.png";
	public static String FRIENDS_0 = "leader board/Friends_0.png";
	public static String FRIENDS_1 = "leader board/Friends_1.png";
	public static String FCONNECT_0 = "leader board/FConnect_0.png";
	public static String FCONNECT_1 = "leader board/FConnect_1.png";

	public static String TAKEPHOTO_0 = "leader board/TakePhoto_0.png";
	public static String TAKEPHOTO_1 = "leader board/TakePhoto_1.png";
	
	public static String LOGIN_0 = "leader board/Login_0.png";
	public static String LOGIN_1 = "leader board/Login_1.png";
	
	public static String NOBODY = "leader board/Nobody.png";
	
	/**
	 * Resolved when the class is first initialised, so Gdx.files must already exist by then.
	 */
	public static FileHandle fontFile = Gdx.files.internal("data/boldfont.otf");;	
	
	private AssetManager assetManager ;
	/**
	 * Field initialisers run before the constructor body, so Gdx.app must be ready before any
	 * Resources is built.
	 */
	private Preferences preferences = Gdx.app.getPreferences("Tetriz");
	
	/**
	 * Queues all assets at once; nothing is usable until the caller drives the AssetManager to
	 * completion.
	 */
	public Resources(AssetManager assetManager) {
		this.assetManager = assetManager;
		load();
	}
	
	public void load() {
		// One parameter object is shared by every texture request, giving each texture linear
		// filtering when shrunk or enlarged; fonts are queued without it and use their loader's
		// defaults.
		TextureLoader.TextureParameter parameter=new TextureLoader.TextureParameter();
		parameter.minFilter=Texture.TextureFilter.Linear;
		parameter.magFilter=Texture.TextureFilter.Linear;
		assetManager.load(Clockwise, Texture.class,parameter);
		assetManager.load(CounterClockwise, Texture.class,parameter);
		assetManager.load(GameBG, Texture.class,parameter);
		assetManager.load(Left, Texture.class,parameter);
		assetManager.load(Right, Texture.class,parameter);
		assetManager.load(T1, Texture.class,parameter);
		assetManager.load(T2, Texture.class,parameter);
		assetManager.load(T3, Texture.class,parameter);
		assetManager.load(T4, Texture.class,parameter);
		assetManager.load(T5, Texture.class,parameter);
		assetManager.load(T6, Texture.class,parameter);
		assetManager.load(T7, Texture.class,parameter);
		assetManager.load(T8, Texture.class,parameter);
		assetManager.load(T9, Texture.class,parameter);
		assetManager.load(T10, Texture.class,parameter);
		assetManager.load(T11, Texture.class,parameter);
		assetManager.load(font, BitmapFont.class);
		assetManager.load(score_font, BitmapFont.class);
		assetManager.load(level_line_font, BitmapFont.class);
		assetManager.load(PauseBG, Texture.class,parameter);
		assetManager.load(Exit_0, Texture.class,parameter);
		assetManager.load(Exit_1, Texture.class,parameter);
		assetManager.load(Resume_0, Texture.class,parameter);
		assetManager.load(Resume_1, Texture.class,parameter);
		assetManager.load(OverBG, Texture.class,parameter);
		assetManager.load(Play_0, Texture.class,parameter);
		assetManager.load(Play_1, Texture.class,parameter);
		assetManager.load(Leader_0, Texture.class,parameter);
		assetManager.load(Leader_1, Texture.class,parameter);
		assetManager.load(Share_0, Texture.class,parameter);
		assetManager.load(Share_1, Texture.class,parameter);
		assetManager.load(POST_0, Texture.class,parameter);
		assetManager.load(POST_1, Texture.class,parameter);
		assetManager.load(Logo, Texture.class,parameter);
		assetManager.load(MenuBG, Texture.class,parameter);
		assetManager.load(_2014, Texture.class,parameter);
		assetManager.load(R1, Texture.class,parameter);
		assetManager.load(R2, Texture.class,parameter);
		assetManager.load(R3, Texture.class,parameter);
		assetManager.load(R4, Texture.class,parameter);
		assetManager.load(R5, Texture.class,parameter);
		assetManager.load(NORMAL_0, Texture.class,parameter);
		assetManager.load(NORMAL_1, Texture.class, parameter);
		assetManager.load(DIFFICULT_0, Texture.class,parameter);
		assetManager.load(DIFFICULT_1, Texture.class,parameter);
		assetManager.load(SCORES, Texture.class,parameter);
		assetManager.load(LEVEL, Texture.class,parameter);
		assetManager.load(LINES, Texture.class,parameter);
		assetManager.load(Close_0, Texture.class,parameter);
		assetManager.load(Close_1, Texture.class,parameter);
		assetManager.load(QUIT_0, Texture.class,parameter);
		assetManager.load(QUIT_1, Texture.class,parameter);
		assetManager.load(Circle, Texture.class,parameter);
		assetManager.load(FCONNECT_0, Texture.class,parameter);
		assetManager.load(FCONNECT_0, Texture.class,parameter);
		assetManager.load(GLOBAL_0, Texture.class,parameter);
		assetManager.load(GLOBAL_1, Texture.class,parameter);
		assetManager.load(FRIENDS_0, Texture.class,parameter);
		assetManager.load(FRIENDS_1, Texture.class,parameter);
		assetManager.load(TAKEPHOTO_0, Texture.class,parameter);
		assetManager.load(TAKEPHOTO_1, Texture.class,parameter);
		assetManager.load(top_player, Texture.class,parameter);
		assetManager.load(board_font, BitmapFont.class);
		assetManager.load(name_font, BitmapFont.class);
		assetManager.load(ENTER_NAME, Texture.class,parameter);
		assetManager.load(OK_0, Texture.class,parameter);
		assetManager.load(OK_1, Texture.class,parameter);
		assetManager.load(GRASS, Texture.class,parameter);
		assetManager.load(default_font, BitmapFont.class);
		assetManager.load(slogan_font, BitmapFont.class);
		assetManager.load(AudioOn_0, Texture.class,parameter);
		assetManager.load(AudioOn_1, Texture.class,parameter);
		assetManager.load(AudioOff_0, Texture.class,parameter);
		assetManager.load(AudioOff_1, Texture.class,parameter);
		assetManager.load(LOGIN_0, Texture.class,parameter);
		assetManager.load(LOGIN_1, Texture.class,parameter);
		assetManager.load(NOBODY, Texture.class,parameter);
		// The Music and Sound loaders, with internal path resolution, are registered before any
		// sound or music path is queued, so those requests go through these loaders.
		assetManager.setLoader(Music.class, new MusicLoader(new InternalFileHandleResolver()));
		assetManager.setLoader(Sound.class, new SoundLoader(new InternalFileHandleResolver()));
		assetManager.load(CLICK, Sound.class);
		assetManager.load(OVER, Sound.class);
		assetManager.load(EAT, Sound.class);
		assetManager.load(COLLISION, Sound.class);
		assetManager.load(THEME, Music.class);
		assetManager.load(INGAME, Music.class);
		
	}

	
	
	/**
	 * Only the flag is cleared; the board, chains and other keys stay stored, but isSaveGame then
	 * reports false.
	 */
	public void deleteSave(){
		preferences.putBoolean("save",false);
		preferences.flush();
	}
	
	/**
	 * handleBeforeSaveGame runs first in every case, before the state is checked, so its effect on
	 * the world can decide whether the game counts as over.
	 */
	public void saveGame(GameWorld world) {
		
		world.handleBeforeSaveGame();
		// a game that is over has nothing left to save
		if(world.state != GameWorld.OVER){
			preferences.putBoolean("save",true);
			// Mode, level, lines and score are stored as separate keys; the score goes in as a
			// float from getRealScore.
			preferences.putInteger("mode", world.getGameScreen().getMode());
			preferences.putInteger("level", world.getLevel());
			preferences.putInteger("lines", world.getLines());
			preferences.putFloat("score", world.getRealScore());
			// Cells are written row after row, each prefixed by "|", and the leading bar is then
			// cut off; a 2x2 board {{0,1},{2,0}} builds "|0|1|2|0" and is stored as "0|1|2|0". Row
			// lengths are not written, so a reader must know the board's shape to rebuild it.
			int[][] arr = world.getBoard();
			String board = "";
			for (int i = 0; i < arr.length; i++) {
				for (int j = 0; j < arr[i].length; j++) {
					board +="|" + arr[i][j];
				}
			}
			// The board must hold at least one cell; with none the string is empty and
			// substring(1) throws.
			board = board.substring(1);
			preferences.putString("board", board);
			preferences.putInteger("freeIndex",world.getFreeIndex());
			String chains = "";
			// Chain IDs keep list order, joined the same way; an empty chain list makes
			// substring(1) throw, so at least one element is required here.
			ArrayList<Element> ch = world.getChains();
			for (Element element : ch) {
				chains +="|"+ element.getID();
			}
			chains = chains.substring(1);
			preferences.putString("chains", chains);
			// The moving element is stored as "id|x|y", for example ID 3 at x 4, y 10 gives
			// "3|4|10"; it must not be null when the game is not over.
			Element ele = world.getMovingElement();
			String element="";
			element += ele.getID()+"|"+ele.getX()+"|"+ele.getY();
			preferences.putString("element", element);
			// Flushing writes the queued keys to storage; without it they would stay only in
			// memory.
			preferences.flush();
		}
		else {
			// A finished game drops the flag so isSaveGame no longer offers it.
			preferences.putBoolean("save",false);
			preferences.flush();
		}
		
	}
	public Preferences getPreferences(){
		return preferences;
	}

	public boolean isSaveGame() {
		
		// Returns false when no save has ever been written.
		return preferences.getBoolean("save",false);
	}
	/**
	 * Returns 0 when no best score exists yet, and also when reading it raises any exception,
	 * whose message is only printed.
	 */
	public int getBestScore(){
		
		int res = 0;
		try {
			res = preferences.getInteger("best",0);
		} catch (Exception e) {
			System.out.println(""+e.getMessage());
		}
		return res;
	}
	/**
	 * Writes only when the score is strictly higher: with best 500, a score of 500 changes
	 * nothing, while 600 is stored and flushed. If the read fails, getBestScore yields 0, so any
	 * positive score is written.
	 */
	public void setBestScore(int score){
		
		try {
			int best = getBestScore();
			if(score > best){
				preferences.putInteger("best",score);
				preferences.flush();
			}
		} catch (Exception e) {
			System.out.println(""+e.getMessage());
		}
	}
	/**
	 * True only when audio equals AUDIO_ON.
	 */
	public static boolean isAudio() {
		return (audio==AUDIO_ON?true:false);
	}
}
