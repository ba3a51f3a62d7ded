/*
 * Holds the game's shared state in static fields and loads its media through a libGDX AssetManager
 * in three steps. loadBaseTextures must run first: it creates the manager and builds the
 * background, ground and loading animation directly from files. queueAssets then queues atlases,
 * fonts, music and sounds. finishLoading is called repeatedly; it advances the manager and, once
 * every queued asset is ready, builds the particle pools, animations, frame arrays, UI skin and
 * sound and music tables. The play methods, interpolate and applyItem then read or change these
 * fields.
 */
package com.peldalor.games.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.peldalor.games.actors.MessageTicker;

import java.util.Hashtable;

/**
 * Every member is static, so callers reach assets and state through the class name and all screens
 * share one copy of each value.
 */
public final class GameAssets {
    // Âm thanh
    public static float spriteScale = 0.8f;
    public static boolean soundOn = true;
    
    // Thông tin game
    public static int currentStage = 1;
    public static boolean matchMode = false;
    public static int score = 0;
    public static int highScore = 0;
    public static int coins = 0;
    public static float stageTimer = 0f;
    public static float matchCountdown = 0f;
    public static boolean opponentFound = false;
    public static String playerName = "";
    public static String playerTitle = "Rookie";
    public static int avatarId = 0;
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
    // The width of one plane, pet or list page: the panels' scroll pane shows exactly one.
    public static int pageWidth = designWidth - 60;
    /**
     * realWidth defaults to the design width. When it exceeds designWidth (480), queueAssets and
     * finishLoading pick the fonts under res/font/2 and draw them at 0.6 scale; otherwise they use
     * res/font/1 at full size. pageWidth above is computed once at class initialisation as 480 -
     * 60 = 420 and does not follow later changes to designWidth.
     */
    public static int realWidth = 480;
    public static int realHeight = 800;
    
    // Cấu hình
    public static String appVersion = "";
    public static int saltValue = 4567;
    public static int maxPlanes = 4;
    public static int maxPets = 4;
    
    // Text assets
    public static String[] planeCodes = { "w", "w", "w", "w" };
    /**
     * planeCodes and petNames supply the region names that finishLoading looks up. With every code
     * set to "w", each plane atlas must hold regions named "w", "wbx" and "wzh", and each pet
     * atlas must hold regions named "w".
     */
    public static String[] petNames = { "w", "w", "w", "w" };
    /**
     * The three labels name health, attack and speed, in the order of the type values 0, 1 and 2
     * that interpolate uses for planes.
     */
    public static String[] upgradeLabels = { "Máu", "Công", "Tốc độ" };
    public static String[] planeNames = { "Risky Eagle", " Sky Wing", "Battle Wolf", "Aero King" };
    public static String[] planeDescriptions = {
        "Máy bay mới được tạo ra bởi liên minh trái \nđất có sức mạnh hỏa lực và tên lửa lớn cải \nthiện cuộc chiến rất nhiều.",
        "Tính năng của máy bay này là vũ khí laser \ngây ra thiệt hại nghiêm trọng cho máy bay \ncủa đối phương và có thêm hỏa lực sau khi biến hình.",
        "Máy bay mới được tạo ra bởi liên minh vũ \ntrụ có khả năng tán xạ và tấn công nhóm.",
        "Được trang bị các viên đạn xuyên giáp mới nhất, \nsức mạnh lớn đòi hỏi năng lượng khổng lồ, \nchỉ có một vài người theo mới có thể lái nó."
    };
    public static String[] characterNames = { "Cyclone", "Leo", "Pippi", "Mimi" };
    public static String[] characterDescriptions = {
        "Một anh chàng mạnh mẽ được trang bị vũ khí \ncao cấp của người ngoài hành tinh!",
        "Leo, một khi tin tưởng bạn, sẽ theo bạn \nở mọi nơi!",
        "Pippi, một con vật ngoan ngoãn, thông minh và \nđáng yêu, ăn tất cả mọi thứ có thể ăn được.",
        "Được thừa hưởng tất cả các đặc điểm của nàng \ntiên, nhưng cô ấy có một tài năng đặc biệt khác \nđể giúp đỡ người khác."
    };
    
