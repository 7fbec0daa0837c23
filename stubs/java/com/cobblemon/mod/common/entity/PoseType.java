// Stand-in for Cobblemon's PoseType enum.
package com.cobblemon.mod.common.entity;

public enum PoseType { STAND, WALK, SLEEP, HOVER, FLY, GLIDE, FLOAT, SWIM, SHOULDER_LEFT, SHOULDER_RIGHT, PROFILE, PORTRAIT, NONE }
