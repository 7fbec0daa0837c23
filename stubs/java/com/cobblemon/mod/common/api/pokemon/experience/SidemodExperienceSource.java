// Stand-in for Cobblemon's SidemodExperienceSource (experience given by another mod).
package com.cobblemon.mod.common.api.pokemon.experience;

public class SidemodExperienceSource implements ExperienceSource {
	private final String sidemodId;
	public SidemodExperienceSource(String sidemodId) { this.sidemodId = sidemodId; }
	public String getSidemodId() { return sidemodId; }
}
