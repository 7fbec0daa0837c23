// Stand-in for Cobblemon's ExperienceSource.
package com.cobblemon.mod.common.api.pokemon.experience;

public interface ExperienceSource {
}
