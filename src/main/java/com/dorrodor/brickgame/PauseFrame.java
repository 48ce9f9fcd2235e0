/*
 * Shows the pause overlay over the game, with resume, exit-to-menu and audio toggle buttons.
 * Resume hides the overlay and sets the screen back to GAME_RUNNING. Exit hides it, saves the
 * world through the game's resources, switches the screen to its menu state and opens a new menu
 * frame. The audio buttons share the static Resources.audio flag with the game-over panel and
 * follow the same press-then-release pattern. show and hide pair the overlay with the ad banner.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class PauseFrame extends Group {
    
    AssetManager manager = null;
    GameScreen screen = null;
    
    private Sound click;
    
    /**
     * The two buttons are stacked on one spot, and fixAudioButton leaves only the one matching the
     * audio flag visible.
     */
    private ImageButton audioOn, audioOff;
    
    public PauseFrame(GameScreen screen) {
        this.screen = screen;
        this.manager = screen.getGame().getManager();
        initAssets();
        initContent();
    }
    
    private void initAssets() {
        click = manager.get(Resources.CLICK, Sound.class);
    }
    
    private void initContent() {
        setBounds(0, 0, 480, 800);
        
        Image im = new Image(manager.get(Resources.GRASS, Texture.class));
        // At 0.9 alpha the paused game shows faintly behind the overlay.
        im.setColor(1, 1, 1, 0.9f);
        addActor(im);
        
        Image im1 = new Image(manager.get(Resources.PauseBG, Texture.class));
        im1.setBounds(47, 321, im1.getPrefWidth(), im1.getPrefHeight());
        addActor(im1);
        
        ImageButton okBt = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(manager.get(Resources.Resume_0,
                            Texture.class))),
                new TextureRegionDrawable(new TextureRegion(manager.get(Resources.Resume_1,
                            Texture.class))));
        okBt.setBounds(93, 349, 145, 107);
        okBt.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                int pointer, int button) {
                    // Playing on press and returning true makes this listener receive touchUp for
                    // the same pointer.
                    if (Resources.isAudio())
                        click.play();
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                int pointer, int button) {
                    // Hiding first removes the overlay and the ad banner before the game loop
                    // resumes.
                    hide();
                    screen.setState(GameScreen.GAME_RUNNING);
                }
            });
        addActor(okBt);
        
        ImageButton exitBt = new ImageButton(new TextureRegionDrawable(new TextureRegion(
                    manager.get(Resources.Exit_0, Texture.class))),
                new TextureRegionDrawable(new TextureRegion(
                        manager.get(Resources.Exit_1, Texture.class))));
        exitBt.setBounds(268, 349, 145, 107);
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
                    hide();
                    // The world is saved before menuGame runs, so leaving through the pause menu
                    // stores the game in progress; resuming does not save.
                    screen.getGame().getResources().saveGame(screen.getWorld());
                    screen.menuGame();
                    // A new menu frame is built each time and attached to the UI root.
                    new MenuFrame(screen).show(screen.getUi().getRoot());
                }
            });
        addActor(exitBt);
        
        audioOn = new ImageButton(new TextureRegionDrawable(new TextureRegion(
                manager.get(Resources.AudioOn_0, Texture.class))),
                    new TextureRegionDrawable(new TextureRegion(
                            manager.get(Resources.AudioOn_1, Texture.class))));
        audioOn.setBounds(0, 694, 73, 106);
        audioOn.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                int pointer, int button) {
                    // The click plays before audio is switched off, so muting still gives audible
                    // feedback.
                    if (Resources.isAudio())
                        click.play();
                    // Audio turns off on press, while the music pauses and the buttons swap only
                    // on release.
                    Resources.audio = Resources.AUDIO_OFF;
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                int pointer, int button) {
                    screen.pauseMusic();
                    fixAudioButton();
                }
            });
        addActor(audioOn);
        audioOff = new ImageButton(new TextureRegionDrawable(new TextureRegion(
                manager.get(Resources.AudioOff_0, Texture.class))),
                    new TextureRegionDrawable(new TextureRegion(
                            manager.get(Resources.AudioOff_1, Texture.class))));
        // This has the same bounds as audioOn, and later-added children are hit first, so
        // fixAudioButton must hide this one while audio is on.
        audioOff.setBounds(0, 694, 73, 106);
        audioOff.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                int pointer, int button) {
                    // No click is played, since audio was still off at the press.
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
     * The shared flag is read on every call, so a change made in the game-over panel shows up here
     * too.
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
    
    public void show(Group father) {
        // The banner appears with the overlay and is hidden again in hide.
        screen.getGame().iFunctions.showAdView();
        father.addActor(this);
        // Called after adding so the toggle matches whatever the flag was set to since the last
        // show.
        fixAudioButton();
    }
    
    public void hide() {
        screen.getGame().iFunctions.hideAdView();
        remove();
    }
}
