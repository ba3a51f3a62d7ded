package com.peldalor.games.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.peldalor.games.actors.MessageTicker;

import java.util.Hashtable;

/**
 * Every field is mutable static state shared by the whole game, and there is no instance or reset
 * method. Anything written here persists across screens and stages until code sets it again, so a
 * new run must restore score, lives, timers and flags itself.
 */
public final class GameAssets {
    // Âm thanh
    public static float musicVolume = 0.8f;
    public static boolean soundOn = true;
    
    // Thông tin game
    public static int currentStage = 1;
    public static boolean gameOver = false;
    public static int score = 0;
    public static int highScore = 0;
    public static int coins = 0;
    public static float stageTimer = 0f;
    public static float scrollOffset = 0f;
    public static boolean isNewRecord = false;
    public static String playerName = "";
    public static String currentTip = "";
    public static int lives = 0;
    public static float scrollSpeed = 0f;
    public static boolean isVibrating = false;
    public static float elapsedTime = 0f;
    
    // Lựa chọn máy bay
    public static int selectedPlane = 0;
    
    // Kích thước màn hình
    public static int designWidth = 480;
    public static int designHeight = 800;
    /**
     * The real size starts equal to the design size of 480 by 800. It only differs once something
     * assigns it, and until then any scale taken from the two pairs is 1.
     */
    public static int realWidth = 480;
    public static int realHeight = 800;
    
    // Cấu hình
    public static String appVersion = "";
    public static int saltValue = 4567;
    /**
     * This count matches the length of the plane arrays above. Keep it in step with them.
     */
    public static int maxPlanes = 4;
    public static int maxEnemies = 4;
    
    // Text assets
    public static String[] planeCodes = { "w", "w", "w", "w" };
    public static String[] petNames = { "w", "w", "w", "w" };
    public static String[] upgradeLabels = { "Máu", "Công", "Tốc độ" };
    /**
     * The four plane arrays are parallel and are indexed by plane slot 0 to 3, the same range used
     * by selectedPlane. Reordering or extending one means changing all of them and maxPlanes
     * together, or a lookup will throw ArrayIndexOutOfBoundsException.
     */
    public static String[] planeNames = { "Risky Eagle", " Sky Wing", "Battle Wolf", "Aero King" };
    public static String[] planeDescriptions = {
        "Máy bay mới được tạo ra bởi liên minh trái \nđất có sức mạnh hỏa lực và tên lửa lớn cải \nthiện cuộc chiến rất nhiều.",
        "Tính năng của máy bay này là vũ khí laser \ngây ra thiệt hại nghiêm trọng cho máy bay \ncủa đối phương và có thêm hỏa lực sau khi biến hình.",
        "Máy bay mới được tạo ra bởi liên minh vũ \ntrụ có khả năng tán xạ và tấn công nhóm.",
        "Được trang bị các viên đạn xuyên giáp mới nhất, \nsức mạnh lớn đòi hỏi năng lượng khổng lồ, \nchỉ có một vài người theo mới có thể lái nó."
    };
    /**
     * characterNames and characterDescriptions are parallel in the same way. They share the
     * four-entry length used by petNames.
     */
    public static String[] characterNames = { "Cyclone", "Leo", "Pippi", "Mimi" };
    public static String[] characterDescriptions = {
        "Một anh chàng mạnh mẽ được trang bị vũ khí \ncao cấp của người ngoài hành tinh!",
        "Leo, một khi tin tưởng bạn, sẽ theo bạn \nở mọi nơi!",
        "Pippi, một con vật ngoan ngoãn, thông minh và \nđáng yêu, ăn tất cả mọi thứ có thể ăn được.",
        "Được thừa hưởng tất cả các đặc điểm của nàng \ntiên, nhưng cô ấy có một tài năng đặc biệt khác \nđể giúp đỡ người khác."
    };
    
    // Dữ liệu strengths
    public static float[] healthUpgradeValues = { 100.0f, 120.0f, 150.0f, 200.0f };
    /**
     * Each value array and its cost array share an index, one entry per upgrade level. For
     * example, level 2 gives a health value of 150 for a cost of 400, and an attack value of 180
     * for a cost of 650. Level 3 is the last, since every array holds four entries.
     */
    public static float[] healthUpgradeCosts = { 180.0f, 260.0f, 400.0f, 600.0f };
    public static float[] attackUpgradeValues = { 100.0f, 130.0f, 180.0f, 260.0f };
    public static float[] attackUpgradeCosts = { 300.0f, 400.0f, 650.0f, 1000.0f };
    /**
     * The start and end arrays also hold four entries. For slot 3 the span runs from 100 to 280.
     */
    public static float[] scaleStartC = { 100.0f, 100.0f, 100.0f, 100.0f };
    public static float[] scaleEndC = { 130.0f, 180.0f, 200.0f, 280.0f };
    /**
     * The arrays from here down to powerupPrices have no initializer and stay null until assigned.
     * Reading one earlier throws NullPointerException.
     */
    public static int[] planePrices;
    public static int[] planeUnlockLevels;
    public static int[] maxStepsA;
    public static int[] maxStepsB;
    public static String[] itemDescriptions;
    public static String[] itemNames;
    public static int[] itemPrices;
    public static int[] lifeOptions;
    public static String[] bossNames;
    public static int[] bossHealth;
    public static int[] enemyHealth;
    public static String[] enemyNames;
    public static int[] bonusAmounts;
    public static int[] levelGoals;
    public static String[] levelTitles;
    public static int[] powerupDurations;
    public static int[] powerupPrices;
    
