/*
 * The first screen. It clears to black, draws a centred icon and an error text (initially empty),
 * and switches to the game screen once the game's asset manager reports that every queued asset
 * has loaded. Its own textures and font are loaded directly from internal files, not through the
 * manager, so they are available before the manager finishes. Drawing goes through a batch whose
 * projection resize sets to the 480x800 virtual area.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LoadingScreen implements Screen {

   private Tetris game;
   private SpriteBatch batch;
   private String error = "";
   private Texture texturebkg;
   private Texture texturebeegame;
   private BitmapFont font;
   private Sprite spritebkg;
   private Sprite spritebeeGAME;
   boolean isLoad = false;

   public LoadingScreen(Tetris game) {
      this.game = game;
      batch = new SpriteBatch();
      texturebkg = new Texture(Gdx.files.internal("data/bkg.png"));
      texturebkg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      texturebeegame = new Texture(Gdx.files.internal("data/beegameicon.png"));
      texturebeegame.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      font = new BitmapFont(Gdx.files.internal("data/ItemFont.fnt"));
      spritebkg = new Sprite(new TextureRegion(texturebkg));
      spritebeeGAME = new Sprite(new TextureRegion(texturebeegame));
      // Centres the icon at (240, 400), the middle of the virtual area.
      spritebeeGAME.setPosition(240 - spritebeeGAME.getWidth() / 2, 400
            - spritebeeGAME.getHeight() / 2);
      spritebkg.setPosition(0, 0);
   }

   @Override
   public void resize(int width, int height) {
      // Each resize builds a new batch whose projection maps the 480x800 virtual area onto the
      // window. The previous batch is disposed first.
      batch.dispose();
      batch = new SpriteBatch();
      batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);

   }

   @Override
   public void show() {

   }

   @Override
   public void hide() {

   }

   @Override
   public void pause() {

   }

   @Override
   public void resume() {

   }

   @Override
   public void dispose() {
      batch.dispose();
      texturebkg.dispose();
      texturebeegame.dispose();
      font.dispose();

   }

   protected void update(float delta) {
      // update does one slice of loading per call and returns true when done; calling it once per
      // frame spreads the loading across frames.
      if (game.getManager().update()) {
         game.setScreen(game.getGameScreen());
      }

   }

   protected void draw(float delta) {
      batch.begin();
      spritebeeGAME.draw(batch);
      batch.end();
      // Halves the font scale, then wraps the error text within 240 units, starting at x 0 and y
      // 240.
      batch.begin();
      font.setScale(.5f);
      font.drawWrapped(batch, error, 0, 240, 240);
      batch.end();

   }

   @Override
   public void render(float delta) {
      Gdx.gl.glClearColor(0f, 0f, 0f, 1);
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      // Update runs before draw, so the frame that switches screens still draws this screen once.
      update(delta);
      draw(delta);

   }

}
