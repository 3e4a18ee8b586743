package com.solvevel.android.rm.behaviorstatus;

/**
 * Limits by which SwitchMode tells walking, driving, speeding up, slowing down, low speed and
 * stopping apart. Speeds in m/s, accelerations in m/s² (slowing down is negative), scores 0-100.
 * The tree holds no values: each is a plain value fitting its name.
 */
class BehaviorThresholds {
	/** Below this speed SwitchMode listens to GPS every second. */
	float gpsListenerSpeed = 8.0f;
	/** Fixes kept for scoring. */
	int historySize = 20;
	/** A state is taken once its score reaches this. */
	int scoreThreshold = 60;

	float stillSpeed = 0.3f;
	float stopSpeed = 0.8f;
	float walkMinSpeed = 0.5f;
	float walkPauseSpeed = 1.0f;
	float walkMaxSpeed = 2.5f;
	float fastWalkSpeed = 3.5f;
	float walkJumpSpeed = 5.0f;

	float carMinSpeed = 4.0f;
	float carNormalMinSpeed = 8.0f;
	float lowSpeedMax = 6.0f;
	float lowSpeedMidSpeed = 3.0f;
	float lowSpeedTopSpeed = 5.0f;

	float speedUpAcceleration = 1.0f;
	float speedDownAcceleration = -1.0f;
}
