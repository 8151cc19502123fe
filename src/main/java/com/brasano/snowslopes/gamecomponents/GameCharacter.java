package com.brasano.snowslopes.gamecomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.brasano.snowslopes.globalresources.GlobalAudio;
import com.brasano.snowslopes.globalresources.GlobalPools;

import java.util.ArrayList;
import java.util.List;

/**
 * Player snowboarder: owns its Box2D body, sprites, snow landing particles and looping
 * sliding/wind sounds, and tracks death, sleep and flip bonuses. reset() must run before update(),
 * draw() or recenter(), as it creates the body.
 */
public class GameCharacter {
	/********************************************************************************************
	 * ===============================--CONSTANTS--====================================
	 ********************************************************************************************/
	// Character position relative to viewport
	private static final float GAME_CHAR_X = 0.1f;
	private static final float GAME_CHAR_Y = 0.5f;
	// Character size
	private static final float GAME_CHAR_SIZE = 1.5f;
	// Level dependent velocity constants
	private static final float[] GAME_CHAR_MAX_VELOCITY = new float[] { 30f,
			30f, 35f, 45f, 55f };

	// Audio related constants
	// Sliding sound
	private static final float SLIDING_SOUND_MIN_VEL = 0f;
	/**
	 * Sliding and wind sounds reach full volume and pitch at the level 2 speed cap (35); faster
	 * levels stay at full.
	 */
	private static final float SLIDING_SOUND_MAX_VEL = GAME_CHAR_MAX_VELOCITY[2];
	private static final float SLIDING_SOUND_MIN_VOLUME = 0f;
	private static final float SLIDING_SOUND_MAX_VOLUME = 0.15f;
	private static final float SLIDING_SOUND_VOLUME_DECREASE_RATE = 0.25f;
	private static final float SLIDING_SOUND_MIN_PITCH = 0.5f;
	private static final float SLIDING_SOUND_MAX_PITCH = 1f;
	// Wind sound
	private static final float WIND_SOUND_MIN_VEL = 0f;
	private static final float WIND_SOUND_MAX_VEL = GAME_CHAR_MAX_VELOCITY[2];
	private static final float WIND_SOUND_MIN_VOLUME = 0f;
	private static final float WIND_SOUND_MAX_VOLUME = 0.7f;
	private static final float WIND_SOUND_MIN_PITCH = 0.5f;
	private static final float WIND_SOUND_MAX_PITCH = 1f;
	// Landing sound
	private static final float LANDING_SOUND_MIN_IMPULSE = 30f;
	private static final float LANDING_SOUND_MAX_IMPULSE = 100f;
	private static final float LANDING_SOUND_MIN_VOLUME = 0.3f;
	private static final float LANDING_SOUND_MAX_VOLUME = 0.6f;
	// Hurt sound
	private static final float HURT_SOUND_VOLUME = 0.8f;
	// Snow landing effect constants
	private static final float LANDING_EFFECT_TOKEN_GEN_RATE = 5f;
	/**
	 * Tokens refill at 5 per second up to 1.5, so after a quiet spell two landing effects can fire
	 * at once (1.5, then 0.5), and then about one every 0.2 s.
	 */
	private static final float LANDING_EFFECT_MAX_TOKENS = 1.5f;

	// Rotation bonus constants
	private static final int ROTATION_SCORE_BONUS = 2000;

	// Character safety state variables
	private boolean mIsDead;
	private boolean mIsAsleep;

	private boolean mPrevInAir;
	private float mPrevAngle;
	private float mTotRotation;

	// Box2d constructs:
	// Box2d character and contact listener
	// ... the actual world character body and character world fixture
	private Body mB2CharBody;
	private Fixture mB2CharBodyFixture;

	/**
	 * Counts only contacts on the body fixture; any such contact kills the character.
	 */
	private int mCharNumBodyContacts;
	/**
	 * Counts all contacts, body and board. Board contacts are this minus the body count, since the
	 * board fixture is not stored.
	 */
	private int mCharNumTotContacts;

