package com.peldalor.games.stages;

/**
 * Made by BackToMenuListener and read for nothing else (Projectile's Stages.AnimationAtlas is
 * data.AnimationAtlas).
 */
public final class Stages {
}
