/*
 * Keeps a fixed-size pool of actors built up front, their class chosen by the type string, and
 * runs effect, update, draw and state passes over them. Every method reuses the one index field as
 * its loop counter, so calling one method from inside another's loop resets that loop. cursor
 * persists between nextAvailable calls, so each search resumes where the last one stopped.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class EntityManager {
	private int size;
	private BaseActor[] items;
	private int cursor = 0;
	private int index;
	/**
	 * k sets the pool size. A type matching none of the strings leaves the slots null.
	 */
	public EntityManager(String type, int k, BattleScene e) {
		size = k;
		items = new BaseActor[size];
		index = 0;
		// the pool's entity class is chosen by the type name
		while (index < size) {
			if (type.equals("Kẻ thù")) {
				items[index] = new Enemy(e);
			} if (type.equals("Đạn")) {
				items[index] = new Boss(e);
			} if (type.equals("Bắn")) {
				items[index] = new Monster(e);
			} if (type.equals("Hiệu ứng")) {
				items[index] = new Turret(e);			
			} if (type.equals("M\ufffdc")) {
				items[index] = new Projectile(e);
			}
			index++;
		}
	}
	
	public final BaseActor get(int e) {
		return items[e];
	}

	public final void applyEffects() {
		index = 0;
		while (index < size) {
			items[index].applyEffect();
			index++;
		}
	}
	
	public final void render(SpriteBatch b) {
		index = 0;
		while (index < size) {
			if (items[index].isActive()) items[index].draw(b);
			index++;
		}
	}
	
	public final void clear() {
		index = 0;
		while (index < size) {
			// State 1 is set on every slot, active or not.
			items[index].setState(1);
			index++;
		}
	}
	
	public final void act() {
		index = 0;
		while (index < size) {
			if (items[index].isActive()) items[index].update();
			index++;
		}
	}
				
	public final int count() {
		return size;
	}
	
	// round-robin search for an inactive entity, starting at the last position
	public final BaseActor nextAvailable() {
		// The search checks at most size slots. With size 4 and cursor 2 it tries 2, 3, 0, 1 and
		// returns null if all are active. cursor stays on the slot it returns, so the next call
		// starts there.
		index = 0;
		while (index < size) {
			if (!items[cursor].isActive()) {
				return items[cursor];
			}
			cursor++;
			if (cursor >= size) cursor = 0;
			index++;
		}
		return null;
	}
	
	
	 
}
