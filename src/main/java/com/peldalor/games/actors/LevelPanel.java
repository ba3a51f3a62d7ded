/*
 * Draws one companion card in the menu: two stat bars measured against attackEnd and speedEnd, the
 * name, a level or locked label, a max-level label or price, a description and a looping animation
 * with a particle effect. Everything it shows comes from GameAssets arrays indexed by index. draw
 * advances animTime itself and takes its particle effect from the pool on the first draw only.
 * LevelPanelListener sets currentPet when its select strip is tapped.
 */
package com.peldalor.games.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.peldalor.games.assets.GameAssets;
import com.peldalor.games.menu.MenuScreen;

public final class LevelPanel extends Actor {
    MenuScreen owner;
	int index, touchPressed;
	ParticleEffect particles;
	float animTime;

    public LevelPanel(MenuScreen owner, int index) {
        this.owner = owner;
        this.index = index;
        // Width comes from GameAssets.pageWidth and height is fixed at 323.
        this.setSize(GameAssets.pageWidth, 323);
        this.addListener(new LevelPanelListener(this));
    }

    @Override
    public final void draw(SpriteBatch b, float parentAlpha) {
    	for (int j = 0; j < 2; j++) {
    		// upgradeLabels is read from j+1, so the first label is skipped. This leaves the two
    		// labels that match the bars drawn below.
    		GameAssets.mainFont.drawMultiLine(b, GameAssets.upgradeLabels[j + 1], getX()+55, getY()+getHeight()-2-j*30, 0, HAlignment.RIGHT);
		    b.draw( GameAssets.aaFrames[5], 60+getX(), getY()+getHeight()-20-j*30);
		    switch (j) {
		    case 0:
		    	// Passes false where CharacterPanel passes true. The fill is 138 units times the
		    	// value over its end value.
		    	b.draw( GameAssets.aaFrames[8], getX()+ 60, getY()+getHeight()-20-0, 138 * GameAssets.interpolate(false, index, 1) / GameAssets.attackEnd[index], 17);
		    	break;
		  		    	
		    default:
		    	b.draw( GameAssets.aaFrames[8], getX()+ 60, getY()+getHeight()-20-30, 138 * GameAssets.interpolate(false, index, 2) / GameAssets.speedEnd[index], 17);
		    	break;
		    }
    	}
    	if (GameAssets.petLevels[index] <= 0) {
    		GameAssets.mainFont.drawMultiLine(b, GameAssets.characterNames[index], getX()+getWidth()-130, getY() + getHeight() - 5, 0, HAlignment.RIGHT);
			// Red stays on mainFont until the colour reset after this block.
			GameAssets.mainFont.setColor(Color.RED);
			GameAssets.mainFont.drawMultiLine(b, "Đang khóa", getX()+getWidth()-130, getY() + getHeight() - 35, 0, HAlignment.RIGHT);
    	} else {
    		GameAssets.mainFont.drawMultiLine(b, GameAssets.characterNames[index], getX()+getWidth()-130, getY() + getHeight() - 5, 0, HAlignment.RIGHT);
    		GameAssets.mainFont.drawMultiLine(b, "Màn:"+GameAssets.petLevels[index], getX()+getWidth()-130, getY() + getHeight() - 35, 0, HAlignment.RIGHT);
    		GameAssets.mainFont.setColor(Color.GREEN);
			// Marks this panel as in use when its index equals currentPet.
			GameAssets.mainFont.drawMultiLine(b, index == GameAssets.currentPet ? "(Sử dụng)": "", getX()+getWidth()-130, getY() + getHeight() - 65, 0, HAlignment.RIGHT);
			if (GameAssets.petLevels[index] == GameAssets.maxPetLevels[index]) {
    			// These offsets sit 10 units higher than in CharacterPanel (295 and 310 against
    			// 305 and 320).
    			GameAssets.mainFont.drawMultiLine(b, "Mức tối đa", getX()+getWidth()/2-25, getY() + getHeight() - 295, 0, HAlignment.CENTER);
    		} 
    		else {
    			b.draw(GameAssets.xzFrames[8], 170+getX(), getY()+getHeight() - 310);
        		// The price is the level times 1000, so a level 2 companion shows 2000.
        		GameAssets.menuFont.drawMultiLine(b, ""+GameAssets.petLevels[index]*1000, 210+getX(), getY() + getHeight() - 290);
    		}
    	}	
	    
    	GameAssets.mainFont.setColor(0.25490196078431371F, 0.80392156862745101F, 1.0F, 1);
		GameAssets.mainFont.drawMultiLine(b, GameAssets.characterDescriptions[index], getX()+10, getY() + 95, 0, HAlignment.LEFT);
		animTime += Gdx.graphics.getDeltaTime();
		// Centred 30 units left of the panel middle and vertically on y+180. It uses frame 0's
		// size, so the sprite does not jump between frames.
		b.draw(GameAssets.petAnimations[index].getKeyFrame(animTime), getX() - 30 + getWidth()/2 - GameAssets.petAnimations[index].getKeyFrame(0).getRegionWidth()/2, 180+getY()-GameAssets.petAnimations[index].getKeyFrame(0).getRegionHeight()/2);
		// Obtained once and kept for the panel's lifetime. Every later draw reuses the same
		// effect.
		if (particles == null) particles = GameAssets.petEffectPool.obtain();
		particles.setPosition(getX() - 30 + getWidth()/2, 200+getY());
		particles.draw(b, Gdx.graphics.getDeltaTime());
    }
}
