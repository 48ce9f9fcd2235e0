/*
 * Shows a full-screen prompt where the player types a name, then submits the current score under
 * that name and opens the global leaderboard. The constructor builds a private font and fetches
 * the click sound before laying out widgets, because the text field and button listeners use both.
 * Pressing OK with a non-empty name removes the frame, frees the font and hands the score and name
 * to the game's submit call. A successful reply is parsed on the render thread into a new
 * LeaderFrame, while a failure only shows a toast.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dorrodor.brickgame.leaderboard.SubmitScoreEventListener;

public class NameFrame extends Group {
    
    private AssetManager assets;
    /**
     * Generated in initAssets and owned by this frame alone rather than by the asset manager; it
     * is disposed once the name is submitted.
     */
    private BitmapFont descritionFont;
    
    private Sound click;
    
    private GameScreen screen;
    
    public NameFrame(GameScreen screen) {
        this.screen = screen;
        assets = screen.getGame().getManager();
        initAssets();
        initContent();
    }
    
    private void initAssets() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Resources.fontFile);
        // Glyph set covering Latin and Vietnamese letters, digits and common punctuation
        descritionFont = generator.generateFont(50,
                "A\u00c1\u00c0\u1ea2\u00c3\u1ea0\u0102\u1eae\u1eb0\u1eb2\u1eb4\u1eb6\u00c2\u1ea4\u1ea6\u1ea8\u1eaa\u1eacE\u00c9\u00c8\u1eba\u1ebc\u1eb8\u00ca\u1ebe\u1ec0\u1ec2\u1ec4\u1ec6I\u00cd\u00cc\u1ec8\u0128\u1ecaO\u00d3\u00d2\u1ece\u00d5\u1ecc\u00d4\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u01a0\u1eda\u1edc\u1ede\u1ee0\u1ee2Y\u00dd\u1ef2\u1ef6\u1ef8\u1ef4U\u00da\u00d9\u1ee6\u0168\u1ee4\u01af\u1ee8\u1eea\u1eec\u1eee\u1ef0BCD\u0110FGHJKLMNPQRSTVWXZa\u00e1\u00e0\u1ea3\u00e3\u1ea1\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1eade\u00e9\u00e8\u1ebb\u1ebd\u1eb9\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7i\u00ed\u00ec\u1ec9\u0129\u1ecbo\u00f3\u00f2\u1ecf\u00f5\u1ecd\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3y\u00fd\u1ef3\u1ef7\u1ef9\u1ef5u\u00fa\u00f9\u1ee7\u0169\u1ee5\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1bcd\u0111fghjklmnpqrstvwxz0123456789!?,.:;'$%&()-+=/|\"",
                false);
        // Only the generator is freed here; the generated font keeps its own page texture, which
        // is why the font needs its own dispose later.
        generator.dispose();
        // Linear filtering smooths the size-50 glyphs when they are scaled on screen.
        descritionFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        
        // The click sound comes from the shared asset manager, so it must already be loaded there
        // and is not disposed by this frame.
        click = assets.get(Resources.CLICK, Sound.class);
        
    }
    
    private void initContent() {
        setBounds(0, 0, 480, 800);
        
        Image im = new Image(assets.get(Resources.GRASS, Texture.class));
        // At 0.9 alpha the grass backdrop lets the game behind show through slightly.
        im.setColor(1, 1, 1, 0.9f);
        addActor(im);
        
        Image im1 = new Image(assets.get(Resources.ENTER_NAME, Texture.class));
        im1.setBounds(50, 416, im1.getPrefWidth(), im1.getPrefHeight());
        addActor(im1);
        
        // Cursor, selection and background drawables are null, so the field draws only its text in
        // the font's current colour.
        TextField.TextFieldStyle style = new TextField.TextFieldStyle(descritionFont,
                descritionFont.getColor(), null, null, null);
        
        final TextField field = new TextField("", style);
        field.setTextFieldFilter(new TextField.TextFieldFilter() {
                @Override
                public boolean acceptChar(TextField tf, char ch) {
                    // A character is accepted only if it is a letter, a digit or a space and the
                    // text is still under 12 characters. For example, once "PLAYER ONE 1" (12
                    // characters) is typed, the next key is refused.
                    return (Character.isLetterOrDigit(ch) || ch == ' ') && ch != ')' &&
                    ch != '(' && ch != ':' && ch != '=' && ch != '?' && ch != '!' &&
                    ch != '>' && ch != '<' && ch != '.' && ch != '-' && ch != '_' && ch != '*' && tf.getText().length() < 12;
                }
            });
        field.setBounds(101, 435, 298, 78);
        addActor(field);
        
        
        ImageButton okButton = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(assets.get(Resources.OK_0,
                            Texture.class))),
                new TextureRegionDrawable(new TextureRegion(assets.get(Resources.OK_1,
                            Texture.class))));
        okButton.setBounds(168, 312, 145, 107);
        okButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                int pointer, int button) {
                    // The click plays on press, and returning true claims the touch so this
                    // listener also receives the matching touchUp.
                    if (Resources.isAudio())
                        click.play();
                    return true;
                }
                
                @Override
                public void touchUp(InputEvent event, float x, float y,
                int pointer, int button) {
                    // An empty name is refused with a toast, and the frame stays open for another
                    // try.
                    if (field.getText().length() == 0) {
                        screen.getGame().iFunctions.showToast("Your name must contain at least 1 character!");
                    } else {
                        // The frame is removed before submitting, so a second tap cannot send the
                        // score twice. It is not shown again, so its font goes with it.
                        remove();
                        descritionFont.dispose();
                        // The score is read from the world at the moment of the tap and sent with
                        // the typed name; the listener below receives the outcome.
                        screen.getGame().submitScore(new SubmitScoreEventListener() {
                                @Override
                                public void onSubmitScoreSucess(final String string) {
                                    // postRunnable moves the parsing onto the render thread, where
                                    // scene actors are built and added.
                                    Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                parseJSON(string);
                                            }
                                        });
                                }
                                
                                @Override
                                public void onSubmitScoreFailure(String msg) {
                                    // Concatenating with an empty string turns a null message into
                                    // the text "null" instead of passing null to the toast.
                                    screen.getGame().iFunctions.showToast("" + msg);
                                }
                            }, screen.getWorld().getScore(), field.getText());
                    }
                }
            });
        addActor(okButton);
    }
    
    private void parseJSON(String string) {
        // The reply text is parsed as mode 0 data, loaded into a new leaderboard frame and shown
        // on the UI root in place of this already removed frame.
        new LeaderFrame(screen).updateGlobalData(LeaderFrame.parseModeData(0, string)).show(screen.getUi().getRoot());
    }
    
    /**
     * Adding the frame to the given group makes it visible; hide detaches it from whatever parent
     * it has.
     */
    public void show(Group father) {
        father.addActor(this);
    }
    
    public void hide() {
        remove();
    }
}
