/*
 * Builds and animates the 480 by 800 main menu as a scene2d Group: a background, a logo, five
 * images that loop across the screen while spinning, play, leaderboard and share buttons,
 * difficulty buttons hidden off-screen, and a scrolling server slogan. show attaches the group to
 * a parent, starts the image loops and either reuses or fetches the slogan text. Pressing play
 * either offers to continue a saved game or slides the main buttons out to the right while the
 * difficulty buttons slide in. Network and platform callbacks are posted back with
 * Gdx.app.postRunnable so that scene changes run on the render thread. The static serverMsg keeps
 * the fetched slogan JSON across menu instances, so a request is made only while it is empty.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.dorrodor.brickgame.leaderboard.GetLeaderBoardEventListener;
import com.dorrodor.brickgame.leaderboard.GetServerMsgAdapter;

public class MenuFrame extends Group {
	AssetManager manager = null;
	GameScreen screen = null;
	private Sound click;
	private Image r1 = null;
	private Image r2 = null;
	private Image r3 = null;
	private Image r4 = null;
	private Image r5 = null;
	private ImageButton play, difficult, normal, leader, share;
	private ImageButton audioOn, audioOff;
	private Label serverStr;
	/**
	 * Static, so every MenuFrame shares it. After a successful fetch it holds the raw JSON array
	 * text of slogans, and while it is empty getServerMsg sends a new request.
	 */
	public static String serverMsg="";
	private BitmapFont msgFont;
	private Table serverSlogan;
	/**
	 * The manager has to be read from the game before initAssets and initContent run, because both
	 * take loaded assets from it; AssetManager.get throws for any asset that is not loaded yet.
	 */
	public MenuFrame(GameScreen screen) {
		this.screen = screen;
		manager = screen.getGame().getManager();
		initAssets();
		initContent();
	}

	private void initAssets() {
		click = manager.get(Resources.CLICK, Sound.class);
	}

	private void initContent() {
		// Every position below uses this fixed 480 by 800 design space.
		setBounds(0, 0, 480, 800);

		Image im = new Image(manager.get(Resources.MenuBG, Texture.class));
		addActor(im);
		Image im1 = new Image(manager.get(Resources.Logo, Texture.class));
		// Centres the logo horizontally: x = 240 - width / 2, so a 300 px logo lands at x = 90.
		im1.setBounds(240 - im1.getPrefWidth() / 2, 500, im1.getPrefWidth(),
				im1.getPrefHeight());
		addActor(im1);
		// Each origin is set near the image's centre so that the rotateBy in fashion spins it in
		// place. These x positions match the ones show passes to fashion.
		r1 = new Image(manager.get(Resources.R1, Texture.class));
		r1.setBounds(94, 375, 44, 63);
		r1.setOrigin(22, 31);
		addActor(r1);

		r2 = new Image(manager.get(Resources.R2, Texture.class));
		r2.setBounds(162, 375, 42, 63);
		r2.setOrigin(21, 31);
		addActor(r2);

		r3 = new Image(manager.get(Resources.R3, Texture.class));
		r3.setBounds(228, 375, 43, 43);
		r3.setOrigin(21, 21);
		addActor(r3);
		r4 = new Image(manager.get(Resources.R4, Texture.class));
		r4.setBounds(295, 375, 65, 44);
		r4.setOrigin(32, 22);
		addActor(r4);
		r5 = new Image(manager.get(Resources.R5, Texture.class));
		r5.setBounds(379, 375, 20, 85);
		r5.setOrigin(10, 42);
		addActor(r5);

		Image im2 = new Image(manager.get(Resources._2014, Texture.class));
		im2.setBounds(186, 510, im2.getPrefWidth(), im2.getPrefHeight());

		play = new ImageButton(new TextureRegionDrawable(new TextureRegion(
				manager.get(Resources.Play_0, Texture.class))),
				new TextureRegionDrawable(new TextureRegion(manager.get(
						Resources.Play_1, Texture.class))));
		play.setBounds(49, 118, 244, 229);
		play.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The click sound plays only while audio is on. Returning true from touchDown is
				// what makes scene2d send the matching touchUp.
				if (Resources.isAudio())
					click.play();
				return true;
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				// With a saved game, the first callback continues it in NORMAL mode and the second
				// opens mode selection.
				if (screen.getGame().getResources().isSaveGame()) {
					screen.getGame().iFunctions.createDialog(
							"Do you wish to continue your previous game?",
							new Runnable() {
								@Override
								public void run() {
									// The dialog answer can arrive outside the render thread, so
									// the scene change is posted to it.
									Gdx.app.postRunnable(new Runnable() {

										@Override
										public void run() {
											// Detaches the menu before the new game starts, so it
											// no longer draws or takes input.
											hide();
											screen.setMode(GameScreen.NORMAL);
											screen.newGame();

										}
									});
								}
							}, new Runnable() {
								@Override
								public void run() {
									Gdx.app.postRunnable(new Runnable() {

										@Override
										public void run() {
											showMode();
										}
									});
								}
							});
				} else {
					showMode();
				}

			}
		});
		addActor(play);

		leader = new ImageButton(new TextureRegionDrawable(new TextureRegion(
				manager.get(Resources.Leader_0, Texture.class))),
				new TextureRegionDrawable(new TextureRegion(manager.get(
						Resources.Leader_1, Texture.class))));
		leader.setBounds(320, 131, 145, 107);
		leader.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (Resources.isAudio())
					click.play();
				return true;
			}
			
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
			    if (screen.getGame().iFunctions.isInternet()==true)
			    {
			    	// The dialog is added as a child of this menu, and both the success path and
			    	// the failure path hide it again.
			    	showWaitingDialog();
                    screen.getGame().getLeaderBoard(new GetLeaderBoardEventListener() {
						@Override
						public void onGetLeaderBoardSuccess(final String resultString) {
							Gdx.app.postRunnable(new Runnable() {
								
								@Override
								public void run() {
									// Parsing and showing the leaderboard happen on the render
									// thread, and only then is the waiting dialog removed.
									parseJSON(resultString);
									hideWaitingDialog();
								}
							});
						}
						
						@Override
						public void onGetLeaderBoardFailure(final String resultString) {
							Gdx.app.postRunnable(new Runnable() {
								
								@Override
								public void run() {
									screen.getGame().iFunctions.showToast(""+resultString);
									hideWaitingDialog();
								}
							});
							
						}
					});
			    }
			    else
			    {
			    	screen.getGame().iFunctions.showToast("Please open your internet!");
			    }
				
			}
		});
		addActor(leader);

		share = new ImageButton(new TextureRegionDrawable(new TextureRegion(
				manager.get(Resources.LOGIN_0, Texture.class))),
				new TextureRegionDrawable(new TextureRegion(manager.get(
						Resources.LOGIN_1, Texture.class))));
		share.setBounds(320, 230, 145, 107);
		share.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (Resources.isAudio())
					click.play();

				return true;
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// With no stored profiles, a connect flow starts that takes four callbacks. The
				// first shows the screen's waiting dialog, the second and third hide it and toast
				// an error, and the fourth hides it and asks for the profiles again. With profiles
				// present, it sends an invite instead.
				if (screen.getGame().iFunctions.getImageProfiles()
						.isEmpty() == true) {
					Gdx.app.error("callback", "lay Info");
					screen.getGame().iFunctions.connectToFace(new Runnable() {
						@Override
						public void run() {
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
									screen.hideWaitingDialog();
									screen.getGame().iFunctions.showToast("Facebook Connect Error");
								}
							});
						}
					}, new Runnable() {
						@Override
						public void run() {
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									screen.hideWaitingDialog();
									screen.getGame().iFunctions.showToast("Facebook Connect Error");
								}
							});
						}
					}, new Runnable() {
						@Override
						public void run() {
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									screen.hideWaitingDialog();
									screen.getGame().iFunctions
									.getImageProfiles();
								}
							});
						}
					});
				} else {
					// The invite passes a message, an image address and a store address, and
					// leaves the remaining arguments null.
					screen.getGame().iFunctions.inviteFriends("Excellent Game!",
							"http://i.imgur.com/wsCf0xi.png",
							"https://play.google.com/store/apps/details?id=com.dorrodor.brick",
							null, null, null, null);
				}

			}
		});
		addActor(share);

		normal = new ImageButton(new TextureRegionDrawable(new TextureRegion(
				manager.get(Resources.NORMAL_0, Texture.class))),
				new TextureRegionDrawable(new TextureRegion(manager.get(
						Resources.NORMAL_1, Texture.class))));
		// Starts at x -367, so the 283 px button ends at -84, fully off the left edge. The 480 px
		// move in in() brings it to x 113.
		normal.setBounds(-367, 194, 283, 122);
		normal.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (Resources.isAudio())
					click.play();
				return true;
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Deletes any save before starting, so a fresh NORMAL game never resumes old
				// progress.
				remove();
				screen.getGame().getResources().deleteSave();
				screen.setMode(GameScreen.NORMAL);
				screen.newGame();
			}
		});
		addActor(normal);
		difficult = new ImageButton(new TextureRegionDrawable(
				new TextureRegion(manager.get(Resources.DIFFICULT_0,
						Texture.class))),
				new TextureRegionDrawable(new TextureRegion(manager.get(
						Resources.DIFFICULT_1, Texture.class))));
		difficult.setBounds(-367, 52, 283, 122);
		difficult.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (Resources.isAudio())
					click.play();
				return true;
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Same as normal, but starts DIFFICULT.
				remove();
				screen.getGame().getResources().deleteSave();
				screen.setMode(GameScreen.DIFFICULT);
				screen.newGame();
			}
		});
		addActor(difficult);

		// Linear filtering smooths the font texture when it is drawn scaled.
		msgFont = manager.get(Resources.slogan_font, BitmapFont.class);
		msgFont.getRegion().getTexture()
		.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		/*new Mask*/
		serverSlogan=new Table();
		// The slogan band covers y 474 to 531 across the full width and clips anything drawn
		// outside it.
		serverSlogan.setBounds(0, 474, 480,57);
		serverSlogan.setClip(true);
		Table mask=new Table();
		mask.setClip(true);
		// The inner mask clips the label again, to x 40 to 440 inside the band, so the scrolling
		// text appears and vanishes short of the screen edges.
		mask.setBounds(40, 0, 400, 57);
		serverSlogan.addActor(mask);
		serverStr = new Label("",new Label.LabelStyle(msgFont, msgFont.getColor()));
		mask.add(serverStr);
		serverSlogan.setTransform(true);
		// The band starts fully transparent, and showServerMsg fades it in.
		serverSlogan.setColor(1, 1, 1, 0);
		addActor(serverSlogan);
	}
	private void fixAudioButton()
	{
		System.out.println("fix " + Resources.audio);
	}
	private void parseJSON(String text) {
		LeaderFrame frame=new LeaderFrame(screen);
		// The parsed data goes into a new LeaderFrame, which is shown on the UI root rather than
		// inside this group, so it sits above the menu.
		frame.updateGlobalData(LeaderFrame.parseModeData(0,text)).show(screen.getUi().getRoot());
	}

	public void show(Group father) {
		father.addActor(this);
		fashion(r1, 94, 375);
		fashion(r2, 162, 375);
		fashion(r3, 228, 375);
		fashion(r4, 295, 375);
		fashion(r5, 379, 375);
		fixAudioButton();
		getServerMsg();
	}

	private void showMode() {
		// Play slides out first (0.5 s), and only then does the inline action start normal and
		// difficult sliding in. Leader and share slide out at the same time as play. The end
		// positions are play 529 and leader and share 800, all beyond the 480 width.
		play.addAction(Actions.sequence(out(play), new Action() {
			@Override
			public boolean act(float delta) {
				normal.addAction(in(normal));
				difficult.addAction(in(difficult));
				return true;
			}
		}));
		leader.addAction(out(leader));
		share.addAction(out(share));
	}

	/**
	 * Touch stays disabled while the button moves, so a half-visible button cannot be tapped, and
	 * it is enabled again once the 0.5 s move ends.
	 */
	private Action in(final ImageButton b) {
		return Actions.sequence(new Action() {

			@Override
			public boolean act(float delta) {
				b.setTouchable(Touchable.disabled);
				return true;
			}
		}, Actions.moveBy(480, 0, 0.5f, Interpolation.linear),new Action() {
			
			@Override
			public boolean act(float delta) {
				b.setTouchable(Touchable.enabled);
				return true;
			}
		});
	}

	/**
	 * The button stays untouchable after it moves, since it ends up off-screen and nothing here
	 * brings it back.
	 */
	private Action out(final ImageButton b) {
		return Actions.sequence(new Action() {

			@Override
			public boolean act(float delta) {
				b.setTouchable(Touchable.disabled);
				return true;
			}
		},Actions.moveBy(480, 0, 0.5f, Interpolation.linear));
	}

	/**
	 * Loops forever (a repeat count of -1). Each 5 s cycle jumps 480 px left of the home position,
	 * slides in while turning 360 degrees over 2 s, rests 1 s, then slides 480 px right while
	 * turning another 360 degrees.
	 */
	private void fashion(final Image image, final float x, final float y) {
		image.addAction(Actions.repeat(-1, Actions.sequence(new Action() {
			@Override
			public boolean act(float delta) {
				// Resets to the left start on every cycle, because the previous cycle ended 480 px
				// to the right.
				image.setPosition(x - 480, y);
				return true;
			}
		},
				Actions.parallel(Actions.moveTo(x, y, 2, Interpolation.sine),
						Actions.rotateBy(360, 2, Interpolation.sine)),
				Actions.delay(1),
				Actions.parallel(Actions.moveTo(x + 480, y, 2, Interpolation.sine),
						Actions.rotateBy(360, 2, Interpolation.sine)))));
	}

	public void hide() {
		remove();
	}

	private void getServerStr() {
		// Skips parsing when there is no text or an empty JSON array.
		if (serverMsg.length() != 0&&!(serverMsg.equals("[]"))) {
			JsonReader jr = new JsonReader();
			JsonValue jv = jr.parse(serverMsg);
			int size = jv.size;
			// The bounds are inclusive, so an array of 3 entries gives an index from 0 to 2.
			int index = MathUtils.random(0, size - 1);
			jv = jv.get(index);
			serverStr.setText(jv.getString("Description") + " on "
					+ jv.getString("time"));
			// These bounds only hold until the marquee in showServerMsg repositions the label.
			float width = msgFont.getBounds(serverStr.getText()).width;
			serverStr.setBounds(0, 15 - serverStr.getPrefHeight() / 2, width,
					serverStr.getPrefHeight());
			serverStr.setVisible(false);
		}
	}

	private void getServerMsg() {

		// A cached message from an earlier fetch is shown without another request.
		if (serverMsg.length() > 0) {
			System.out.println("show ngay");
			getServerStr();
			showServerMsg();
		}
		else
		{
			new GetServerMsgAdapter(new GetLeaderBoardEventListener() {
				@Override
				public void onGetLeaderBoardSuccess(final String resultString) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// The result is cached before it is parsed, so later shows skip the
							// request.
							serverMsg=resultString;
							getServerStr();
							showServerMsg();
						}
					});
				}
				
				@Override
				public void onGetLeaderBoardFailure(final String resultString) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// When the fetch fails, a fixed greeting scrolls in place of server
							// text.
							showServerMsg("Welcome to BrickGame!");
						}
					});
				}
			}).getServerMsg("1");
		}
	}
	private void showServerMsg(String text)
	{
		serverStr.setText(""+text);
		showServerMsg();
	}
	private void showServerMsg()
	{
		System.out.println("getText "+serverStr.getText());
		// Empty text hides the whole band instead of animating nothing.
		if (serverStr.getText().length()>0)
		{
			serverSlogan.setVisible(true);
			final float width = msgFont.getBounds(serverStr.getText()).width;
			serverStr.setVisible(false);
			// Old actions are cleared so that repeated calls do not stack several marquees or
			// fades on the label.
			serverStr.clearActions();
			serverSlogan.clearActions();
			serverSlogan.setColor(1, 1, 1, 0);
			// Fades the band to full opacity over 1 s. The inline action then starts the marquee
			// once and returns true, which finishes the sequence.
			serverSlogan.addAction(Actions.sequence(Actions.alpha(1, 1,Interpolation.linear),new Action() {
				@Override
				public boolean act(float delta) {
					serverStr.addAction(Actions.repeat(
							-1,
							Actions.sequence(new Action() {
								@Override
								public boolean act(float delta) {
									// Each pass restarts at x 400, the right edge of the 400 px
									// mask, centred on y 28 of the 57 px band.
									serverStr.setBounds(400, 28 - serverStr.getPrefHeight() / 2,
											serverStr.getPrefWidth(), serverStr.getPrefHeight());
									serverStr.setVisible(true);
									return true;
								}
							}, Actions.moveTo(-width, 28 - serverStr.getPrefHeight() / 2, 15,
									Interpolation.linear))));
					return true;
				}
			}));
		}
		else
		{
			serverSlogan.setVisible(false);
		}
	}
	/**
	 * Created on first use and then reused for every later leaderboard request.
	 */
	private LoadingDialog waitingDialog;
	private void showWaitingDialog() {
		if (waitingDialog == null) {
			waitingDialog = new LoadingDialog(screen);
		}
		waitingDialog.show(this);

	}

	private void hideWaitingDialog() {
		// Relies on showWaitingDialog having run earlier, since that is where the dialog is
		// created.
		waitingDialog.hide();

	}
}