    // Dữ liệu strengths
    public static float[] healthStart = { 100.0f, 120.0f, 150.0f, 200.0f };
    /**
     * Each start array and its end array share an index, one entry per plane or pet: a stat runs
     * from its start at level 0 to its end at the top level. For example, plane 2's health runs
     * from 150 to 400 and its attack from 180 to 650.
     */
    public static float[] healthEnd = { 180.0f, 260.0f, 400.0f, 600.0f };
    public static float[] attackStart = { 100.0f, 130.0f, 180.0f, 260.0f };
    public static float[] attackEnd = { 300.0f, 400.0f, 650.0f, 1000.0f };
    public static float[] speedStart = { 100.0f, 100.0f, 100.0f, 100.0f };
    public static float[] speedEnd = { 130.0f, 180.0f, 200.0f, 280.0f };
    public static int[] planePrices;
    public static int[] petPrices;
    /**
     * maxPlaneLevels and maxPetLevels are the divisors interpolate uses, indexed like the start
     * and end tables. They hold null until assigned, and a zero entry makes interpolate's float
     * division give infinity or NaN instead of throwing.
     */
    public static int[] maxPlaneLevels;
    public static int[] maxPetLevels;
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
    public static TextureRegion defaultAvatar;
    public static TextureRegion[] addFrames;
    public static TextureRegion backSprite;
    public static TextureRegion[] checkFrames;
    public static TextureRegion[] aaFrames;
    public static TextureRegion[] gmFrames;
    public static TextureRegion[] hyFrames;
    public static TextureRegion[] phFrames;
    public static TextureRegion[] scFrames;
    public static TextureRegion[] selFrames;
    public static TextureRegion[] startFrames;
    public static TextureRegion[] titleFrames;
    public static TextureRegion[] xzFrames;
    public static TextureRegion groundRegion;
    public static Animation loadingAnimation;
    public static Animation[] petAnimations;
    public static Animation[] planeAnimations;
    public static Animation[] robotAnimations;
    public static Animation[] transformAnimations;
    public static TextureRegion backgroundTexture;
    
