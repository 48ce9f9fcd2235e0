/*
 * Builds the in-game heads-up display as a 480 by 800 scene2d group. It shows score, level and
 * line counters, an audio toggle and a quit button, all at fixed coordinates using textures, fonts
 * and a sound already loaded in the game's AssetManager. updateContent writes the numbers, the
 * effect methods bounce a counter, and ready plays a 3-2-1 countdown before running a callback.
 * Audio on or off lives in the static Resources.audio field, and fixAudioButton keeps the two
 * overlapping toggle buttons in step with it. Both the quit button and act read the GameScreen
 * state, so this frame's animations stop while the game is paused.
 */
package com.dorrodor.brickgame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class RunningFrame extends Group {

    // fields
    private Label score, level, lines;

    /**
     * Wrapper tables around the three labels; effect scales these tables rather than the labels,
     * about the origins set in initContent.
     */
    private Table score_t, level_t, lines_t;

    /**
     * Every asset lookup goes through this manager, and manager.get fails for an asset that is not
     * yet loaded, so loading must finish before this frame is built.
     */
    AssetManager manager = null;

    private Sound click;

    /**
     * Both buttons share the same bounds; fixAudioButton keeps exactly one of them visible.
     */
    private ImageButton audioOff, audioOn;

    GameScreen screen = null;

    public RunningFrame(GameScreen screen) {
        this.screen = screen;
        // The manager is taken from the screen's game, so the screen must already be attached to a
        // game with its manager created.
        this.manager = screen.getGame().getManager();

        // initialize assets
        initAssets();
        initContent();
    }

    private void initAssets() {
        click = manager.get(Resources.CLICK, Sound.class);
    }

    private void initContent() {
        // All child coordinates below are absolute positions inside this fixed 480 by 800 area.
        setBounds(0, 0, 480, 800);

        // score label
        final BitmapFont font = manager.get(Resources.score_font, BitmapFont.class);
        LabelStyle style = new LabelStyle(font, Color.WHITE);

        Image score_l = new Image(manager.get(Resources.SCORES, Texture.class));
        score_l.setBounds(202, 752, score_l.getPrefWidth(), score_l.getPrefHeight());
        addActor(score_l);

        Image level_l = new Image(manager.get(Resources.LEVEL, Texture.class));
        level_l.setBounds(414, 598, level_l.getPrefWidth(), level_l.getPrefHeight());
        addActor(level_l);

        Image lines_l = new Image(manager.get(Resources.LINES, Texture.class));
        lines_l.setBounds(414, 460, lines_l.getPrefWidth(), lines_l.getPrefHeight());
        addActor(lines_l);

        // score label
        score_t = new Table();
        score_t.setBounds(0, 674, 480, 76);
        // The origin is the table's centre (half of 480 by 76), so the bounce scale grows outward
        // from the middle instead of from the lower-left corner.
        score_t.setOrigin(240, 38);
        addActor(score_t);

        score = new Label("0", style);
        score.setWrap(true);
        score.setAlignment(Align.bottom | Align.center);
        score.setBounds(0, 0, 480, 76);
        score_t.addActor(score);

        // lines labels
        BitmapFont lines_f = manager.get(Resources.level_line_font, BitmapFont.class);
        // The lines and level labels share this second style; the score label keeps the first one.
        style = new LabelStyle(lines_f, Color.WHITE);

        lines_t = new Table();
        lines_t.setBounds(407, 353, 73, 116);
        // 36 by 58 is roughly half of 73 by 116, so scaling stays centred.
        lines_t.setOrigin(36, 58);
        addActor(lines_t);

        lines = new Label("0", style);
        lines.setWrap(true);
        lines.setAlignment(Align.center);
        lines.setBounds(0, 0, 73, 116);
        lines_t.addActor(lines);

        // level label
        level_t = new Table();
        level_t.setBounds(407, 523, 73, 82);
        level_t.setOrigin(36, 41);
        addActor(level_t);

        this.level = new Label("0", style);
        this.level.setWrap(true);
        this.level.setAlignment(Align.center);
        this.level.setBounds(0, 0, 73, 82);
        level_t.addActor(this.level);

        audioOn = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(manager.get(Resources.AudioOn_0, Texture.class))),
                new TextureRegionDrawable(new TextureRegion(manager.get(Resources.AudioOn_1, Texture.class))));

        // These bounds sit in the same slot as audioOff at 143.
        audioOn.setBounds(0, 205, 73, 106);
        audioOn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The click is checked before the flag is cleared, so the sound plays only when
                // audio was on at the moment of the press.
                if (Resources.isAudio()) {
                    click.play();
                }
                Resources.audio = Resources.AUDIO_OFF;
                // Returning true claims the touch; without it ClickListener would not get the
                // matching touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The music is paused first and the visible button is swapped on release, not on
                // press.
                screen.pauseMusic();
                fixAudioButton();
            }
        });
        addActor(audioOn);

        audioOff = new ImageButton(

                new TextureRegionDrawable(new TextureRegion(manager.get(Resources.AudioOff_0, Texture.class))),

                new TextureRegionDrawable(new TextureRegion(manager.get(Resources.AudioOff_1, Texture.class))));

        audioOff.setBounds(0, 205, 73, 106);
        audioOff.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // This listener turns audio back on without a click sound and makes no music call
                // of its own.
                Resources.audio = Resources.AUDIO_ON;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                fixAudioButton();
            }
        });
        addActor(audioOff);

        ImageButton quit = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(manager.get(Resources.QUIT_0, Texture.class))),
                new TextureRegionDrawable(new TextureRegion(manager.get(Resources.QUIT_1, Texture.class))));

        quit.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (Resources.isAudio()) {
                    click.play();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Running pauses and opens PauseFrame, game over returns to the menu, the menu
                // exits, and paused does nothing.
                if (screen.getState() == GameScreen.GAME_RUNNING) {
                    screen.setState(GameScreen.GAME_PAUSED);
                    // The pause frame is attached to the root of the screen's UI stage, above this
                    // frame.
                    new PauseFrame(screen).show(screen.getUi().getRoot());
                } else if (screen.getState() == GameScreen.GAME_OVER) {

                    // remove old over frame
                    for (Actor actor : screen.getUi().getRoot().getChildren()) {
                        if (actor instanceof OverFrame) {
                            actor.remove();
                        }
                    }

                    screen.menuGame();
                    new MenuFrame(screen).show(screen.getUi().getRoot());

                } else if (screen.getState() == GameScreen.GAME_MENU) {
                    // Leaving the app goes through the platform interface held by the game.
                    screen.getGame().iFunctions.callToExit();
                }
            }
        });
        addActor(quit);
    }

    public void fixAudioButton() {
        // Only AUDIO_ON counts as on; any other value shows the off button.
        if (Resources.audio == Resources.AUDIO_ON) {
            audioOn.setVisible(true);
            audioOff.setVisible(false);
        } else {
            audioOn.setVisible(false);
            audioOff.setVisible(true);
        }

        // Prints the current flag value each time the buttons are updated.
        System.out.println("fix Runn " + Resources.audio);

    }

    public void updateContent(int score, int lines, int level) {
        // String concatenation turns each int into its decimal text, for example 1200 becomes
        // "1200".
        this.score.setText("" + score);
        this.lines.setText("" + lines);
        this.level.setText("" + level);
    }

    public void setVisible() {
        // Only the three number labels change; the caption images and buttons stay as they are.
        this.score.setVisible(true);
        this.level.setVisible(true);
        this.lines.setVisible(true);
    }

    public void setInvisible() {
        this.score.setVisible(false);
        this.level.setVisible(false);
        this.lines.setVisible(false);
    }

    public void effectScore() {
        effect(score_t);
    }

    public void effectLines() {
        effect(lines_t);
    }

    public void effectLevel() {
        effect(level_t);
    }

    /**
     * Runs for about three seconds: each digit is centred in a clipped strip and then slides left
     * out of view over one second with sine easing. After "1" leaves, the strip is removed and
     * complete runs, so complete must not be null.
     */
    public void ready(final Runnable complete) {

        final Table table = new Table();
        BitmapFont font = manager.get(Resources.score_font, BitmapFont.class);
        LabelStyle style = new LabelStyle(font, Color.WHITE);
        final Label label = new Label("3", style);
        label.setBounds(0, 0, label.getPrefWidth(), label.getPrefHeight());

        // Clipping hides the label once it slides past the strip's left edge, so each digit seems
        // to leave the strip instead of moving across the board.
        table.setClip(true);
        table.add(label);
        // The strip spans x 78 to 398 and is centred vertically on y 400.
        table.setBounds(78, 400 - label.getHeight() / 2f, 320, label.getHeight());
        addActor(table);

        // 3-2-1 countdown, then remove the table and run the callback
        label.addAction(
                sequence(new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText("3");
                        // Centres the digit in the 320-wide strip at x = 160 - width / 2. The
                        // following moveTo goes to x = -width, fully outside the clip, and its
                        // target is fixed when ready builds the sequence.
                        label.setPosition(160 - label.getWidth() / 2f, 0);
                        // Returning true ends this instant step, so the sequence starts the slide
                        // in the same frame.
                        return true;
                    }
                }, moveTo(-label.getWidth(), 0, 1, Interpolation.sine), new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText("2");
                        label.setPosition(160 - label.getWidth() / 2f, 0);
                        return true;
                    }

                }, moveTo(-label.getWidth(), 0, 1, Interpolation.sine), new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText("1");
                        label.setPosition(160 - label.getWidth() / 2f, 0);
                        return true;
                    }
                }, moveTo(-label.getWidth(), 0, 1, Interpolation.sine), new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The strip is detached before the callback runs, so the countdown is gone
                        // by the time complete runs.
                        table.remove();
                        // complete action
                        complete.run();
                        return true;
                    }
                }));
    }

    public void effect(final Table table) {
        // Clearing first restarts the bounce when it is triggered again, instead of running two
        // scale sequences on the same table.
        table.clearActions();
        // Resets to scale 1, grows to 1.5 over 0.5 s, then returns to 1 over 0.5 s, both with
        // bounce easing, about one second in all.
        table.addAction(sequence(new Action() {
            @Override
            public boolean act(float delta) {
                table.setScale(1);
                // A Group's scale only shows up in drawing when transform is enabled, so this must
                // be on before the scaleTo steps.
                table.setTransform(true);
                return true;
            }
        }, scaleTo(1.5f, 1.5f, 0.5f, Interpolation.bounce), scaleTo(1f, 1f, 0.5f, Interpolation.bounce)));
    }

    @Override
    public void act(float delta) {
        // frozen while paused
        if (screen.getState() != GameScreen.GAME_PAUSED) {
            // Skipping super.act stops every child action, so a running countdown or bounce stays
            // where it is and continues after unpausing.
            super.act(delta);
        }
    }

    public RunningFrame show(Group father) {
        father.addActor(this);
        // Refreshing after attaching makes the visible toggle match the current audio flag each
        // time the frame is shown.
        fixAudioButton();
        return this;
    }

    public void hide() {
        // Detaching keeps the actors intact, so the same instance can be attached again through
        // show.
        remove();
    }
}
