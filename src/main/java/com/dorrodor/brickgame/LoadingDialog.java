/*
 * A full-screen busy overlay: a Group covering the 480x800 virtual area with a translucent
 * backdrop, a centred image that spins once every 60 seconds without end, and a second centred
 * image on top. GameScreen creates one, adds it with show, removes it with hide, and can re-add
 * the same instance later.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LoadingDialog extends Group {
   private AssetManager assets;
   private GameScreen screen;

   public LoadingDialog(GameScreen screen) {
      this.screen = screen;
      assets = screen.getGame().getManager();
      initAssets();
      initContent();
   }

   private void initContent() {
      setBounds(0, 0, 480, 800);

      Image im = new Image(assets.get(Resources.GRASS, Texture.class));
      // An alpha of 0.9 lets the screen underneath show through faintly.
      im.setColor(1, 1, 1, 0.9f);
      addActor(im);

      Image im1 = new Image(assets.get(Resources.Circle, Texture.class));
      // Centring: x = 240 - width / 2, so a 100-pixel-wide image starts at x = 190, with its
      // centre at (240, 400), the middle of the area.
      im1.setBounds(240 - im1.getPrefWidth() / 2, 400 - im1.getPrefHeight() / 2,im1.getPrefWidth(), im1.getPrefHeight());
      // The origin is at the image's centre, so the rotation spins it in place rather than around
      // its lower-left corner.
      im1.setOrigin(im1.getWidth() / 2, im1.getHeight() / 2);
      im1.addAction(Actions.repeat(RepeatAction.FOREVER,
            Actions.rotateBy(360, 60, Interpolation.linear)));
      addActor(im1);
      Image im2 = new Image(assets.get(Resources.R3, Texture.class));
      im2.setBounds(240 - im2.getPrefWidth() / 2, 400 - im2.getPrefHeight() / 2,im2.getPrefWidth(), im2.getPrefHeight());
      addActor(im2);
   }

   private void initAssets() {

   }

   public void show(Group father) {
      father.addActor(this);
   }

   public void hide() {
      this.remove();
   }
}