	// Basic graphics constructs are character sprites and landing particle
	// effect
	// ... playcharacter sprite
	private Texture mCharTexture;
	private Sprite mCharSprite;
	private Texture mDeadCharTexture;
	private Sprite mDeadCharSprite;
	// ... snow landing particle effect
	private ParticleEffect mSnowLandingEffect;
	/**
	 * Filled in postSolve and used up in the next update. The two lists are kept in step by index,
	 * and every vector comes from the pool and is freed in update.
	 */
	private List<Vector2> mSnowLandingPoints;
	private List<Vector2> mSnowLandingNormals;
	private int mSnowLandingEmitterIndex;

	// Audio associated variables required as player controlled sounds such as
	// sliding sound and wind sound need to be adjusted based on velocity of
	// snowboarder.
	private boolean mSoundEnabled;

	private Sound mLandingSound;
	private Sound mSlidingSound;
	private Sound mWindSound;
	private Sound mHurtSound;
	private long mSlidingSoundId;
	private long mWindSoundId;

	private float mSlidingSoundVolume;
	private float mSlidingSoundPitch;

	private boolean mIsSlidingWindSoundPlaying;

	// Collision detection variables
	// Character position and dimensions
	private Vector2 mCharRelativePosition;
	private Vector2 mCharCurrPosition;
	private Vector2 mCharPrevPosition;
	private Rectangle mChar;

	private float mLandingEffectTokens;
	// Level of character (key level dependent constants)
	private int mLevel;

	// Characters contact listener, used for collision detection and playing
	// certain audio effects
	private ContactListener mContactListener = new ContactListener() {

		@Override
		public void preSolve(Contact contact, Manifold oldManifold) {
		}

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse) {

			// The largest normal impulse over the manifold points is the measure of impact.
			float maxImpulse = 0;
			for (int i = 0; i < impulse.getCount(); i++) {
				maxImpulse = Math.max(impulse.getNormalImpulses()[i],
						maxImpulse);
			}

			// Only generate landing effects and sound if the impact stress is
			// high enough and there are landing effect tokens left
			if (maxImpulse > LANDING_SOUND_MIN_IMPULSE
					&& mLandingEffectTokens > 0) {
				// Decrement landing effect token
				mLandingEffectTokens--;

				// Volume scales linearly from 0.3 to 0.6 over impulses 30 to 100 and is capped
				// above. For example, impulse 65 gives 0.3 + 0.5 * 0.3 = 0.45.
				float landingSoundVolume = LANDING_SOUND_MIN_VOLUME
						+ Math.min(((maxImpulse - LANDING_SOUND_MIN_IMPULSE))
								/ (LANDING_SOUND_MAX_IMPULSE - LANDING_SOUND_MIN_IMPULSE),
								1) * (LANDING_SOUND_MAX_VOLUME - LANDING_SOUND_MIN_VOLUME);
				if (mSoundEnabled) {
					mLandingSound.play(landingSoundVolume);
				}

				int numPoints = contact.getWorldManifold().getNumberOfContactPoints();
				Vector2[] contactPoints = contact.getWorldManifold().getPoints();

				// With several contact points the effect is placed at their average; otherwise the
				// single point is used.
				if (numPoints > 1) {
					float effectPointX = 0;
					float effectPointY = 0;
					for (int i = 0; i < numPoints; i++) {
						effectPointX += contactPoints[i].x;
						effectPointY += contactPoints[i].y;
					}
					effectPointX /= numPoints;
					effectPointY /= numPoints;
					mSnowLandingPoints.add(GlobalPools.vectorPool
							.obtain()
							.set(effectPointX, effectPointY));
				} else {
					mSnowLandingPoints
							.add(GlobalPools.vectorPool
									.obtain()
									.set(contactPoints[0]));
				}

				mSnowLandingNormals
						.add(GlobalPools.vectorPool
								.obtain()
								.set(contact
										.getWorldManifold()
										.getNormal()));
			}
		}

