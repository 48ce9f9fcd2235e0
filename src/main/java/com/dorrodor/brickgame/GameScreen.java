/*
 * Runs the main game screen as a state machine over running, paused, over and menu, held in the
 * state field, which render reads every frame to drive music, world updates and the game-over
 * flow. Two 480x800 stages are built on the first show: a background stage and a UI stage that
 * holds the running, menu, pause, over, name and leaderboard frames. Input reaches the UI stage
 * first, then a back-key handler. After game over, submitScore chains a confirm dialog, a remote
 * existence check, a score submission and a wall post. Callback results are posted back to the
 * render thread.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorrodor.brickgame.leaderboard.CheckExistEventListener;
import com.dorrodor.brickgame.leaderboard.SubmitScoreEventListener;

public class GameScreen implements Screen {

   /**
    * State codes stored in state; render switches on them, and the back key, pauseGame, newGame
    * and menuGame move between them.
    */
   public static final int GAME_RUNNING = 0;
   public static final int GAME_PAUSED = 1;
   public static final int GAME_OVER = 2;
   public static final int GAME_MENU = 3;
   /**
    * Mode codes stored in mode; this class only stores and returns the mode.
    */
   public static final int NORMAL = 0;
   public static final int DIFFICULT = 1;

   private Tetris tetris;
   private GameWorld world;
   private Stage uiStage;
   private Stage stage;
   private RunningFrame runningFrame;
   private int state;
   private AssetManager assets;
   private InputMultiplexer multiplexer;
   private Music theme = null;
   private Music ingame = null;
   /**
    * Ensures initHUI and initAudio run only on the first show; running initHUI again would add
    * duplicate processors to the multiplexer and duplicate frames.
    */
   private boolean isCreated = false;
   /**
    * Created by the first showWaitingDialog and reused after that.
    */
   private LoadingDialog waitingDialog;

   private int mode = NORMAL;

   /**
    * Starts in the menu state; the stages, frames and music stay null until show runs.
    */
   public GameScreen(Tetris game) {
      this.state = GAME_MENU;
      this.tetris = game;
      this.assets = game.getManager();
      this.multiplexer = new InputMultiplexer();
      this.world = new GameWorld(this);

   }

   /**
    * Both tracks must already be loaded in the asset manager, which LoadingScreen waits for before
    * it switches screens.
    */
   private void initAudio() {
      theme = assets.get(Resources.THEME, Music.class);
      theme.setLooping(true);
      ingame = assets.get(Resources.INGAME, Music.class);
      ingame.setLooping(true);

   }

   private void initHUI() {

      // Both stages use a fixed 480x800 virtual size, the same coordinate space the frames and
      // dialogs lay themselves out in.
      stage = new Stage(480, 800, false);
      uiStage = new Stage(480, 800, false);
      // The running frame is kept for fixAudioButton; a menu frame is shown too, because the state
      // starts as menu.
      runningFrame = new RunningFrame(this).show(uiStage.getRoot());
      new MenuFrame(this).show(uiStage.getRoot());
      // Order matters: the UI stage gets each event first, so the key handler below only sees
      // events the stage did not consume.
      multiplexer.addProcessor(uiStage);
      multiplexer.addProcessor(new InputProcessor() {

         @Override
         public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            return false;
         }

         @Override
         public boolean touchDragged(int screenX, int screenY, int pointer) {
            return false;
         }

         @Override
         public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            return false;
         }

         @Override
         public boolean scrolled(int amount) {
            return false;
         }

         @Override
         public boolean mouseMoved(int screenX, int screenY) {
            return false;
         }

         @Override
         public boolean keyUp(int keycode) {
            return false;
         }

         @Override
         public boolean keyTyped(char character) {
            return false;
         }

         @Override
         public boolean keyDown(int keycode) {
            // Back or Escape steps back one level: running pauses and opens a pause frame, over
            // clears the over frames and returns to the menu, and menu asks the platform to exit.
            // In the paused state the key does nothing.
            if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
               if (getState() == GameScreen.GAME_RUNNING) {
                  setState(GameScreen.GAME_PAUSED);
                  PauseFrame pauseFrame = new PauseFrame(GameScreen.this);
                  pauseFrame.show(getUi().getRoot());

               } else if (getState() == GameScreen.GAME_OVER) {
                  // Every OverFrame is removed, so none is left stacked behind the new menu frame.
                  for (Actor actor : uiStage.getRoot().getChildren()) {
                     if (actor instanceof OverFrame) {
                        actor.remove();
                     }
                  }
                  menuGame();
                  new MenuFrame(GameScreen.this).show(uiStage.getRoot());
               } else if (getState() == GameScreen.GAME_MENU) {
                  getGame().iFunctions.callToExit();
               }

            }

            // Returns false even when the key was handled, so the event is reported as not
            // consumed.
            return false;
         }
      });
   }

   @Override
   public void render(float delta) {
      // Each channel is a 0-255 value divided by 255; for example, 18/255 is about 0.07.
      Gdx.gl.glClearColor(18f / 255f, 8f / 255f, 4f / 255f, 1);
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      // Background actions freeze while paused, but the stage is still drawn, so it stays visible
      // behind the pause frame.
      if (getState() != GAME_PAUSED)
         stage.act(delta);
      stage.draw();
      switch (state) {
         case GAME_RUNNING:
            // While running, the theme is swapped for the in-game track, which plays only when
            // audio is enabled in Resources.
            if (theme != null)
               if (theme.isPlaying())
                  theme.pause();

            if (ingame != null)
               if (!ingame.isPlaying() && Resources.isAudio())
                  ingame.play();

            world.update(delta);
            // Game-over handling waits until the background stage has no children. Setting
            // GAME_OVER then stops this branch from running again, so the over frame, interstitial
            // and submit prompt appear once per game.
            if (world.state == GameWorld.OVER) {
               if (stage.getRoot().getChildren().size == 0) {
                  theme.pause();
                  ingame.pause();
                  OverFrame ovFrame = new OverFrame(this);
                  // The over frame is given both this game's score and the stored best score.
                  ovFrame.updateContent(world.getScore(), getGame().getResources().getBestScore())
                        .show(uiStage.getRoot());

                  setState(GameScreen.GAME_OVER);
                  tetris.iFunctions.displayInterstitial();
                  submitScore(getWorld().getScore());
               }

            }
            break;
         case GAME_PAUSED:
            // Pausing silences both tracks without rewinding them.
            if (theme != null)
               if (theme.isPlaying())
                  theme.pause();

            if (ingame != null)
               if (ingame.isPlaying())
                  ingame.pause();
            break;
         case GAME_MENU:
            // In the menu the theme restarts only when audio is enabled.
            if (!theme.isPlaying() && Resources.isAudio())
               playMusic();
            break;
         case GAME_OVER:
            break;
      }

      // The world is drawn in every state except the menu, after the background stage and before
      // the UI stage, so a paused or finished board stays visible under the frames.
      if (getState() != GAME_MENU)
         world.draw();
      uiStage.act(delta);
      uiStage.draw();
   }

   /**
    * After the user confirms, it requires internet, then runs checkExist. On success it submits
    * the score under the fixed name "guestplayer" and then calls postScoreToFace. When the check
    * fails it opens a NameFrame instead. A failed submission shows its result string as a toast.
    */
   private void submitScore(final int score) {

      // The negative runnable is empty, so declining simply leaves the over frame in place.
      tetris.iFunctions.createDialog("Do you submit your score to Brick Game's Community?", new Runnable() {
         @Override
         public void run() {
            if (tetris.iFunctions.isInternet()) {
               // The waiting dialog stays up across the check and the submission; each final
               // callback hides it.
               showWaitingDialog();
               tetris.checkExist(new CheckExistEventListener() {
                  @Override
                  public void onCheckExistEventSuccess(final String mResultString) {
                     tetris.submitScore(new SubmitScoreEventListener() {
                        @Override
                        public void onSubmitScoreSucess(final String resultString) {
                           System.out.println("submiScoreSucess = " + resultString);
                           // postRunnable runs the block on the rendering thread before the next
                           // frame, which is where scene2d actors are changed.
                           Gdx.app.postRunnable(new Runnable() {

                              @Override
                              public void run() {
                                 hideWaitingDialog();
                                 // The arguments follow the interface order: onStart, onError,
                                 // onCancel, onComplete.
                                 tetris.iFunctions.postScoreToFace(score, new Runnable() {
                                    @Override
                                    public void run() { // on start
                                       // The start callback shows the waiting dialog again for the
                                       // duration of the post.
                                       Gdx.app.postRunnable(new Runnable() {

                                          @Override
                                          public void run() {
                                             showWaitingDialog();
                                             Gdx.app.error("submitScore", "start");

                                          }
                                       });

                                    }
                                 }, new Runnable() {
                                    @Override
                                    public void run() { // on failure
                                       Gdx.app.postRunnable(new Runnable() {
                                          @Override
                                          public void run() {
                                             hideWaitingDialog();
                                             // The leaderboard is built from the submission result
                                             // captured above, not from the post's outcome, so
                                             // error, cancel and complete all show the same board.
                                             parseJSON(resultString);
                                             Gdx.app.error("submitScore", "error");

                                          }
                                       });

                                    }
                                 }, new Runnable() {

                                    @Override
                                    public void run() { // on cancel
                                       Gdx.app.postRunnable(new Runnable() {

                                          @Override
                                          public void run() {
                                             hideWaitingDialog();
                                             parseJSON(resultString);
                                             Gdx.app.error("submitScore", "onCancel");
                                          }
                                       });

                                    }
                                 }, new Runnable() {
                                    @Override
                                    public void run() {
                                       Gdx.app.postRunnable(new Runnable() {

                                          @Override
                                          public void run() {
                                             hideWaitingDialog();
                                             parseJSON(resultString);
                                             Gdx.app.error("submitScore", "Complete " + resultString);
                                          }
                                       }); // on complete
                                    }
                                 });
                              }
                           });

                        }

                        @Override
                        public void onSubmitScoreFailure(final String resultString) {
                           Gdx.app.postRunnable(new Runnable() {
                              @Override
                              public void run() {
                                 hideWaitingDialog();
                                 // The empty-string concatenation turns a null result into the
                                 // text "null" rather than passing null.
                                 tetris.iFunctions.showToast("" + resultString);
                              }
                           });
                        }
                     }, score, "guestplayer");

                  }

                  @Override
                  public void onCheckExistEventFailure(final String resultString) {
                     Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                           hideWaitingDialog();
                           new NameFrame(GameScreen.this).show(getUi().getRoot());
                        }
                     });
                  }
               });

            } else {
               tetris.iFunctions.showToast("Please open your internet!");
            }

         }
      }, new Runnable() {

         @Override
         public void run() {
         }
      });
   }

   /**
    * Parses the raw result with mode 0 and shows the resulting leaderboard frame on the UI stage.
    */
   public void parseJSON(String result) {
      LeaderFrame leaderFrame = new LeaderFrame(GameScreen.this).updateGlobalData(LeaderFrame.parseModeData(0, result));
      leaderFrame.show(getUi().getRoot());
   }

   @Override
   public void resize(int width, int height) {

   }

   /**
    * Every show syncs the audio button, routes input to the multiplexer and shows the ad banner;
    * only the first show builds the UI and the audio.
    */
   @Override
   public void show() {
      if (!isCreated) {
         isCreated = true;
         initHUI();
         initAudio();
      }
      runningFrame.fixAudioButton();
      // Gdx.input holds a single processor, so the multiplexer is set again on each show.
      Gdx.input.setInputProcessor(multiplexer);
      tetris.iFunctions.showAdView();

   }

   @Override
   public void hide() {

   }

   @Override
   public void pause() {
      // A pause frame opens only if a game was running, but both tracks are paused in every state.
      pauseGame();

      if (theme != null)
         theme.pause();
      if (ingame != null)
         ingame.pause();

   }

   public void pauseMusic() {

      if (theme != null)
         theme.pause();
      if (ingame != null)
         ingame.pause();
   }

   @Override
   public void resume() {

   }

   @Override
   public void dispose() {
      if (stage != null)
         stage.dispose();
      if (uiStage != null)
         uiStage.dispose();

   }

   public GameWorld getWorld() {
      return world;
   }

   public Tetris getGame() {
      return tetris;
   }

   public InputMultiplexer getMultiplexer() {
      return multiplexer;
   }

   public Stage getUi() {
      return uiStage;
   }

   public Stage getBackGround() {
      return stage;
   }

   public RunningFrame getRunningFrame() {
      return runningFrame;
   }

   public void setState(int state) {
      this.state = state;
   }

   public int getState() {
      return state;
   }

   public int getMode() {
      return mode;
   }

   public void setMode(int mode) {
      this.mode = mode;
   }

   public void playMusic() {
      theme.play();

   }

   /**
    * Acts only while running, so repeated calls cannot stack pause frames.
    */
   public void pauseGame() {
      if (getState() == GAME_RUNNING) {
         setState(GAME_PAUSED);
         PauseFrame pauseFrame = new PauseFrame(GameScreen.this);
         pauseFrame.show(getUi().getRoot());
      }
   }

   /**
    * Resets the world and hides the ad banner for the duration of play.
    */
   public void newGame() {
      world.reset();
      tetris.iFunctions.hideAdView();
      setState(GAME_RUNNING);
      runningFrame.fixAudioButton();

   }

   /**
    * Changes only the state and the ad banner; the caller must show the menu frame itself, as the
    * back-key handler does.
    */
   public void menuGame() {
      tetris.iFunctions.showAdView();
      setState(GAME_MENU);

   }

   /**
    * The dialog is attached only when it has no parent, so repeated calls, such as the post's
    * start callback, never stack copies.
    */
   public void showWaitingDialog() {

      if (waitingDialog == null)
         waitingDialog = new LoadingDialog(this);
      if (waitingDialog.getParent() == null)
         waitingDialog.show(uiStage.getRoot());

   }

   /**
    * Precondition: showWaitingDialog has run at least once, because waitingDialog is created
    * there.
    */
   public void hideWaitingDialog() {
      waitingDialog.hide();
   }

}
