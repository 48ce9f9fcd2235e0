package com.dorrodor.brickgame.objects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Shake {
	private float elcapsed = 0;
	private float startRadius = 0;
	private float radius = 30;
	private float radian = 0;
	private int times = 0;
	private Random random = new Random();
	private Vector2 anchor;
	private Vector2 offset;
	
	public Shake(Vector2 center,int t,float radius ){
		anchor = new Vector2(center);
		offset = new Vector2();
		this.times = t;
		this.startRadius = radius;
		elcapsed=0;
		reset();
	}
	
	public void reset(){
		radius = startRadius;
	}
	
	/**
	 * Writes the shaken position into the caller's center. Every 0.02 s the radius shrinks by 10%.
	 * The angle jumps by 91..209 degrees since nextInt()%60 lies in -59..59.
	 */
	public void update(float delta,Vector2 center){
		if(times == 0)
			return;
		elcapsed+=delta;
		if(elcapsed>0.02f){
			elcapsed-=0.02f;
			radius*=0.9f;
			radian+=(random.nextInt()%60 + 150)*MathUtils.degreesToRadians;
			offset.set(MathUtils.sin(radian)*radius, MathUtils.cos(radian)*radius);
			center.set(anchor.cpy().add(offset));
			// One shake ends when the radius drops below 2, e.g. from 16 after 20 steps (about 0.4
			// s). At zero times, update does nothing.
			if(radius<2){
				reset();
				times--;
			}
		}
	}
	
	public boolean isCompleted(){
		return times == 0;
	}
}
