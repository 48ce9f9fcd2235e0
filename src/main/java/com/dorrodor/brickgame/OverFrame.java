/*
 * Shows the game-over panel with the latest and best scores and buttons to play again, return to
 * the menu, share the score and toggle audio. Callers fill the two labels through updateContent,
 * which returns the frame so that show can be chained after it. show displays the ad banner, adds
 * the panel to a parent and syncs the audio buttons. hide hides the banner and detaches the panel,
 * and the play and exit buttons call it before handing control back to the screen. Audio state
 * lives in the static Resources.audio flag, which the pause overlay also writes.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class OverFrame extends Group {
    
    AssetManager manager = null;
    GameScreen screen = null;
    private LoadingDialog waitingDialog;
    
    private Sound click;
    
    private Label best;
    private Label score;
    /**
     * Two buttons sit on the same spot, and fixAudioButton keeps only the one that matches
     * Resources.audio visible.
     */
    private ImageButton audioOn, audioOff;
    
    public OverFrame(GameScreen screen) {
        this.screen = screen;
        this.manager = screen.getGame().getManager();
        initAssets();
        initContent();
    }
    
    private void initAssets() {
        // The click sound is shared: it is fetched once from the asset manager and played on each
        // button press while audio is on.
        click = manager.get(Resources.CLICK, Sound.class);
    }
    
    private void initContent() {
        setBounds(0, 0, 480, 800);
        
        // The game-over background is added first so every later actor draws above it.
        Image im = new Image(manager.get(Resources.OverBG, Texture.class));
        addActor(im);
        
        // Both labels share one white style built on the preloaded level font.
        BitmapFont font = manager.get(Resources.level_line_font, BitmapFont.class);
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        
        score = new Label("0", style);
        score.setWrap(true);
        // Wrapping keeps long numbers inside the 211-unit-wide box.
        score.setAlignment(Align.center | Align.bottom);
        // The score box sits 70 units above the best box, and both are 211 by 57.
        score.setBounds(185, 514, 211, 57);
        addActor(score);
        
        best = new Label("0", style);
        best.setWrap(true);
        best.setAlignment(Align.center | Align.bottom);
        best.setBounds(185, 444, 211, 57);
        addActor(best);
        
        ImageButton okBt = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(manager.get(Resources.Play_0,
                            Texture.class))),
                new TextureRegionDrawable(new TextureRegion(manager.get(Resources.Play_1,
                            Texture.class))));
        okBt.setBounds(47, 170, 244, 229);
        okBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                int pointer, int button) {
                    // Returning true claims the press, so touchUp below runs for the same pointer.
                    if (Resources.isAudio())
                        click.play();
                    return true;
                }
                
                @Override
                public void touchUp(InputEvent event, float x, float y,
                int pointer, int button) {
                    // The panel and its ad banner go away first, then the screen starts a fresh
                    // game.
                    hide();
                    screen.newGame();
                }
            });
        addActor(okBt);
        
        ImageButton exitBt = new ImageButton(new TextureRegionDrawable(new TextureRegion(
                    manager.get(Resources.Exit_0, Texture.class))),
                new TextureRegionDrawable(new TextureRegion(
                        manager.get(Resources.Exit_1, Texture.class))));
        exitBt.setBounds(320, 181, 145, 107);
        exitBt.addListener(new ClickListener() {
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
                    // After hiding, the screen switches to its menu state, and a new menu frame is
                    // built on the UI root each time rather than reused.
                    hide();
                    screen.menuGame();
                    new MenuFrame(screen).show(screen.getUi().getRoot());
                }
            });
        addActor(exitBt);
        
        ImageButton postScoreBt = new ImageButton(new TextureRegionDrawable(new TextureRegion(
                    manager.get(Resources.Share_0, Texture.class))),
                new TextureRegionDrawable(new TextureRegion(
                        manager.get(Resources.Share_1, Texture.class))));
        postScoreBt.setBounds(320, 282, 145, 107);
        postScoreBt.addListener(new ClickListener() {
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
                    // The share dialog gets the score read at tap time; the panel stays open, so
                    // the player can still choose play or exit afterwards.
                    screen.getGame().iFunctions.postWallDialog("Brick Game", "I have just scored at " + screen.getWorld().getScore() + ".",
                        "Try it!", "https://images.example/share.png", "https://apps.example/details/game", null, null, null, null);
                }
            });
        addActor(postScoreBt);
                
        audioOn = new ImageButton(new TextureRegionDrawable(new TextureRegion(
                manager.get(Resources.AudioOn_0, Texture.class))),
                    new TextureRegionDrawable(new TextureRegion(manager.get(Resources.AudioOn_1, Texture.class))));
        audioOn.setBounds(0, 694, 73, 106);
        audioOn.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                int pointer, int button) {
                    // The click plays before audio is switched off, so muting still gives audible
                    // feedback.
                    if (Resources.isAudio())
                        click.play();
                    // The flag flips on press, but the visible button swaps only on release in
                    // touchUp.
                    Resources.audio = Resources.AUDIO_OFF;
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                int pointer, int button) {
                    // Music is paused to match the new off state before the buttons are swapped.
                    screen.pauseMusic();
                    fixAudioButton();
                }
            });
        addActor(audioOn);
        audioOff = new ImageButton(new TextureRegionDrawable(new TextureRegion(
                manager.get(Resources.AudioOff_0, Texture.class))),
                    new TextureRegionDrawable(new TextureRegion(manager.get(Resources.AudioOff_1, Texture.class))));
        // This has the same bounds as audioOn, and later-added children are hit first, so this
        // button would take every touch there unless fixAudioButton hides it.
        audioOff.setBounds(0, 694, 73, 106);
        audioOff.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                int pointer, int button) {
                    // No click is played, since audio was still off when the button was pressed.
                    Resources.audio = Resources.AUDIO_ON;
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                int pointer, int button) {
                    fixAudioButton();
                }
            });
        addActor(audioOff);
    }
    
    /**
     * Called after each toggle and on every show, because the flag may have been changed by the
     * pause overlay in the meantime.
     */
    private void fixAudioButton() {
        // AUDIO_ON means audio on, and any other value is treated as off.
        if (Resources.audio == Resources.AUDIO_ON) {
            audioOn.setVisible(true);
            audioOff.setVisible(false);
        } else {
            audioOn.setVisible(false);
            audioOff.setVisible(true);
        }
    }
    
    public OverFrame updateContent(int score, int best) {
        // String concatenation turns the numbers into plain decimal text, so a score of 1250 shows
        // as "1250" and a best of 0 as "0".
        this.score.setText("" + score);
        this.best.setText("" + best);
        return this;
    }
    
    public void show(Group father) {
        // The ad banner is shown as the panel appears and hidden again in hide, so the two stay
        // paired.
        screen.getGame().iFunctions.showAdView();
        father.addActor(this);
        // Syncing after adding means a panel reused across shows picks up the current audio flag.
        fixAudioButton();
    }
    
    public void hide() {
        screen.getGame().iFunctions.hideAdView();
        remove();
    }
}
