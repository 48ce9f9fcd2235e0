/*
 * Builds a 480x800 leaderboard panel as a scene2d Group with a world tab and a friends tab, each
 * filling one scrollable table with at most ten ranked rows. Callers push world data through
 * updateGlobalData, which also records the player's world score. The friends list comes from the
 * login flow: getInfo leads to postScore, which leads to getLeaderBoard, each step started from
 * callbacks handed to the game's platform functions object. Every callback wraps its work in
 * Gdx.app.postRunnable so actor changes run on the render thread. selectTab, globalData,
 * friendsData and profiles are the state that updateTab and the two content builders share.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.dorrodor.brickgame.leaderboard.ModeLeaderBoard;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class LeaderFrame extends Group {

	private Table listContent;
	/**
	 * Selected tab: 0 shows the world list with the personal rank labels, 1 shows the friends list
	 * or the login prompt.
	 */
	private int selectTab = 0;
	private Image global = null;
	private Image friends = null;
	private Label posText;
	private Label myPos;
	private Label scoreText;
	private Label myScore;
	private Label slogan = null;
	/**
	 * Null until updateGlobalData is called; while null, choosing the world tab leaves the list as
	 * it was.
	 */
	private ModeLeaderBoard globalData = null;
	/**
	 * Null until a leaderboard fetch finishes; updateTab uses this null check to decide between
	 * the friends list and the login prompt.
	 */
	private ModeLeaderBoard friendsData = null;
	private Button login;
	private GameScreen screen;
	/**
	 * Profile textures keyed by entry id; replaced with the platform's map after each fetch, and
	 * ids missing from it get the placeholder picture.
	 */
	private HashMap<String, Texture> profiles = new HashMap<String, Texture>();
	private Sound click;

	private AssetManager manager;

	/**
	 * The manager is read before initAssets and initContent because both take their textures,
	 * sound and fonts from it, and those assets are expected to be loaded already.
	 */
	public LeaderFrame(GameScreen screen) {
		this.screen = screen;
		// get asset
		manager = screen.getGame().getManager();
		initAssets();
		initContent();
	}

	private void initAssets() {
		click = manager.get(Resources.CLICK, Sound.class);
	}

	private void initContent() {
		// init group
		setBounds(0, 0, 480, 800);
		// background image
		Image im = new Image(manager.get(Resources.GRASS, Texture.class));
		// Draws the background at 90% opacity so what lies beneath shows through slightly.
		im.setColor(1, 1, 1, 0.9f);
		addActor(im);
		// top player image
		im = new Image(manager.get(Resources.top_player, Texture.class));
		im.setBounds(79, 113, im.getPrefWidth(), im.getPrefHeight());
		addActor(im);
		// scrollable leaderboard list
		listContent = new Table();

		ScrollPane scr = new ScrollPane(listContent);

		// Horizontal scrolling is off and vertical scrolling is on, so rows keep a fixed width and
		// only the list height scrolls.
		scr.setScrollingDisabled(true, false);
		scr.setBounds(81, 192, 373, 573);
		addActor(scr);

		// global button
		global = new Image(manager.get(Resources.GLOBAL_1, Texture.class));
		global.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Plays the click on press; returning true is what makes scene2d deliver the
				// matching touchUp to this listener.
				if (Resources.isAudio())
					click.play();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Rebuilds only when the tab actually changes, so tapping the tab that is already
				// selected does nothing.
				if (selectTab != 0) {
					System.out.println("tab 0");
					selectTab = 0;
					updateTab();
				}

			}
		});

		global.setBounds(9, 565, 69, 149);
		addActor(global);
		// friends button
		friends = new Image(manager.get(Resources.FRIENDS_0, Texture.class));
		friends.setBounds(18, 405, 56, 149);
		friends.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (Resources.isAudio())
					click.play();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Same guard as the world tab, switching to the friends view only from the other
				// tab.
				if (selectTab != 1) {
					System.out.println("tab 1");
					selectTab = 1;
					updateTab();
				}

			}
		});
		addActor(friends);
		// take photo button

		ImageButton takeScreenShot = new ImageButton(new TextureRegionDrawable(
				new TextureRegion(manager.get(Resources.TAKEPHOTO_0,
						Texture.class))),new TextureRegionDrawable(
								new TextureRegion(manager.get(Resources.TAKEPHOTO_1,
										Texture.class))));
		// Positioned by its right and top edges, so its top-right corner sits at (167, 400)
		// whatever the texture size.
		takeScreenShot.setBounds(167 - takeScreenShot.getPrefWidth(), 400
				- takeScreenShot.getPrefHeight(),
				takeScreenShot.getPrefWidth(), takeScreenShot.getPrefHeight());
		takeScreenShot.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (Resources.isAudio())
					click.play();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				screen.getGame().iFunctions.postImageToWall("xzys", "abc", "lmn", "abc", "hh", null, null, null, null);

			}
		});

		// login
		login = new ImageButton(new TextureRegionDrawable(
				new TextureRegion(manager.get(Resources.FCONNECT_0,
						Texture.class))),new TextureRegionDrawable(
								new TextureRegion(manager.get(Resources.FCONNECT_0,
										Texture.class))));
		login.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (Resources.isAudio())
					click.play();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// With no profile pictures loaded yet, the player is taken through the connect
				// step first; otherwise the stored world score is posted straight away, which
				// leads on to the fetch.
				if (screen.getGame().iFunctions.getImageProfiles().isEmpty()) {
					getInfo();
				} else {
					postScore(ModeLeaderBoard.myWorldScore);
				}
			}

		});
		login.setBounds(168, 220, login.getPrefWidth(), login.getPrefHeight());
		addActor(login);

		// close button
		ImageButton close = new ImageButton(new TextureRegionDrawable(
				new TextureRegion(manager.get(Resources.Close_0, Texture.class))),new TextureRegionDrawable(
						new TextureRegion(manager.get(Resources.Close_1,
								Texture.class))));
		// Scene2d measures y upward from the bottom, so this puts the close button in the
		// top-right corner of the 480x800 panel.
		close.setBounds(480 - close.getPrefWidth(), 800 - close.getPrefHeight(),
				close.getPrefWidth(), close.getPrefHeight());
		close.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (Resources.isAudio())
					click.play();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Detaches the panel from its parent, the same as hide().
				remove();
			}

		});

		addActor(close);

		// post share button
		ImageButton sh = new ImageButton(new TextureRegionDrawable(
				new TextureRegion(manager.get(Resources.POST_0, Texture.class))),new TextureRegionDrawable(new TextureRegion(manager.get(Resources.POST_1,
						Texture.class))));
		sh.setBounds(0, 705, 98, 100);
		sh.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (Resources.isAudio())
					click.play();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Shares the saved screenshot at ScreenshotFactory.imagePath together with fixed
				// title and text.
				screen.getGame().iFunctions.postImageToWall("Tetriz", "My record.", "Try it!",ScreenshotFactory.imagePath, "https://play.google.com/store/apps/details?id=com.example.game", null, null, null, null);

			}
		});
		addActor(sh);

		BitmapFont lifeFont = manager.get(Resources.name_font, BitmapFont.class);

		// The font comes from the shared AssetManager, so this half scale changes that loaded font
		// everywhere it is used, not only these labels.
		lifeFont.setScale(.5f);

		// Green text style for the personal rank and score labels.
		Label.LabelStyle style = new LabelStyle(lifeFont, new Color(52f / 255, 1f,
				90f / 255, 1f));

		posText = new Label("", style);
		scoreText = new Label("", style);
		myPos = new Label("", style);
		myScore = new Label("", style);

		// The captions sit at x 149 and their values at x 310, with the rank row at y 140 and the
		// score row at y 183.
		posText.setBounds(149, 140, 161, 38);
		scoreText.setBounds(149, 183, 161, 38);
		myPos.setBounds(310, 140, 141, 38);
		myScore.setBounds(310, 183, 141, 38);

		addActor(myPos);
		addActor(myScore);
		addActor(posText);
		addActor(scoreText);

		LabelStyle lx = new LabelStyle(lifeFont, Color.WHITE);
		slogan = new Label("Facebook Friends appear when\n"
				+ " you are logged into the service", lx);
		slogan.setWrap(true);
		slogan.setAlignment(Align.center);
		slogan.setBounds(79, 361, 385, 94);
		addActor(slogan);

		// Sets up the world tab first, which also hides the login prompt.
		updateTab();

		// A session that is already logged in never needs the connect prompt.
		if (screen.getGame().iFunctions.isLoggined()) {
			login.setVisible(false);
			slogan.setVisible(false);
		}
	}

	/**
	 * Passes four callbacks to the connect call. The first shows the waiting dialog. The other
	 * three all go on to postScore with the stored world score, so whichever way the connect ends,
	 * the score post and the later fetch are still attempted.
	 */
	private void getInfo() {
		screen.getGame().iFunctions.connectToFace(new Runnable() {

			@Override
			public void run() {
				// connecting run
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						screen.showWaitingDialog();

					}
				});

			}
		}, new Runnable() {

			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						postScore(ModeLeaderBoard.myWorldScore);
					}
				});

			}
		}, new Runnable() {

			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						postScore(ModeLeaderBoard.myWorldScore);
					}
				});

			}
		}, new Runnable() {

			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						postScore(ModeLeaderBoard.myWorldScore);
					}
				});

			}
		});
	}

	/**
	 * Hands four callbacks to the score post. The first shows the waiting dialog, the next two
	 * show a failure toast, and the last does not. All three of those still call getLeaderBoard,
	 * so the friends list is refreshed even when posting fails.
	 */
	private void postScore(int score) {
		screen.getGame().iFunctions.postScoreToFace(score,
				new Runnable() {

					@Override
					public void run() {
						// submitting run
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								screen.showWaitingDialog();
								Gdx.app.error("submitScore", "start");
							}
						});

					}
				}, new Runnable() {

					@Override
					public void run() {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								// The toast reports the failure, and the fetch still runs so the
								// panel leaves the waiting state.
								screen.getGame().iFunctions
										.showToast("Failed to post your score to Facebook!");
								getLeaderBoard();
							}
						});

					}
				}, new Runnable() {

					@Override
					public void run() {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								screen.getGame().iFunctions
										.showToast("Failed to post your score to Facebook!");
								getLeaderBoard();
							}
						});

					}
				}, new Runnable() {

					@Override
					public void run() {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								getLeaderBoard();
							}
						});

					}
				});
	}

	/**
	 * Shows the waiting dialog before the request starts. Each of the three non-empty callbacks
	 * hides it again, hides the login prompt, stores friendsData and the profile map, and rebuilds
	 * the list as a friends list.
	 */
	private void getLeaderBoard() {
		// get leaderboard
		screen.showWaitingDialog();
		screen.getGame().iFunctions.fetchScoreboard(new Runnable() {

			@Override
			public void run() {
				// fetching run
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
					}
				});

			}
		}, new Runnable() {

			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						login.setVisible(false);
						slogan.setVisible(false);
						screen.hideWaitingDialog();
						// Fallback path: builds the board from ModeLeaderBoard's offline data
						// instead of anything returned by the service.
						friendsData = new ModeLeaderBoard(0).createOfflineData();

						// Profiles are taken after the fetch so the rows built next can find their
						// pictures by id.
						profiles = screen.getGame().iFunctions
								.getImageProfiles();
						updateDatas(friendsData, true);
					}
				});

			}
		}, new Runnable() {

			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						login.setVisible(false);
						slogan.setVisible(false);
						screen.hideWaitingDialog();
						friendsData = new ModeLeaderBoard(0).createOfflineData();

						profiles = screen.getGame().iFunctions
								.getImageProfiles();
						updateDatas(friendsData, true);
					}
				});

			}
		}, new Runnable() {

			@Override
			public void run() {
				// online leaderboard data
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						login.setVisible(false);
						slogan.setVisible(false);
						screen.hideWaitingDialog();
						// Online path: builds the board from the leaderboard entries the platform
						// functions fetched.
						friendsData = new ModeLeaderBoard(0)
								.creatOnlineData(screen.getGame().iFunctions
										.getFaceLeaderBoards());

						profiles = screen.getGame().iFunctions
								.getImageProfiles();
						updateDatas(friendsData, true);
					}
				});

			}
		});

	}

	/**
	 * Swaps the tab artwork so the selected tab uses the "_1" texture and the wider 69-pixel
	 * bounds at x 9, while the other tab uses the "_0" texture and 56 pixels at x 18. It then
	 * shows the matching list and toggles the personal labels.
	 */
	private void updateTab() {

		switch (selectTab) {
		case 0:
			global.setDrawable(new TextureRegionDrawable((new TextureRegion(
					manager.get(Resources.GLOBAL_1, Texture.class)))));
			global.setBounds(9, 565, 69, 149);
			friends.setDrawable(new TextureRegionDrawable((new TextureRegion(
					manager.get(Resources.FRIENDS_0, Texture.class)))));
			friends.setBounds(18, 405, 56, 149);

			// Leaves the list unchanged when no world data has arrived yet.
			if (globalData != null) {
				updateDatas(globalData, false);
			}
			login.setVisible(false);
			slogan.setVisible(false);
			posText.setVisible(true);
			scoreText.setVisible(true);
			myPos.setVisible(true);
			myScore.setVisible(true);
			break;
		case 1:
			global.setDrawable(new TextureRegionDrawable((new TextureRegion(
					manager.get(Resources.GLOBAL_0, Texture.class)))));
			global.setBounds(18, 565, 56, 149);
			friends.setDrawable(new TextureRegionDrawable((new TextureRegion(
					manager.get(Resources.FRIENDS_1, Texture.class)))));
			friends.setBounds(9, 405, 69, 149);

			// With friends data, the list is rebuilt and the prompt hidden. Without it, the list
			// is emptied and the login prompt shown.
			if (friendsData != null) {
				updateDatas(friendsData, true);
				login.setVisible(false);
				slogan.setVisible(false);
			} else {
				listContent.clear();
				login.setVisible(true);
				slogan.setVisible(true);

			}
			// Personal rank and score belong to the world view only, so they are hidden on the
			// friends tab.
			posText.setVisible(false);
			scoreText.setVisible(false);
			myPos.setVisible(false);
			myScore.setVisible(false);
			break;
		}

	}

	private byte[] getBytes(Pixmap pixmap, int x, int y, int w, int h,
			boolean flipY) {
		ByteBuffer pixels = pixmap.getPixels();
		int numBytes = w * h * 4;
		byte[] lines = new byte[numBytes];
		if (flipY) {
			int numBytesPerLine = w * 4;
			for (int i = 0; i < h; i++) {
				((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
		} else {
			((Buffer) pixels).clear();
			pixels.get(lines);
		}
		pixmap.dispose();
		return lines;
	}

	/**
	 * Parses the JSON text with libGDX's JsonReader and lets ModeLeaderBoard.parseData fill a
	 * board created with the given id.
	 */
	public static ModeLeaderBoard parseModeData(int id, String response) {
		ModeLeaderBoard data = new ModeLeaderBoard(id);
		System.out.println("abc " + response);
		JsonValue json = new JsonReader().parse(response);
		data.parseData(json);
		return data;
	}

	/**
	 * Stores the board and copies its score into the static ModeLeaderBoard.myWorldScore, the
	 * value the login flow later posts, then rebuilds the list as a world list.
	 */
	public LeaderFrame updateGlobalData(ModeLeaderBoard data) {
		globalData = data;
		Gdx.app.log("error", "diem cua minh" + globalData.getScore());
		ModeLeaderBoard.myWorldScore = globalData.getScore();
		return updateDatas(globalData, false);
	}

	/**
	 * Routes to the friends builder, which also needs the id array for pictures, or to the world
	 * builder. Both return this, so calls can be chained.
	 */
	public LeaderFrame updateDatas(ModeLeaderBoard data, boolean isFriendsList) {
		if (!isFriendsList) {
			updateGlobalContent(data.getNames(), data.getScores(),
					data.getName(), data.getScore(), data.getRank());
		} else {
			updateFriendsContent(data.getNames(), data.getScores(),
					data.getIds(), data.getName(), data.getScore(),
					data.getRank());
		}
		return this;
	}

	/**
	 * Clears the list, then builds one Group per entry for at most the first ten names. Each row
	 * holds a half-scaled rank number, a 40x40 picture, a clipped name and a half-scaled score,
	 * all positioned by hand inside the row. ids and score must have at least as many items as the
	 * rows built, because they are indexed by the same i.
	 */
	public LeaderFrame updateFriendsContent(final String[] name,
			final int[] score, final String[] ids, final String user, int sc,
			int p) {
		listContent.clear();

		LabelStyle style;

		if (name != null) {
			BitmapFont score_font = manager.get(Resources.level_line_font,
					BitmapFont.class);
			BitmapFont leader_font = manager.get(Resources.board_font,
					BitmapFont.class);

			// Linear filtering keeps these font textures smooth when the 0.5 scale below shrinks
			// them.
			score_font
					.getRegion()
					.getTexture()
					.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			leader_font
					.getRegion()
					.getTexture()
					.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// Caps the list at ten rows. For example, 25 names still give rows 1 to 10.
			for (int i = 0; i < Math.min(name.length, 10); i++) {
				Group line = new Group();
				Table bottomLine = new Table();
				bottomLine.setBounds(0, -25, 48, 50);
				bottomLine.setTransform(true);

				// Scaling happens around the origin, so centring it makes the 0.5 scale shrink the
				// rank number toward the middle of its cell.
				bottomLine.setOrigin(bottomLine.getWidth() / 2,
						bottomLine.getHeight() / 2);
				style = new LabelStyle(score_font, score_font.getColor());
				Label srow = new Label((i + 1) + ".", style);
				srow.setBounds(0, 0, 48, 50);
				srow.setWrap(true);
				srow.setAlignment(Align.right, Align.center);
				bottomLine.addActor(srow);

				bottomLine.setScale(.5f, .5f);
				line.addActor(bottomLine);

				// profile picture, or a placeholder when none is loaded
				Texture image;
				// Looks up the picture by the entry's id. When none is loaded, the placeholder
				// texture is used instead.
				image = profiles.get(ids[i]);
				Gdx.app.error("callback", name[i] + " " + image);
				if (image == null)
					image = manager.get(Resources.NOBODY, Texture.class);

				Image img = new Image(image);
				img.setBounds(48, -25, 40, 40);
				line.addActor(img);

				// name field
				bottomLine = new Table();
				bottomLine.setBounds(88, -25, 156, 70);
				bottomLine.setTransform(true);

				bottomLine.setOrigin(bottomLine.getWidth() / 2,
						bottomLine.getHeight() / 2);

				// The first three places get their own colours (red, yellow, light blue). Every
				// later place uses the score font's colour.
				switch (i) {
				case 0:
					style = new LabelStyle(leader_font, new Color(230f / 255,
							32f / 255, 32f / 255, 1f));
					break;
				case 1:
					style = new LabelStyle(leader_font, new Color(1f, 216f / 255,
							0f, 1f));
					break;
				case 2:
					style = new LabelStyle(leader_font, new Color(50f / 255,
							195f / 255, 255f / 255, 1f));
					break;
				default:
					style = new LabelStyle(leader_font, score_font.getColor());
				}

				srow = new Label(name[i], style);
				// The label is 496 wide but sits in a 156-wide table with clipping turned on, so
				// long names are cut off at the table edge instead of running into the score.
				srow.setBounds(10, 0, 496, 60);
				srow.setAlignment(Align.left, Align.bottom);
				bottomLine.addActor(srow);

				line.addActor(bottomLine);
				bottomLine.setClip(true);

				style = new LabelStyle(score_font, score_font.getColor());
				srow = new Label("" + score[i], style);
				srow.setBounds(0, 0, 390, 50);
				srow.setWrap(true);
				srow.setAlignment(Align.left, Align.center);

				bottomLine = new Table();
				bottomLine.addActor(srow);
				bottomLine.setBounds(194, -40, 240, 50);
				bottomLine.setClip(true);
				bottomLine.setTransform(true);
				// Halves the score text around its centre, so the 240x50 cell draws at about
				// 120x25.
				bottomLine.setScale(.5f);
				bottomLine.setOrigin(bottomLine.getWidth() / 2,
						bottomLine.getHeight() / 2);
				line.addActor(bottomLine);

				// Each row is 373 wide, the same as the scroll pane's width, and at least 50 high.
				listContent.add(line).pad(0, 0, 0, 0).minWidth(375 - 2)
						.minHeight(50);
				listContent.row();
			}
			// fill the list up to 10 rows
			for (int i = 0; i < 10 - name.length; i++) {
				// Runs 10 - name.length times. With 7 names it adds 3 empty rows; with 10 or more
				// it adds none, so the list keeps a height of at least ten rows.
				Group line = new Group();
				listContent.add(line).pad(0, 0, 0, 0).minWidth(375 - 2)
						.minHeight(50);
				listContent.row();
			}
			// A rank of -1 or lower means the player has no entry, so the caption and value labels
			// are blanked. For example, p = 3 and sc = 1200 show "3" and "1200".
			if (p > -1) {
				myPos.setText(p + "");
				myScore.setText(sc + "");
				posText.setText("Your position:");
				scoreText.setText("Your score:");
			} else {
				myPos.setText("");
				myScore.setText("");
				posText.setText("");
				scoreText.setText("");
			}

		} else {
			// With a null name array the list stays empty and the personal labels keep their
			// previous text.
			System.out.println("name null");
		}

		return this;
	}

	/**
	 * Same row scheme as the friends builder but without a picture column. The name starts at x 48
	 * in a 196-wide, unclipped table and wraps, and the score cell sits slightly lower at y -45.
	 */
	public LeaderFrame updateGlobalContent(final String[] name,
			final int[] score, final String user, int sc, int p) {
		listContent.clear();

		LabelStyle style;

		if (name != null) {
			BitmapFont score_font = manager.get(Resources.level_line_font,
					BitmapFont.class);
			BitmapFont leader_font = manager.get(Resources.board_font,
					BitmapFont.class);

			score_font
					.getRegion()
					.getTexture()
					.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			leader_font
					.getRegion()
					.getTexture()
					.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			for (int i = 0; i < Math.min(name.length, 10); i++) {
				Group line = new Group();
				Table bottomLine = new Table();
				bottomLine.setBounds(0, -25, 48, 50);
				bottomLine.setTransform(true);

				bottomLine.setOrigin(bottomLine.getWidth() / 2,
						bottomLine.getHeight() / 2);
				style = new LabelStyle(score_font, score_font.getColor());
				Label srow = new Label((i + 1) + ".", style);
				srow.setBounds(0, 0, 48, 50);
				srow.setWrap(true);
				srow.setAlignment(Align.right, Align.center);
				bottomLine.addActor(srow);

				bottomLine.setScale(.5f, .5f);
				line.addActor(bottomLine);

				// name field
				bottomLine = new Table();
				bottomLine.setBounds(48, 0, 196, 50);
				bottomLine.setTransform(true);

				bottomLine.setOrigin(bottomLine.getWidth() / 2,
						bottomLine.getHeight() / 2);

				switch (i) {
				case 0:
					style = new LabelStyle(leader_font, new Color(230f / 255,
							32f / 255, 32f / 255, 1f));
					break;
				case 1:
					style = new LabelStyle(leader_font, new Color(1f, 216f / 255,
							0f, 1f));
					break;
				case 2:
					style = new LabelStyle(leader_font, new Color(50f / 255,
							195f / 255, 255f / 255, 1f));
					break;
				default:
					style = new LabelStyle(leader_font, score_font.getColor());
				}

				srow = new Label(name[i], style);
				// The negative y lowers the wrapped name so it lines up with the rank number,
				// which is placed at y -25.
				srow.setBounds(10, -25, 196, 50);
				srow.setWrap(true);
				srow.setAlignment(Align.left, Align.bottom);
				bottomLine.addActor(srow);

				line.addActor(bottomLine);
				style = new LabelStyle(score_font, score_font.getColor());
				srow = new Label("" + score[i], style);
				srow.setBounds(0, 0, 390, 50);
				srow.setWrap(true);
				srow.setAlignment(Align.left, Align.center);

				bottomLine = new Table();
				bottomLine.addActor(srow);
				bottomLine.setBounds(194, -45, 240, 50);
				bottomLine.setClip(true);
				bottomLine.setTransform(true);
				bottomLine.setScale(.5f);
				bottomLine.setOrigin(bottomLine.getWidth() / 2,
						bottomLine.getHeight() / 2);
				line.addActor(bottomLine);

				listContent.add(line).pad(0, 0, 0, 0).minWidth(375 - 2)
						.minHeight(50);
				listContent.row();
			}
			// fill the list up to 10 rows
			for (int i = 0; i < 10 - name.length; i++) {
				Group line = new Group();
				listContent.add(line).pad(0, 0, 0, 0).minWidth(375 - 2)
						.minHeight(50);
				listContent.row();
			}
			// Same personal-rank rule as the friends builder: a value above -1 is shown with its
			// captions, otherwise all four labels are blanked.
			if (p > -1) {
				myPos.setText(p + "");
				myScore.setText(sc + "");
				posText.setText("Your position:");
				scoreText.setText("Your score:");
			} else {
				myPos.setText("");
				myScore.setText("");
				posText.setText("");
				scoreText.setText("");
			}

		} else {
			System.out.println("name null");
		}

		return this;
	}

	/**
	 * Attaches the panel to the given parent. hide() detaches it again, as the close button does.
	 */
	public void show(Group father) {
		father.addActor(this);
	}

	public void hide() {
		remove();
	}
}