    // Texture regions
    public static TextureRegion planeRegion;
    public static TextureRegion bulletRegion;
    public static TextureRegion[] addFrames;
    public static TextureRegion backSprite;
    public static TextureRegion[] checkFrames;
    public static TextureRegion[] aaFrames;
    public static TextureRegion[] gmFrames;
    public static TextureRegion[] hyFrames;
    public static TextureRegion[] boomFrames;
    public static TextureRegion[] scFrames;
    public static TextureRegion[] selFrames;
    public static TextureRegion[] laserFrames;
    public static TextureRegion[] missileFrames;
    public static TextureRegion[] explosionFrames;
    public static TextureRegion groundRegion;
    /**
     * Textures, animations, fonts and pools below are null until assigned, and they are not filled
     * in by this class.
     */
    public static Animation explosionAnimation;
    public static Animation[] petAnimations;
    public static Animation[] enemyAnimations;
    public static Animation[] bossAnimations;
    public static Animation[] planeFlameAnimations;
    public static TextureRegion backgroundTexture;
    
    // UI components
    public static BitmapFont mainFont;
    public static BitmapFont numFont;
    public static BitmapFont menuFont;
    public static BitmapFont labelFont;
    public static BitmapFont numFont3;
    public static BitmapFont bigFont;
    public static TextureRegion backgroundRegion;
    /**
     * Two separate loaded flags exist, assetsLoaded and isLoaded. Neither is set by this class, so
     * each one stays false until other code assigns it.
     */
    public static boolean assetsLoaded;
    public static Skin uiSkin;
    public static Sound[] soundEffects;
    public static TextureAtlas mainAtlas;
    public static TextureAtlas planeAtlas;
    public static TextureRegion[] bulletRegions;
    public static Music[] bgMusics;
    public static String currentLevelName;
    private static AssetManager assetManager;
    public static ParticleEffectPool particlePool2;
    public static ParticleEffectPool bulletEffectPool;
    public static ParticleEffectPool hitEffectPool;
    public static ParticleEffectPool jzEffectPool;
    public static ParticleEffectPool shockEffectPool;
    public static ParticleEffectPool eatEffectPool;
    public static ParticleEffectPool comboEffectPool;
    public static ParticleEffectPool bigBulletEffectPool;
    public static ParticleEffectPool explosionEffectPool;
    public static String settingsFile;
    public static String profileKey;
    public static String saveKey;
    public static String codeDigits;
    public static String backgroundMusicName;
    public static int coinsEarned;
    public static int gemCount;
    public static int ammoCount;
    public static int difficulty;
    public static int itemFlagB;
    public static int comboCount2;
    public static int fireInterval;
    public static int maxLives;
    public static int boostTime;
    public static int bestStage;
    public static int musicOn;
    public static int lastTouchX;
    public static int lastTouchY;
    public static int direction;
    public static int armorLevel;
    public static int comboCount;
    public static int arenaWidth;
    public static int goalScore;
    public static int arenaHeight;
    public static int frameCounter;
    public static int difficulty2;
    public static int pendingEvent;
    public static int[] bossStages;
    public static int[] stepsB;
    public static int seedA;
    public static int seedB;
    /**
     * These are raw libGDX Arrays, so elements come out as Object and must be cast by the caller.
     */
    public static Array particlePool;
    public static Array effectPool;
    public static boolean isLoaded;
    public static String lastPlayedDate;
    public static String errorText;
    /**
     * The field holds a MessageTicker despite its name. Use the declared type when reading it.
     */
    public static MessageTicker player;
    public static Array bullets;
    public static Array bulletList;
    public static Array itemList;
    public static Array effectList;
    public static Array pickupList;
    public static Array eventList;
    public static Array trailList;
    public static String lastError;
    public static Hashtable cacheTable;
    public static boolean isMuted;
    public static float fadeAlpha;
    public static float fadeSpeed;
    static String[] blockedWords;
}
