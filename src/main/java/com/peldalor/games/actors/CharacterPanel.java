/*
 * Draws one vehicle card in the menu: three stat bars, the name, a level or locked label, a price
 * or max-level label, a description and a sprite that switches between two forms. Each draw call
 * adds the frame delta to animTime and takes it from phaseTimer, so all timing lives in draw.
 * Phase 0 shows the plane animation and phase 1 the robot animation. Phase 2 plays the transform
 * animation with a pooled particle effect, then switches to nextPhase. CharacterPanelListener only
 * sets touchPressed and plays a click sound.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.menu.MenuScreen;

public final class CharacterPanel extends Actor {
    MenuScreen owner;
	/**
	 * index picks the entry in each per-vehicle GameAssets array. touchPressed is written by
	 * CharacterPanelListener. nextPhase is the phase entered once the transform animation ends.
	 */
	int index, touchPressed, nextPhase;
	int phase;
	float animTime;
	ParticleEffect particles;
	/**
	 * Seconds left before the next transform starts. It counts down only while phase is 0 or 1 and
	 * is reset to 2 each time a transform begins.
	 */
	float phaseTimer = 2;

    public CharacterPanel(MenuScreen owner, int index) {
        this.owner = owner;
        this.index = index;
        this.setSize(GameAssets.pageWidth, 323);
        this.addListener(new CharacterPanelListener(this));
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
		animTime += Gdx.graphics.getDeltaTime();
		for (int j = 0; j < 3; j++) {
    		// Rows are 30 units apart, measured down from the top edge. Label j is right-aligned
    		// at x+55 and its bar background starts at x+60.
    		GameAssets.mainFont.drawMultiLine(batch, GameAssets.upgradeLabels[j], getX()+55, getY()+getHeight()-2-j*30, 0, HAlignment.RIGHT);
		    batch.draw( GameAssets.aaFrames[5], 60+getX(), getY()+getHeight()-20-j*30);
		    switch (j) {
		    case 0:
		    	// The fill scales the 138-unit bar by the interpolated value over its end value,
		    	// so a value of 50 with healthEnd 100 gives a 69-unit fill. The offsets 0, 30 and
		    	// 60 match j*30 of the background.
		    	batch.draw( GameAssets.aaFrames[8], getX()+ 60, getY()+getHeight()-20-0, 138 * GameAssets.interpolate(true, index, 0) / GameAssets.healthEnd[index], 17);
		    	break;
		    case 1:
		    	batch.draw( GameAssets.aaFrames[8], getX()+ 60, getY()+getHeight()-20-30, 138 * GameAssets.interpolate(true, index, 1) / GameAssets.attackEnd[index], 17);
		    	break;
		    default:
		    	batch.draw( GameAssets.aaFrames[8], getX()+ 60, getY()+getHeight()-20-60, 138 * GameAssets.interpolate(true, index, 2) / GameAssets.speedEnd[index], 17);
		    	break;
		    }
    	}

    		// Locked when planeLevels is zero or less.
    		if (GameAssets.planeLevels[index] <= 0) {
    			GameAssets.mainFont.drawMultiLine(batch, GameAssets.planeNames[index], getX()+getWidth()-130, getY() + getHeight() - 5, 0, HAlignment.RIGHT);
    			// This colour stays on the shared mainFont until the description line below resets
    			// it.
    			GameAssets.mainFont.setColor(Color.RED);
    			GameAssets.mainFont.drawMultiLine(batch, "Đang khóa", getX()+getWidth()-130, getY() + getHeight() - 35, 0, HAlignment.RIGHT);
    		} else {
    			GameAssets.mainFont.drawMultiLine(batch, GameAssets.planeNames[index], getX()+getWidth()-130, getY() + getHeight() - 5, 0, HAlignment.RIGHT);
    			GameAssets.mainFont.drawMultiLine(batch, "Màn:"+GameAssets.planeLevels[index], getX()+getWidth()-130, getY() + getHeight() - 35, 0, HAlignment.RIGHT);
    			GameAssets.mainFont.setColor(Color.GREEN);
    			GameAssets.mainFont.drawMultiLine(batch, index == GameAssets.currentPlane ? "(Sử dụng)": "", getX()+getWidth()-130, getY() + getHeight() - 65, 0, HAlignment.RIGHT);
    			// At the maximum level the max-level label replaces the price icon and amount.
    			if (GameAssets.planeLevels[index] == GameAssets.maxPlaneLevels[index]) {
        			GameAssets.mainFont.drawMultiLine(batch, "Mức tối đa", getX()+getWidth()/2-25, getY() + getHeight() - 305, 0, HAlignment.CENTER);
        		} 
        		else {
        			batch.draw(GameAssets.xzFrames[8], 170+getX(), getY()+getHeight() - 320);
            		// The amount is the current level times 100, so level 3 shows 300.
            		GameAssets.menuFont.drawMultiLine(batch, ""+GameAssets.planeLevels[index]*100, 210+getX(), getY() + getHeight() - 300);
        		}
    		}	
    		
    	// The colour must be reset here because the branches above leave mainFont red or green.
    	GameAssets.mainFont.setColor(0.25490196078431371F, 0.80392156862745101F, 1.0F, 1);
		GameAssets.mainFont.drawMultiLine(batch, GameAssets.planeDescriptions[index], getX()+10, getY() + 100, 0, HAlignment.LEFT);
		
        // phase 2 plays the transition animation, then switches to the next phase
        if (phase == 2) {
    		// The sprite is centred 30 units left of the panel middle. It uses the width of frame
    		// 0, so it does not shift between frames.
    		batch.draw(GameAssets.transformAnimations[index].getKeyFrame(animTime), getX() - 30 + getWidth()/2 - GameAssets.transformAnimations[index].getKeyFrame(0).getRegionWidth()/2, 70+getY());
    		particles.setPosition(getX() - 30 + getWidth()/2, 150+getY());
    		particles.draw(batch, Gdx.graphics.getDeltaTime());
    		// While the transform is still playing, draw returns early and no plane or robot frame
    		// is drawn over it. Once it finishes, animTime restarts at 0 for the new form.
    		if (GameAssets.transformAnimations[index].isAnimationFinished(animTime)) {
    			animTime = 0;
    			phase = nextPhase;
    		} else return;
    	} else {
    		phaseTimer-=Gdx.graphics.getDeltaTime();
    		if (phaseTimer <= 0) {
    			animTime = 0;
    			if (phase == 1) {
    				// Leaving the robot form plays the transform backwards. From phase 0 it plays
    				// forwards toward phase 1.
    				GameAssets.transformAnimations[index].setPlayMode(Animation.REVERSED);
    				nextPhase = 0;
    			} else {
    				GameAssets.transformAnimations[index].setPlayMode(Animation.NORMAL);
    				nextPhase = 1;
    			}
    			// A fresh effect is obtained for each transform, and the panel keeps only the
    			// latest reference.
    			particles = GameAssets.transformEffectPool.obtain();
    			phase = 2;
    			phaseTimer = 2;
    		}
    	}
    	
    	// On the frame a transform begins, phase is 2, so nothing is drawn here. The transform
    	// frame appears from the next draw.
    	switch (phase) {
    	case 0:
    		batch.draw(GameAssets.planeAnimations[index].getKeyFrame(animTime), getX() - 30 + getWidth()/2 - GameAssets.planeAnimations[index].getKeyFrame(0).getRegionWidth()/2, 70+getY());
    		break;
    	case 1:
    		batch.draw(GameAssets.robotAnimations[index].getKeyFrame(animTime), getX() - 30 + getWidth()/2 - GameAssets.robotAnimations[index].getKeyFrame(0).getRegionWidth()/2, 70+getY());
    		break;
    	}
    }
}