		@Override
		public void endContact(Contact contact) {
			// If character body was involved in contact decrement number of
			// body contacts
			if (contact.getFixtureA() == mB2CharBodyFixture
					|| contact.getFixtureB() == mB2CharBodyFixture) {
				mCharNumBodyContacts--;
			}
			// Decrement number of contacts
			mCharNumTotContacts--;
		}

		// Basic collision detection.
		// Increment number of contacts for character
		@Override
		public void beginContact(Contact contact) {
			// If character body was involved in contact increment number of
			// body contacts
			if (contact.getFixtureA() == mB2CharBodyFixture
					|| contact.getFixtureB() == mB2CharBodyFixture) {
				mCharNumBodyContacts++;
			}
			// Increment number of contacts
			mCharNumTotContacts++;
		}
	};

	public GameCharacter(Rectangle world, boolean enabled) {
		// Set up character sprite
		mCharTexture = new Texture(Gdx.files.internal("snowboarder_128_128.png"), true);
		mCharTexture
				.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		mCharSprite = new Sprite(mCharTexture);
		mCharSprite.setSize(GAME_CHAR_SIZE, GAME_CHAR_SIZE);
		mCharSprite.setOrigin(GAME_CHAR_SIZE / 2f, GAME_CHAR_SIZE / 2f);

		// Set up dead character sprite
		mDeadCharTexture = new Texture(Gdx.files.internal("snowboarder_dead_128_128.png"));
		mDeadCharTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mDeadCharSprite = new Sprite(mDeadCharTexture);
		mDeadCharSprite.setSize(GAME_CHAR_SIZE, GAME_CHAR_SIZE);
		mDeadCharSprite.setOrigin(GAME_CHAR_SIZE / 2f, GAME_CHAR_SIZE / 2f);

		// Set up snow landing effect
		mSnowLandingEffect = new ParticleEffect();
		mSnowLandingEffect.load(Gdx.files.internal("snow_landing_effect.p"),
				Gdx.files.internal(""));
		mSnowLandingPoints = new ArrayList<Vector2>();
		mSnowLandingNormals = new ArrayList<Vector2>();

		// Set up audio player
		mSoundEnabled = enabled;
		mLandingSound = Gdx.audio.newSound(Gdx.files.internal("landing.wav"));
		mSlidingSound = Gdx.audio.newSound(Gdx.files.internal("sliding.wav"));
		mWindSound = Gdx.audio.newSound(Gdx.files.internal("wind.wav"));
		mHurtSound = Gdx.audio.newSound(Gdx.files.internal("hurt.wav"));

		// Set up character position and keep reference to it
		mCharRelativePosition = GlobalPools.vectorPool.obtain();
		mCharCurrPosition = GlobalPools.vectorPool.obtain();
		mCharPrevPosition = GlobalPools.vectorPool.obtain();
		mChar = GlobalPools.rectanglePool.obtain();

		mIsSlidingWindSoundPlaying = false;

		// Sets only the spawn point; it takes effect at the next reset().
		resize(world);
	}

	public void resize(Rectangle world) {
		// Set up character relative initial position
		mCharRelativePosition.x = world.width * GAME_CHAR_X;
		mCharRelativePosition.y = world.height * GAME_CHAR_Y;
	}

	public void reset(World b2World) {
		// Create player character body
		// Create a b2d body object definition for character
		// ... set character physical body position, angle, and type
		BodyDef gameCharBodyDef = new BodyDef();
		gameCharBodyDef.position.set(mCharRelativePosition.x,
				mCharRelativePosition.y);
		gameCharBodyDef.angle = 0f;
		gameCharBodyDef.type = BodyDef.BodyType.DynamicBody;
		// ... create character physical body
		mB2CharBody = b2World.createBody(gameCharBodyDef);

		// Create b2d physical characteristics and fixture for character's body
		PolygonShape gameCharShape = new PolygonShape();
		// ... vertices of collision box (counter clockwise)
		Vector2[] bodyVertices = { new Vector2(-0.2f, 0.75f),
				new Vector2(-0.2f, -0.65f), new Vector2(0.2f, -0.65f),
				new Vector2(0.2f, 0.75f) };
		// ... set physical body vertices
		gameCharShape.set(bodyVertices);
		FixtureDef gameCharFixtureDef = new FixtureDef();
		// ... physical fixture shape, density, and friction
		gameCharFixtureDef.shape = gameCharShape;
		gameCharFixtureDef.density = 10f;
		gameCharFixtureDef.friction = 0.1f;
		// ... create physical fixture
		mB2CharBodyFixture = mB2CharBody.createFixture(gameCharFixtureDef);
		gameCharShape.dispose();

		// Create b2d physical characteristics and fixture for character's
		// snowboard
		PolygonShape gameBoardShape = new PolygonShape();
		// ... vertices of collision box (counter clockwise)
		Vector2[] boardVertices = { new Vector2(-0.75f, -0.2f),
				new Vector2(-0.75f, -0.75f), new Vector2(0.75f, -0.75f),
				new Vector2(0.75f, -0.2f) };
		// The fixture def is reused, so the board also gets the 0.1 friction set above.
		gameCharFixtureDef.density = 10f;
		// ... set physical board vertices
		gameBoardShape.set(boardVertices);
		// ... physical fixture shape and density
		gameCharFixtureDef.shape = gameBoardShape;
		// ... create physical fixture
		mB2CharBody.createFixture(gameCharFixtureDef);
		gameBoardShape.dispose();

		// Set character's contact listener
		b2World.setContactListener(mContactListener);

		// Set character flags to appropriate default values
		mPrevInAir = false;
		mTotRotation = 0f;
		mPrevAngle = 0f;

		// Character starting position and dimensions
		mCharCurrPosition = new Vector2().set(mB2CharBody.getWorldCenter());
		mCharPrevPosition = new Vector2().set(mB2CharBody.getWorldCenter());
		mChar = new Rectangle();
		mChar.set(mCharCurrPosition.x - GAME_CHAR_SIZE / 2f,
				mCharCurrPosition.y - GAME_CHAR_SIZE / 2f, GAME_CHAR_SIZE, GAME_CHAR_SIZE);

		// Character safety flags
		mIsDead = false;
		mIsAsleep = false;

		// Character contact state
		mCharNumTotContacts = 0;
		mCharNumBodyContacts = 0;

		// Character sounds
		mSlidingSoundVolume = 0f;
		mSlidingSoundPitch = 1f;

		// Snow blasting effects
		// Set snow blast effect to initial state
		mSnowLandingEffect.update(1f);
		mSnowLandingEffect.update(1f);
		mSnowLandingEffect.update(1f);
		mSnowLandingEffect.update(1f);
		mSnowLandingEmitterIndex = 0;

		// Character level set to lowest level
		mLevel = 0;
	}

	public void draw(SpriteBatch batch) {
		// Draw character sprite or dead character sprite, depending on situation
		if (!mIsDead) {
			// Should draw the alive character sprite provided he isnt dead
			// Set initial sprite transform parameters
			mCharSprite.setRotation(mB2CharBody.getAngle()
					* MathUtils.radiansToDegrees);
			mCharSprite.setPosition(
					mB2CharBody.getPosition().x - GAME_CHAR_SIZE / 2f,
					mB2CharBody.getPosition().y - GAME_CHAR_SIZE / 2f);
			// Draw sprite
			mCharSprite.draw(batch);
		} else {
			// Should draw the dead character sprite provided he is dead
			// Set initial sprite transform parameters
			mDeadCharSprite.setRotation(mB2CharBody.getAngle()
					* MathUtils.radiansToDegrees);
			mDeadCharSprite.setPosition(
					mB2CharBody.getPosition().x - GAME_CHAR_SIZE / 2f,
					mB2CharBody.getPosition().y - GAME_CHAR_SIZE / 2f);
			// Draw sprite
		    mDeadCharSprite.draw(batch);
		}

		// Draw snow landing effects
		mSnowLandingEffect.draw(batch);
	}

	public void update(float deltaTime, Messages messages, CoinScore coinScore) {
		// Read character velocity
		Vector2 vel = mB2CharBody.getLinearVelocity();
		float velocity = vel.len();

		// Clamp velocity to max velocity based on level
		float maxVelocity = GAME_CHAR_MAX_VELOCITY[mLevel];
		if (velocity > maxVelocity) {
			// scl scales the velocity vector in place. For example, 60 at level 0 is scaled by 0.5
			// to 30, keeping its direction.
			mB2CharBody.setLinearVelocity(vel.scl(maxVelocity / velocity));
		}

		// Update techincal position parameters
		mCharPrevPosition.set(mCharCurrPosition);
		mCharCurrPosition.set(mB2CharBody.getWorldCenter());
		mChar.setX(mCharCurrPosition.x - GAME_CHAR_SIZE / 2f);
		mChar.setY(mCharCurrPosition.y - GAME_CHAR_SIZE / 2f);

		// Character is assumed dead if number of body contacts is non zero
		// Play hurt sound if this is first time character is registered as dead
		if (mCharNumBodyContacts > 0) {
			if (!mIsDead && mSoundEnabled) {
				mHurtSound.play(HURT_SOUND_VOLUME);
			}
			mIsDead = true;
		}

		// Character is assumed to be asleep also if is not awake and not dead
		if (!mB2CharBody.isAwake() && !mIsDead) {
			if (!mIsAsleep && mSoundEnabled) {
				GlobalAudio.playButtonSound();
			}
			mIsAsleep = true;
		}

		// Updating snow landing effect
		// Set up landing effects according to stored info, cycling through
		// the available emitters
		for (int i = 0; i < mSnowLandingPoints.size(); i++) {
			// Angle of normal (direction of effect)
			Vector2 effectPoint = mSnowLandingPoints.get(i);
			Vector2 effectNormal = mSnowLandingNormals.get(i);
			float effectAngle = effectNormal.angle();

			// Update effect
			// ... getting an emitter and setting emitter position, angle, and
			// ... resetting emitter
			ParticleEmitter emitter = mSnowLandingEffect.getEmitters()
					.get(mSnowLandingEmitterIndex);
			// Emitters are reused in turn, so a new landing restarts the oldest emitter even if it
			// is still running.
			mSnowLandingEmitterIndex = (mSnowLandingEmitterIndex + 1)
					% mSnowLandingEffect.getEmitters().size;
			emitter.setPosition(effectPoint.x, effectPoint.y);
			// Sprays over a half circle centred on the contact normal. For example, a normal of
			// (0, 1) has angle 90 and gives 0 to 180 degrees.
			emitter.getAngle().setHigh(effectAngle - 90f, 90f + effectAngle);
			emitter.reset();

			// Returned here because postSolve obtained them; the lists are cleared just below.
			GlobalPools.vectorPool.free(effectPoint);
			GlobalPools.vectorPool.free(effectNormal);
		}

		// Update snow landing effect and then clear point list and normal list,
		// only need info when updating effects
		mSnowLandingEffect.update(deltaTime);
		mSnowLandingPoints.clear();
		mSnowLandingNormals.clear();

		// Update rotation bonuses if character has successfully landed after
		// doing a rotation
		// Character is in the air if the board has no contacts
		boolean inAir;
		int numBoardContacts = mCharNumTotContacts - mCharNumBodyContacts;
		if (numBoardContacts > 0) {
			inAir = false;
		} else {
			inAir = true;
		}

		// Must be taken before mPrevAngle is overwritten. Box2D angles are not wrapped, so this
		// stays small from step to step.
		float deltaAngle = mB2CharBody.getAngle() - mPrevAngle;

		// The bonus is checked only on the step of landing, before this step's rotation is added.
		if (mPrevInAir && !inAir) {
			// Rotation bonus is flipping only for now (about 1.6 * PI of
			// rotation counts as a flip)
			if (Math.abs(mTotRotation) > 1.6f * MathUtils.PI && !mIsDead) {
				// Set up bonus message, inc score, and play bonus sound
				messages.displayHeaderMessages("+ "
						+ String.valueOf(ROTATION_SCORE_BONUS) + " pts",
						mTotRotation > 0 ? "BACK FLIP BONUS"
								: "FRONT FLIP BONUS");
				coinScore.increaseScore(ROTATION_SCORE_BONUS);
				GlobalAudio.playBonusSound();

				mTotRotation = 0;
			}
		}

		// Increment total rotation or reset it if direction of rotation has
		// changes
		if ((mTotRotation >= 0 && deltaAngle >= 0) || (mTotRotation <= 0
				&& deltaAngle <= 0)) {
			mTotRotation += deltaAngle;
		} else {
			mTotRotation = 0f;
		}

		mPrevAngle = mB2CharBody.getAngle();

		mPrevInAir = inAir;

		// Sliding / Wind sound volume and pitch control
		// Start playing sliding / wind sounds if they havent been started yet
		if (!mIsSlidingWindSoundPlaying) {
			// Both sounds loop silently from the first update; their volume is then driven by
			// speed. The ids are valid only after this point, and pauseSound/resumeSound check the
			// flag for that reason.
			mSlidingSoundId = mSlidingSound.loop(0.0f);
			mWindSoundId = mWindSound.loop(0.0f);
			mIsSlidingWindSoundPlaying = true;
		}

		// Sliding sound is present only while there are contacts
		// Fade sliding sound out when there are no contacts
		// Update sliding sound otherwise
		if (mCharNumTotContacts > 0) {
			// At zero speed the previous volume and pitch are kept.
			if (velocity > 0) {
				// Linear in speed up to 35. For example, speed 17.5 gives volume 0.075 and pitch
				// 0.75.
				mSlidingSoundVolume = SLIDING_SOUND_MIN_VOLUME
						+ SLIDING_SOUND_MAX_VOLUME
						* Math.min(
								(velocity - SLIDING_SOUND_MIN_VEL)
										/ (SLIDING_SOUND_MAX_VEL - SLIDING_SOUND_MIN_VEL),
								1f);
				mSlidingSoundPitch = SLIDING_SOUND_MIN_PITCH
						+ (SLIDING_SOUND_MAX_PITCH - SLIDING_SOUND_MIN_PITCH)
						* Math.min(
								(velocity - SLIDING_SOUND_MIN_VEL)
										/ (SLIDING_SOUND_MAX_VEL - SLIDING_SOUND_MIN_VEL),
								1f);
				if (mSoundEnabled) {
					mSlidingSound.setVolume(mSlidingSoundId, mSlidingSoundVolume);
				} else {
					// Sounds keep looping at zero volume while sound is disabled, so enabling it
					// again needs no restart.
					mSlidingSound.setVolume(mSlidingSoundId, 0f);
				}
				mSlidingSound.setPitch(mSlidingSoundId, mSlidingSoundPitch);
			}
		} else {
			// Fades out at 0.25 per second, so full volume (0.15) is gone in 0.6 s.
			mSlidingSoundVolume -= SLIDING_SOUND_VOLUME_DECREASE_RATE
					* deltaTime;
			if (mSlidingSoundVolume < 0f) {
				mSlidingSoundVolume = 0f;
			}
			if (mSoundEnabled) {
				mSlidingSound.setVolume(mSlidingSoundId, mSlidingSoundVolume);
			} else {
				mSlidingSound.setVolume(mSlidingSoundId, 0f);
			}
		}

		// Wind sound volume and pitch are always controlled as there is always
		// some wind resistance present
		float windSoundVolume = WIND_SOUND_MIN_VOLUME
				+ WIND_SOUND_MAX_VOLUME
				* Math.min(
						(velocity - WIND_SOUND_MIN_VEL)
								/ (WIND_SOUND_MAX_VEL - WIND_SOUND_MIN_VEL),
						1f);
		float windSoundPitch = WIND_SOUND_MIN_PITCH
				+ (WIND_SOUND_MAX_PITCH - WIND_SOUND_MIN_PITCH)
				* Math.min(
						(velocity - WIND_SOUND_MIN_VEL)
								/ (WIND_SOUND_MAX_VEL - WIND_SOUND_MIN_VEL),
						1f);
		if (mSoundEnabled) {
			mWindSound.setVolume(mWindSoundId, windSoundVolume);
		} else {
			mWindSound.setVolume(mWindSoundId, 0f);
		}
		mWindSound.setPitch(mWindSoundId, windSoundPitch);

		// Increment landing effects token prop to track amount effect spawning
		// done (we dont want that much)
		mLandingEffectTokens += LANDING_EFFECT_TOKEN_GEN_RATE * deltaTime;
		if (mLandingEffectTokens > LANDING_EFFECT_MAX_TOKENS) {
			mLandingEffectTokens = LANDING_EFFECT_MAX_TOKENS;
		}
	}

	/**
	 * Mutes without pausing; the next update() sets the volumes again.
	 */
	public void inGamePauseSound() {
		mSlidingSound.setVolume(mSlidingSoundId, 0f);
		mWindSound.setVolume(mWindSoundId, 0f);
	}

	public void pauseSound() {
		if (mIsSlidingWindSoundPlaying) {
			mSlidingSound.pause(mSlidingSoundId);
			mWindSound.pause(mWindSoundId);
		}
	}

	public void resumeSound() {
		if (mIsSlidingWindSoundPlaying) {
			mSlidingSound.resume(mSlidingSoundId);
			mWindSound.resume(mWindSoundId);
		}
	}

	public float getGravCenterX() {
		return mB2CharBody.getWorldCenter().x;
	}

	public float getGravCenterY() {
		return mB2CharBody.getWorldCenter().y;
	}

	public float getRelativeCenterX() {
		return mCharRelativePosition.x;
	}

	public float getRelativeCenterY() {
		return mCharRelativePosition.y;
	}

	public boolean overlaps(Rectangle rec) {
		return mChar.overlaps(rec);
	}

	public boolean isGameOver() {
		return mIsDead || mIsAsleep;
	}

	/**
	 * X distance the body centre moved during the last update(), unaffected by recenter().
	 */
	public float getPositionDeltaX() {
		return mCharCurrPosition.x - mCharPrevPosition.x;
	}

	public void enableSound(boolean enabled) {
		mSoundEnabled = enabled;
	}

	/**
	 * level must be 0 to 4, as it indexes GAME_CHAR_MAX_VELOCITY in update().
	 */
	public void changeLevel(int level) {
		mLevel = level;
	}

	/**
	 * Shifts the body and all stored positions by the same amount, including landing points not
	 * yet turned into effects. This keeps the effects and getPositionDeltaX() consistent.
	 */
	public void recenter(float deltaX, float deltaY) {
		// Recenter b2 character body
		mB2CharBody.setTransform(mB2CharBody.getPosition().x + deltaX,
				mB2CharBody.getPosition().y + deltaY, mB2CharBody.getAngle());

		// Recenter lingering snow landing particle effect info
		for (int i = 0; i < mSnowLandingPoints.size(); i++) {
			mSnowLandingPoints.get(i).add(deltaX, deltaY);
		}

		// Recenter characters alive position info
		mCharCurrPosition.add(deltaX, deltaY);
		mCharPrevPosition.add(deltaX, deltaY);
		mChar.x += deltaX;
		mChar.y += deltaY;
	}
}