    // UI components
    public static BitmapFont mainFont;
    public static BitmapFont numFont;
    public static BitmapFont menuFont;
    public static BitmapFont labelFont;
    public static BitmapFont numFont3;
    public static BitmapFont bigFont;
    public static TextureRegion cursorRegion;
    /**
     * assetsLoaded turns true only at the end of finishLoading's build; while it is false, each
     * finishLoading call advances the asset manager one step.
     */
    public static boolean assetsLoaded;
    public static Skin uiSkin;
    /**
     * finishLoading fills the indexes as 0 cc, 1 bz, 2 cdj, 3 dj, 4 jg, 5 sc, 6 bx, 7 sl, 8 sb and
     * 9 ready; playSound picks volume and looping by this index.
     */
    public static Sound[] soundEffects;
    public static TextureAtlas mainAtlas;
    public static TextureAtlas planeAtlas;
    public static TextureRegion[] loginFrames;
    /**
     * Holds the menu, game and boss music at indexes 0, 1 and 2, each set to loop.
     */
    public static Music[] bgMusics;
    public static String currentLevelName;
    /**
     * Created by loadBaseTextures; queueAssets and finishLoading dereference it, so calling either
     * first throws a NullPointerException.
     */
    private static AssetManager assetManager;
    public static ParticleEffectPool transformEffectPool;
    public static ParticleEffectPool blastEffectPool;
    public static ParticleEffectPool shieldEffectPool;
    public static ParticleEffectPool jzEffectPool;
    public static ParticleEffectPool petEffectPool;
    public static ParticleEffectPool eatEffectPool;
    public static ParticleEffectPool magnetEffectPool;
    public static ParticleEffectPool bigBlastEffectPool;
    public static ParticleEffectPool explosionEffectPool;
    public static String settingsFile;
    public static String profileKey;
    public static String saveKey;
    public static String codeDigits;
    public static String backgroundMusicName;
    public static int coinsEarned;
    /**
     * Each applyItem call overwrites gemCount rather than adding to it.
     */
    public static int gemCount;
    public static int ammoCount;
    public static int powerTokens;
    public static int magnetTokens;
    public static int comboCount2;
    public static int fireInterval;
    public static int maxLives;
    public static int boostTime;
    public static int reviveTokens;
    public static int musicOn;
    public static int lastTouchX;
    public static int lastTouchY;
    public static int direction;
    public static int armorLevel;
    public static int comboCount;
    public static int arenaWidth;
    public static int goalScore;
    public static int arenaHeight;
    public static int currentPlane;
    public static int currentPet;
    public static int pendingEvent;
    // The levels of planes 0 to 3 (0 while locked); index 4 holds the bombs.
    public static int[] planeLevels;
    public static int[] petLevels;
    public static int seedA;
    public static int seedB;
    public static Array particlePool;
    public static Array effectPool;
    public static boolean isLoaded;
    public static String lastPlayedDate;
    public static String errorText;
    public static MessageTicker ticker;
    public static Array bullets;
    public static Array bulletList;
    public static Array itemList;
    public static Array effectList;
    public static Array pickupList;
    public static Array eventList;
    public static Array trailList;
    public static String lastError;
    /**
     * Maps string keys, such as an avatar id turned into text, to RegionEntry values whose region
     * field getRegion reads.
     */
    public static Hashtable cacheTable;
    public static boolean shieldBought;
    public static float boughtShieldTime;
    /**
     * applyItem items 0 and 1 set these three fields together, with the time and the duration
     * starting equal.
     */
    public static float boughtShieldDuration;
    static String[] blockedWords;
	// 按当前阶段在起止值之间线性插值
	public static float interpolate(boolean isPlane, int index, int type) {
		// type 0 uses the health tables only when isPlane is true. With isPlane false, type 0
		// falls through to the speed tables below.
		if (isPlane && type == 0) {
			// The level term is computed as (end - start) * level / maxLevel in float arithmetic.
			// A plane 2 at level 5 of 10 gets 150 + 250 * 5 / 10 = 275 health; level 0 gives the
			// start value and the top level gives the end value. The same index picks both the
			// table entry and the level entry, so it must stay within the four-entry tables.
			return healthStart[index] + (healthEnd[index] - healthStart[index]) * (isPlane ? planeLevels[index] : petLevels[index]) / (isPlane ? maxPlaneLevels[index] : maxPetLevels[index]);
		} else if (type == 1) {
			// isPlane also picks the level source here: planeLevels and maxPlaneLevels when true,
			// petLevels and maxPetLevels when false.
			return attackStart[index] + (attackEnd[index] - attackStart[index]) * (isPlane ? planeLevels[index] : petLevels[index]) / (isPlane ? maxPlaneLevels[index] : maxPetLevels[index]);
		}
		// Every type other than 0 and 1 ends up here and uses the speed tables.
		return speedStart[index] + (speedEnd[index] - speedStart[index]) * (isPlane ? planeLevels[index] : petLevels[index]) / (isPlane ? maxPlaneLevels[index] : maxPetLevels[index]);
	}
	// The player's avatar; until one is loaded under its id, the default picture.
	public static TextureRegion getAvatar(int id) {
		// The id becomes its decimal text, so id 12 is looked up under the key "12".
		return getRegion("" + id);
	}
	/**
	 * containsKey is called on cacheTable before any fallback is chosen, so the table must already
	 * exist.
	 */
	public static TextureRegion getRegion(String key) {
		// A missing key and a key whose entry has a null region both return defaultAvatar.
		// defaultAvatar is only assigned in finishLoading, so this returns null before loading
		// completes.
		return cacheTable.containsKey(key) ? (((RegionEntry) cacheTable.get(key)).region == null ? defaultAvatar : ((RegionEntry) cacheTable.get(key)).region) : defaultAvatar;
	}
	// 基础资源
	public static void loadBaseTextures() {
		// 获取资源管理器
		assetManager = new AssetManager();
		// 加载背景图
		backgroundTexture = new TextureRegion(new Texture(
				Gdx.files.internal("res/back.jpg")));
		// These textures are built directly rather than through assetManager, so the manager
		// neither tracks nor disposes them.
		groundRegion = new TextureRegion(new Texture(
				Gdx.files.internal("res/di.png")));
		// The loading sheet is cut into 100 by 100 pixel cells indexed [row][column]. The picks
		// below need at least five columns and three rows, so the sheet must be at least 500 by
		// 300 pixels.
		TextureRegion[][] animationFrames = TextureRegion.split(new Texture(
				Gdx.files.internal("res/loading.png")), 100, 100);
		// Twelve frames are taken in reading order: five from row 0, five from row 1 and the first
		// two of row 2.
		TextureRegion[] flatFrames = { animationFrames[0][0],
				animationFrames[0][1], animationFrames[0][2],
				animationFrames[0][3], animationFrames[0][4],
				animationFrames[1][0], animationFrames[1][1],
				animationFrames[1][2], animationFrames[1][3],
				animationFrames[1][4], animationFrames[2][0],
				animationFrames[2][1] };
		// At 0.1 seconds per frame, one pass through the twelve frames takes 1.2 seconds.
		loadingAnimation = new Animation(0.1f, flatFrames);
	}
	// 播放背景音乐
	public static void playMusic(int i) {
		// Nothing plays when GameSettings.musicEnabled is false. Otherwise finishLoading must
		// already have filled bgMusics, and i must be 0, 1 or 2.
		if (GameSettings.musicEnabled) {
			bgMusics[i].play();
		}
	}
	public static void applyItem(int itemIndex, int gemAmount) {
		// The gem count is replaced before the switch, so it changes even for an item index that
		// has no case.
		gemCount = gemAmount;	
		switch (itemIndex) {
		case 0:
			shieldBought = true;
			// MathUtils.random(1, 6) returns an integer from 1 to 6 inclusive, so the shield lasts
			// 10 to 60 in steps of 10; a roll of 4 gives 40 for both the remaining time and the
			// full duration.
			boughtShieldTime = boughtShieldDuration = MathUtils.random(1, 6) * 10;
			break;
		case 1:
			shieldBought = true;
			// Item 1 gives a fixed 30 in place of item 0's random amount.
			boughtShieldTime = boughtShieldDuration = 30;
			break;
		case 2:
			// planeLevels must have at least 5 entries before item 2 is applied.
			planeLevels[4]++;
			break;
		case 3:
			// Items 3 to 5 set their token field to 1 rather than incrementing it, so a second
			// purchase still leaves it at 1.
			powerTokens = 1;
			break;
		case 4:
			magnetTokens = 1;
			break;
		case 5:	
			reviveTokens = 1;
			break;		
		}
	}
	// 预加载资源
	public static void queueAssets() {
		// 加载ui资源
		assetManager.load("res/ui.pack", TextureAtlas.class);
		// 加载主游戏资源
		for (int i = 0; i < maxPlanes; i++) {
			// Plane atlases are numbered from 1 on disk, so plane 0 loads res/plane/w1/pack.pack.
			// finishLoading fetches them with the same strings and the same maxPlanes count, and
			// any mismatch makes its get throw.
			assetManager.load("res/plane/w" + (i + 1) + "/pack.pack", TextureAtlas.class);
		}
		for (int i = 0; i < maxPets; i++) {
			// Pet atlases follow the same numbering, with pet 0 in res/plane/pet1.
			assetManager.load("res/plane/pet" + (i + 1) + "/pack.pack", TextureAtlas.class);
		}
		assetManager.load("res/tx/tx_mr.png", Texture.class);
		// 不同分辨率字体
		if (realWidth > designWidth) {
			// This choice must match the one in finishLoading, which fetches the font by the same
			// path; a path that was never queued cannot be fetched.
			assetManager.load("res/font/2/my.fnt", BitmapFont.class);
		} else {
			assetManager.load("res/font/1/my.fnt", BitmapFont.class);
		}
		// finishLoading fetches these five fonts, in this order, into numFont, menuFont,
		// labelFont, numFont3 and bigFont.
		assetManager.load("res/num.fnt", BitmapFont.class);
		assetManager.load("res/num1.fnt", BitmapFont.class);
		assetManager.load("res/num2.fnt", BitmapFont.class);
		assetManager.load("res/num3.fnt", BitmapFont.class);
		assetManager.load("res/num4.fnt", BitmapFont.class);
		// Music entries stream from their files and Sound entries load fully into memory. The
		// order queued here does not set the soundEffects indexes; finishLoading assigns them.
		assetManager.load("res/sound/menu.mp3", Music.class);
		assetManager.load("res/sound/game.mp3", Music.class);
		assetManager.load("res/sound/boss.mp3", Music.class);
		assetManager.load("res/sound/dj.mp3", Sound.class);
		assetManager.load("res/sound/bz.mp3", Sound.class);
		assetManager.load("res/sound/cc.mp3", Sound.class);
		assetManager.load("res/sound/cdj.mp3", Sound.class);
		assetManager.load("res/sound/jg.mp3", Sound.class);
		assetManager.load("res/sound/sc.ogg", Sound.class);
		assetManager.load("res/sound/bx.mp3", Sound.class);
		assetManager.load("res/sound/sl.mp3", Sound.class);
		assetManager.load("res/sound/sb.mp3", Sound.class);
		assetManager.load("res/sound/ready.mp3", Sound.class);
	}
	public static void playSound(int i) {
		// With sounds off nothing plays and soundEffects is never read, so calls made before
		// loading finishes do not touch the null array.
		if (GameSettings.soundEnabled) {
			if (i == 4) {
				// Sound 4 (jg) loops at 0.6 volume. The instance id that loop returns is not kept,
				// so ending it takes soundEffects[4].stop(), which stops every instance of that
				// sound.
				soundEffects[i].loop(0.6f);
			} else if (i == 5 || i == 6) {
				// Sounds 5 (sc) and 6 (bx) play at full volume; all others play at 0.6.
				soundEffects[i].play(1.0f);
			} else {
				soundEffects[i].play(0.6f);
			}
		}
	}
	public static void openPath(String s) {
		System.out.println("path===" + s);
		currentLevelName = s;
		// postRunnable runs the PathTask on the rendering thread before the next frame, so
		// currentLevelName is already set when the task runs, and openPath may be called from any
		// thread.
		Gdx.app.postRunnable(new PathTask(s));
	}
	// 所有资源 - 更新完毕
	public static void finishLoading() {
		// Called once per frame until done: update() loads a slice of the queue and returns true
		// only once everything queued is ready. assetsLoaded is tested first, so later calls skip
		// update entirely. If any step below throws, the flag stays false and the next call builds
		// everything again.
		if (!assetsLoaded && assetManager.update()) {
			// 粒子特效
			ParticleEffect particleEffect0 = new ParticleEffect();
			// Each effect reads its definition file from res/eff and loads the images that file
			// names from the same folder.
			particleEffect0.load(Gdx.files.internal("res/eff/zh"), Gdx.files.internal("res/eff"));
			// Only this template gets a random x between 0 and designWidth, set when it is
			// created.
			particleEffect0.setPosition(MathUtils.random(0, designWidth), 0);
			// ParticleEffectPool takes an initial capacity and a maximum count of free effects:
			// the transform pool starts with room for 1 and keeps at most 5, and the other pools
			// use 5 and 10.
			transformEffectPool = new ParticleEffectPool(particleEffect0, 1, 5);
			ParticleEffect particleEffect2 = new ParticleEffect();
			particleEffect2.load(Gdx.files.internal("res/eff/bz"), Gdx.files.internal("res/eff"));
			blastEffectPool = new ParticleEffectPool(particleEffect2, 5, 10);
			ParticleEffect particleEffect3 = new ParticleEffect();
			particleEffect3.load(Gdx.files.internal("res/eff/jz"), Gdx.files.internal("res/eff"));
			jzEffectPool = new ParticleEffectPool(particleEffect3, 5, 10);
			ParticleEffect particleEffect4 = new ParticleEffect();
			particleEffect4.load(Gdx.files.internal("res/eff/eat"), Gdx.files.internal("res/eff"));
			eatEffectPool = new ParticleEffectPool(particleEffect4, 5, 10);
			ParticleEffect particleEffect5 = new ParticleEffect();
			particleEffect5.load(Gdx.files.internal("res/eff/ct"), Gdx.files.internal("res/eff"));
			magnetEffectPool = new ParticleEffectPool(particleEffect5, 5, 10);
			ParticleEffect particleEffect6 = new ParticleEffect();
			particleEffect6.load(Gdx.files.internal("res/eff/hd"), Gdx.files.internal("res/eff"));
			shieldEffectPool = new ParticleEffectPool(particleEffect6, 5, 10);
			ParticleEffect particleEffect7 = new ParticleEffect();
			particleEffect7.load(Gdx.files.internal("res/eff/cw"), Gdx.files.internal("res/eff"));
			petEffectPool = new ParticleEffectPool(particleEffect7, 5, 10);
			ParticleEffect particleEffect8 = new ParticleEffect();
			particleEffect8.load(Gdx.files.internal("res/eff/dbz"), Gdx.files.internal("res/eff"));
			bigBlastEffectPool = new ParticleEffectPool(particleEffect8, 5, 10);
			ParticleEffect particleEffect9 = new ParticleEffect();
			particleEffect9.load(Gdx.files.internal("res/eff/ti"), Gdx.files.internal("res/eff"));
			explosionEffectPool = new ParticleEffectPool(particleEffect9, 5, 10);
			mainAtlas = assetManager.get("res/ui.pack", TextureAtlas.class);
			if (realWidth > designWidth) {
				mainFont = assetManager.get("res/font/2/my.fnt", BitmapFont.class);
				// On wide screens the larger font set is drawn at 0.6 scale; the small font keeps
				// its own scale.
				mainFont.setScale(0.6f);
			} else {
				mainFont = assetManager.get("res/font/1/my.fnt", BitmapFont.class);
			}
			numFont = assetManager.get("res/num.fnt", BitmapFont.class);
			menuFont = assetManager.get("res/num1.fnt", BitmapFont.class);
			labelFont = assetManager.get("res/num2.fnt", BitmapFont.class);
			numFont3 = assetManager.get("res/num3.fnt", BitmapFont.class);
			bigFont = assetManager.get("res/num4.fnt", BitmapFont.class);
			planeAnimations = new Animation[maxPlanes];
			robotAnimations = new Animation[maxPlanes];
			transformAnimations = new Animation[maxPlanes];
			for (int i = 0; i < maxPlanes; i++) {
				// planeAtlas is reused for each plane and then for each pet, so once loading ends
				// it holds the last pet's atlas.
				planeAtlas = assetManager.get("res/plane/w" + (i + 1) + "/pack.pack", TextureAtlas.class);							
				// The frames come from regions sharing the plane code name, ordered by atlas
				// index.
				planeAnimations[i] = new Animation(0.05f, planeAtlas.findRegions(planeCodes[i]), Animation.LOOP);
				// The robot and transform animations use the code plus "bx" or "zh". The transform
				// animation spends 0.15 seconds per frame against 0.05, so it runs three times
				// slower.
				robotAnimations[i] = new Animation(0.05f, planeAtlas.findRegions(planeCodes[i] + "bx"), Animation.LOOP);
				transformAnimations[i] = new Animation(0.15f, planeAtlas.findRegions(planeCodes[i] + "zh"), Animation.LOOP);
			}
			// 宠物
			petAnimations = new Animation[maxPets];
			for (int i = 0; i < maxPets; i++) {
				planeAtlas = assetManager.get("res/plane/pet" + (i + 1) + "/pack.pack", TextureAtlas.class);
				petAnimations[i] = new Animation(0.1f, planeAtlas.findRegions(petNames[i]), Animation.LOOP);
			}
			// backSprite keeps the Sprite that createSprite returns, while the arrays below wrap
			// each sprite in a plain TextureRegion.
			backSprite = mainAtlas.createSprite("back");
			addFrames = new TextureRegion[12];
			for (int i = 0; i < addFrames.length; i++) {
				// Region names are 1-based, add1 to add12, while array indexes start at 0.
				// createSprite gives null for a name that is not in the atlas, and wrapping that
				// null fails.
				addFrames[i] = new TextureRegion(mainAtlas.createSprite("add" + (i + 1)));
				// Regions on one atlas page share a texture, so each call sets linear filtering
				// for the whole page rather than for one frame, and later calls repeat the same
				// setting.
				addFrames[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			startFrames = new TextureRegion[8];
			for (int i = 0; i < startFrames.length; i++) {
				startFrames[i] = new TextureRegion(mainAtlas.createSprite("start" + (i + 1)));
				startFrames[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			// 下标 6、7 不填充
			hyFrames = new TextureRegion[13];
			for (int i = 0; i < 6; i++) {
				hyFrames[i] = new TextureRegion(mainAtlas.createSprite("hy" + (i + 1)));
				hyFrames[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			for (int i = 0; i < 5; i++) {
				// The names hy7 to hy11 land at indexes 8 to 12, two slots after hy6 at index 5.
				hyFrames[i + 8] = new TextureRegion(mainAtlas.createSprite("hy" + (i + 7)));
				hyFrames[i + 8].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			aaFrames = new TextureRegion[16];
			for (int i = 0; i < aaFrames.length; i++) {
				aaFrames[i] = new TextureRegion(mainAtlas.createSprite("aa" + (i + 1)));
				aaFrames[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			scFrames = new TextureRegion[6];
			for (int i = 0; i < scFrames.length; i++) {
				scFrames[i] = new TextureRegion(mainAtlas.createSprite("sc" + (i + 1)));
				scFrames[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			checkFrames = new TextureRegion[4];
			for (int i = 0; i < checkFrames.length; i++) {
				checkFrames[i] = new TextureRegion(mainAtlas.createSprite("check" + (i + 1)));
				checkFrames[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			xzFrames = new TextureRegion[13];
			for (int i = 0; i < xzFrames.length; i++) {
				xzFrames[i] = new TextureRegion(mainAtlas.createSprite("xz" + (i + 1)));
				xzFrames[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			// GM
			gmFrames = new TextureRegion[2];
			for (int i = 0; i < gmFrames.length; i++) {
				gmFrames[i] = new TextureRegion(mainAtlas.createSprite("gm" + (i + 1)));
				gmFrames[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			phFrames = new TextureRegion[11];
			for (int i = 0; i < phFrames.length; i++) {
				phFrames[i] = new TextureRegion(mainAtlas.createSprite("ph" + (i + 1)));
				phFrames[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			selFrames = new TextureRegion[4];
			for (int i = 0; i < selFrames.length; i++) {
				selFrames[i] = new TextureRegion(mainAtlas.createSprite("sel" + (i + 1)));
				selFrames[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			titleFrames = new TextureRegion[24];
			for (int i = 0; i < titleFrames.length; i++) {
				// The title frames come from regions named wz1 to wz24.
				titleFrames[i] = new TextureRegion(mainAtlas.createSprite("wz" + (i + 1)));
				titleFrames[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			cursorRegion = new TextureRegion(mainAtlas.createSprite("gb"));
			// defaultAvatar wraps the whole separately queued tx_mr.png texture rather than an
			// atlas region.
			defaultAvatar = new TextureRegion(assetManager.get("res/tx/tx_mr.png", Texture.class));
			loginFrames = new TextureRegion[22];
			for (int i = 0; i <  loginFrames.length; i++) {
				// Login frames are 0-based in the atlas, login0 to login21, unlike the other frame
				// sets.
				loginFrames[i] = new TextureRegion(mainAtlas.createSprite("login" + i));
			}
			// A Skin keys styles by type and name, so the label, scroll pane, check box and text
			// field styles can all be named "default" without clashing.
			uiSkin = new Skin();
			LabelStyle labelStyle = new LabelStyle(mainFont, Color.WHITE);
			uiSkin.add("default", labelStyle);
			LabelStyle labelStyle1 = new LabelStyle(mainFont, Color.YELLOW);
			uiSkin.add("yellow", labelStyle1);
			LabelStyle labelStyle2 = new LabelStyle(mainFont, Color.BLUE);
			uiSkin.add("blue", labelStyle2);
			LabelStyle labelStyle3 = new LabelStyle(mainFont, Color.GREEN);
			uiSkin.add("green", labelStyle3);
			LabelStyle labelStyle4 = new LabelStyle(mainFont, Color.PINK);
			uiSkin.add("pink", labelStyle4);
			// The scroll pane style has no background or scroll bar drawables, so panes using it
			// draw only their content.
			ScrollPaneStyle ss = new ScrollPaneStyle(null, null, null, null, null);
			uiSkin.add("default", ss);
			// CheckBoxStyle takes the unchecked image first and the checked image second, so
			// check1 shows the box off and check2 shows it on.
			CheckBoxStyle checkBoxStyle = new CheckBoxStyle(new TextureRegionDrawable(checkFrames[0]),
					new TextureRegionDrawable(checkFrames[1]),
					mainFont, Color.BLACK);
			uiSkin.add("default", checkBoxStyle);
			// The text field style has null cursor, selection and background drawables, so only
			// the black text is drawn.
			TextFieldStyle textFieldStyle = new TextFieldStyle(mainFont, Color.BLACK, null, null, null);
			uiSkin.add("default", textFieldStyle);
			// 歌曲
			bgMusics = new Music[3];
			bgMusics[0] = assetManager.get("res/sound/menu.mp3", Music.class);
			// setLooping makes each track restart by itself when it ends.
			bgMusics[0].setLooping(true);
			bgMusics[1] = assetManager.get("res/sound/game.mp3", Music.class);
			bgMusics[1].setLooping(true);
			bgMusics[2] = assetManager.get("res/sound/boss.mp3", Music.class);
			bgMusics[2].setLooping(true);
			// 获取音效
			soundEffects = new Sound[10];
			soundEffects[0] = assetManager.get("res/sound/cc.mp3", Sound.class);
			soundEffects[1] = assetManager.get("res/sound/bz.mp3", Sound.class);
			soundEffects[2] = assetManager.get("res/sound/cdj.mp3", Sound.class);
			soundEffects[3] = assetManager.get("res/sound/dj.mp3", Sound.class);
			soundEffects[4] = assetManager.get("res/sound/jg.mp3", Sound.class);
			soundEffects[5] = assetManager.get("res/sound/sc.ogg", Sound.class);
			soundEffects[6] = assetManager.get("res/sound/bx.mp3", Sound.class);
			soundEffects[7] = assetManager.get("res/sound/sl.mp3", Sound.class);
			soundEffects[8] = assetManager.get("res/sound/sb.mp3", Sound.class);
			soundEffects[9] = assetManager.get("res/sound/ready.mp3", Sound.class);
			// Set last, after every field above is filled, so code that waits for assetsLoaded
			// never sees a half-built set.
			assetsLoaded = true;
		}
	}
}
