/*
 * Animates a fragment image that first shakes about its center and then flies along a projectile
 * path pushed away from the point (240,400). It removes itself once it drops fully below y = 0.
 * setBounds must be called before act, since it creates the Shake and fixes the launch velocity.
 */
package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Piece extends Image{
	Shake shake;
	private float gravity = -10;
	private float elapsedTime = 0;
	private Vector2 center = new Vector2();
	final int PIXEL_PER_METER = 10;
	final float basePower = 30;
	float power = 0;
	float distanceFactor = 0;
	float radiusFactor = 0;
	float force = 0;
	float mass = 1f;
	float accelerationX = 0;
	float accelerationY = 0;
	float initialVelocityX = 0;
	float initialVelocityY = 0;
	
	public Piece(Texture texture){
		super(new TextureRegionDrawable(new TextureRegion(texture)));
	}
	

	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		shake = new Shake(new Vector2(width/2+x,height/2+y),1,width/2);
		center = new Vector2(width/2+x,height/2+y);
		float r = basePower;
		Vector2 point = new Vector2(240,400);
		float p1 = center.cpy().sub(point).len();
		p1/=PIXEL_PER_METER;
		r/=PIXEL_PER_METER;
		distanceFactor = 1/(p1*p1);
		radiusFactor = 1/(r*r);
		// power is scaled by 1/distanceFactor and force multiplies it back, so force is always
		// 30/9 ≈ 3.33 whatever the distance; only the direction away from (240,400) varies.
		power = basePower * radiusFactor/distanceFactor;
		force = power * distanceFactor;
		
		float radian = MathUtils.atan2(center.y-point.y, center.x-point.x);
		accelerationX = force/mass * MathUtils.cos(radian);
		// The +20 adds an upward push, so fragments below the point still rise at first; vx is
		// doubled, while vy equals the acceleration.
		accelerationY = (force/mass * MathUtils.sin(radian)) + 20;
		initialVelocityX = accelerationX * 2;
		initialVelocityY = accelerationY;
		elapsedTime = 0;
	}


	@Override
	public void act(float delta) {
		super.act(delta);
		// Shake writes its offset into center, so the flight starts from the last shaken position.
		shake.update(delta,center);
		setPosition(center.x-getWidth()/2,center.y-getHeight()/2);
		if(shake.isCompleted()){
			elapsedTime+=delta;
			float x = center.x + initialVelocityX * elapsedTime*PIXEL_PER_METER;
			// Gravity is scaled by PIXEL_PER_METER twice and velocity once, so the fall term is
			// -500 t² pixels; a vy of 20 peaks at t = vy/100 = 0.2 s.
			float y = center.y + initialVelocityY * PIXEL_PER_METER * elapsedTime + gravity*elapsedTime*elapsedTime/2*PIXEL_PER_METER*PIXEL_PER_METER;
			setPosition(x-getWidth()/2, y-getHeight()/2);
			if(getY()<-getHeight()){
				this.remove();
			}
		}
	}
}
