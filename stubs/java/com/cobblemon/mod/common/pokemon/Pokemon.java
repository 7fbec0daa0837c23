// Stand-in for Cobblemon's Pokemon (in-memory Pokémon data; saves to NBT and loads back).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.mark.*;
import com.cobblemon.mod.common.api.moves.*;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.evolution.*;
import com.cobblemon.mod.common.api.pokemon.stats.*;
import com.cobblemon.mod.common.api.pokemon.status.Statuses;
import com.cobblemon.mod.common.api.storage.party.*;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.status.*;
import java.util.*;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Holds a Pokémon whose experience curve and stats are simpler than Cobblemon's: one cubic curve
 * serves every species, and stats use only the base stat and the level, with no IVs, EVs or
 * nature.
 */
public class Pokemon {
	public static final Companion Companion = new Companion();
	private UUID uuid = UUID.randomUUID();
	private Species species;
	private FormData form;
	private int level = 1, experience, friendship = 50, currentHealth;
	private Gender gender = Gender.GENDERLESS;
	private boolean shiny, alpha;
	private float scaleModifier = 1f;
	private final MoveSet moveSet = new MoveSet();
	private final BenchedMoves benchedMoves = new BenchedMoves();
	private PersistentStatusContainer status;
	private Set<String> forcedAspects = Set.of(), aspects = Set.of();
	private CompoundTag persistentData = new CompoundTag();
	private ItemStack heldItem = ItemStack.EMPTY, cosmeticItem = ItemStack.EMPTY;
	private final Set<Mark> marks = new LinkedHashSet<>();
	private Mark activeMark;
	private PartyStore store; // the party holding it; null = wild. Not saved, as in Cobblemon.
	private PokemonEntity entity;

	public Pokemon() {
		species = PokemonSpecies.INSTANCE.getImplemented().get(0);
		form = species.getStandardForm();
		checkGender();
		updateAspects();
		currentHealth = getMaxHealth();
	}

	/**
	 * Example: level 10 needs 1000 experience and level 1 needs 0. Cobblemon takes these totals
	 * from the species' experience group instead.
	 */
	public static int experienceForLevel(int level) { return level <= 1 ? 0 : level * level * level; }
	public static int levelForExperience(int xp) { int l = 1; while (l < 100 && experienceForLevel(l + 1) <= xp) l++; return l; }

	public UUID getUuid() { return uuid; }
	public void setUuid(UUID uuid) { this.uuid = uuid; }
	public Species getSpecies() { return species; }
	public FormData getForm() { return form; }
	public int getLevel() { return level; }
	public int getExperience() { return experience; }
	public void setFriendship(int value) { friendship = Math.max(0, Math.min(255, value)); }

	public void setSpecies(Species value) {
		float ratio = healthRatio();
		species = value;
		form = value.getForm(aspects);
		checkGender();
		updateAspects();
		currentHealth = Math.round(ratio * getMaxHealth());
	}

	public void setLevel(int value) {
		float ratio = healthRatio();
		level = Math.max(1, Math.min(100, value));
		if (levelForExperience(experience) != level) experience = experienceForLevel(level);
		currentHealth = (int) Math.ceil(ratio * getMaxHealth());
	}

	public void setExperienceAndUpdateLevel(int xp) {
		experience = Math.max(0, xp);
		if (levelForExperience(experience) != level) setLevel(levelForExperience(experience));
	}

	public int getStat(Stat stat) {
		int base = form.getBaseStats().getOrDefault(stat, 50);
		// Example: base 100 HP at level 50 gives 100 + 50 + 10 = 160 here. A stat absent from the
		// form counts as base 50. Cobblemon would also add IVs and EVs, and nature for stats other
		// than HP.
		return 2 * base * level / 100 + (stat == Stats.HP ? level + 10 : 5);
	}

	public int getMaxHealth() { return getStat(Stats.HP); }
	public int getSpeed() { return getStat(Stats.SPEED); }
	public boolean isFainted() { return currentHealth <= 0; }
	private float healthRatio() { return form == null ? 1f : Math.max(0f, Math.min(1f, currentHealth / (float) getMaxHealth())); }

	public void setCurrentHealth(int value) {
		currentHealth = Math.max(0, Math.min(getMaxHealth(), value));
		if (currentHealth == 0) status = null;
	}

	public void heal() { currentHealth = getMaxHealth(); moveSet.heal(); status = null; }

	public Gender getGender() { return gender; }
	public void setGender(Gender value) { gender = value; checkGender(); updateAspects(); }

	private void checkGender() {
		float r = form.getMaleRatio();
		if (r < 0 || r > 1) gender = Gender.GENDERLESS;
		else if (r == 0 || r == 1) gender = r == 0 ? Gender.FEMALE : Gender.MALE;
		else if (gender == Gender.GENDERLESS) gender = ThreadLocalRandom.current().nextFloat() <= r ? Gender.MALE : Gender.FEMALE;
	}

	public boolean getShiny() { return shiny; }
	public void setShiny(boolean value) { shiny = value; updateAspects(); }
	public boolean isAlpha() { return alpha; }
	public void setAlpha(boolean value) { alpha = value; }
	public float getScaleModifier() { return scaleModifier; }
	public void setScaleModifier(float value) { scaleModifier = value; }
	public float getEffectiveScale() { return form.getBaseScale() * scaleModifier * (alpha ? 1.25f : 1f); }
	public Set<String> getForcedAspects() { return forcedAspects; }
	public void setForcedAspects(Set<String> value) { forcedAspects = Set.copyOf(value); updateAspects(); }
	public Set<String> getAspects() { return aspects; }

	public void updateAspects() {
		Set<String> a = new TreeSet<>(forcedAspects);
		if (shiny) a.add("shiny");
		if (gender != Gender.GENDERLESS) a.add(gender == Gender.MALE ? "male" : "female");
		FormData f = species.getForm(a);
		if (f != form) { float ratio = healthRatio(); form = f; currentHealth = Math.round(ratio * getMaxHealth()); }
		a.addAll(form.getAspects());
		aspects = Collections.unmodifiableSet(a);
	}

	public ElementalType getPrimaryType() { return form.getPrimaryType(); }
	public ElementalType getSecondaryType() { return form.getSecondaryType(); }
	public Iterable<ElementalType> getTypes() { return form.getTypes(); }
	public MoveSet getMoveSet() { return moveSet; }
	public BenchedMoves getBenchedMoves() { return benchedMoves; }

	public void initializeMoveset(boolean preferLatest) {
		List<MoveTemplate> possible = new ArrayList<>(form.getMoves().getLevelUpMovesUpTo(level));
		moveSet.clear();
		for (int i = 0; i < 4 && !possible.isEmpty(); i++)
			moveSet.setMove(i, possible.remove(preferLatest ? possible.size() - 1 : ThreadLocalRandom.current().nextInt(possible.size())).create());
	}

	public boolean exchangeMove(MoveTemplate oldMove, MoveTemplate newMove) {
		List<Move> slots = moveSet.getMovesWithNulls();
		int pos = oldMove == null || moveSet.hasSpace() ? slots.indexOf(null) : -1;
		for (int i = 0; pos < 0 && i < 4; i++) if (slots.get(i) != null && slots.get(i).getTemplate() == oldMove) pos = i;
		if (pos < 0) return false;
		int stages = 0;
		for (BenchedMove b : benchedMoves) if (b.getMoveTemplate() == newMove) stages = b.getPpRaisedStages();
		benchedMoves.remove(newMove);
		Move old = slots.get(pos);
		moveSet.setMove(pos, new Move(newMove, Integer.MAX_VALUE, stages));
		if (old != null) benchedMoves.add(new BenchedMove(old.getTemplate(), old.getRaisedPpStages()));
		return true;
	}

	public Set<MoveTemplate> getAllAccessibleMoves() {
		Set<MoveTemplate> out = new LinkedHashSet<>(form.getMoves().getLevelUpMovesUpTo(level));
		benchedMoves.forEach(b -> out.add(b.getMoveTemplate()));
		return out;
	}

	public PersistentStatusContainer getStatus() { return status; }
	public void setStatus(PersistentStatusContainer status) { this.status = status; }
	public void applyStatus(PersistentStatus value) { status = new PersistentStatusContainer(value, 300); }
	public ItemStack heldItem() { return heldItem.copy(); }

	public ItemStack getCosmeticItem() { return cosmeticItem; }
	public void setCosmeticItem(ItemStack stack) { cosmeticItem = one(stack); }
	private static ItemStack one(ItemStack s) { ItemStack c = s.isEmpty() ? ItemStack.EMPTY : s.copy(); if (!c.isEmpty()) c.setCount(1); return c; }
	public CompoundTag getPersistentData() { return persistentData; }
	public Set<Mark> getMarks() { return marks; }
	public Mark getActiveMark() { return activeMark; }
	public void setActiveMark(Mark mark) { activeMark = mark; }

	public boolean exchangeMark(Mark mark, boolean isAddition) {
		if (!isAddition && mark == activeMark) activeMark = null;
		return isAddition ? marks.add(mark) : marks.remove(mark);
	}

	public Iterable<Evolution> getEvolutions() { return form.getEvolutions(); }
	public PreEvolution getPreEvolution() { return form.getPreEvolution(); }
	public UUID getOwnerUUID() { return store instanceof PlayerPartyStore p ? p.getPlayerUUID() : null; }
	public ServerPlayer getOwnerPlayer() { return store instanceof PlayerPartyStore p ? p.getPlayer() : null; }
	public boolean isWild() { return store == null; }
	public PartyStore getStore() { return store; }
	public void setStore(PartyStore store) { this.store = store; }
	public PokemonEntity getEntity() { return entity; }
	public void setEntity(PokemonEntity entity) { this.entity = entity; }

	public Pokemon initialize() {
		checkGender();
		updateAspects();
		if (moveSet.getMoves().isEmpty()) initializeMoveset(true);
		return this;
	}

	public CompoundTag saveToNBT(RegistryAccess registryAccess, CompoundTag nbt) {
		nbt.putUUID("UUID", uuid);
		nbt.putString("Species", species.getResourceIdentifier().toString());
		nbt.putString("FormId", form.getName());
		nbt.putInt("Level", level);
		nbt.putInt("Experience", experience);
		nbt.putInt("Friendship", friendship);
		nbt.putInt("Health", currentHealth);
		nbt.putString("Gender", gender.name());
		nbt.putBoolean("Shiny", shiny);
		nbt.putBoolean("Alpha", alpha);
		nbt.putFloat("ScaleModifier", scaleModifier);
		ListTag moves = new ListTag(), benched = new ListTag();
		for (Move m : moveSet.getMovesWithNulls()) moves.add(m == null ? new CompoundTag() : move(m.getName(), m.getCurrentPp(), m.getRaisedPpStages()));
		for (BenchedMove b : benchedMoves) benched.add(move(b.getMoveTemplate().getName(), 0, b.getPpRaisedStages()));
		nbt.put("MoveSet", moves);
		nbt.put("BenchedMoves", benched);
		if (status != null) {
			CompoundTag s = new CompoundTag();
			s.putString("Name", status.getStatus().getName().toString());
			s.putInt("Duration", status.getSecondsLeft());
			nbt.put("Status", s);
		}
		nbt.put("ForcedAspects", strings(forcedAspects));
		nbt.put("Marks", strings(marks.stream().map(m -> m.getIdentifier().toString()).toList()));
		if (activeMark != null) nbt.putString("ActiveMark", activeMark.getIdentifier().toString());
		if (!heldItem.isEmpty()) nbt.put("HeldItem", item(heldItem));
		if (!cosmeticItem.isEmpty()) nbt.put("CosmeticItem", item(cosmeticItem));
		nbt.put("PersistentData", persistentData.copy());
		return nbt;
	}

	private static CompoundTag move(String name, int pp, int stages) {
		CompoundTag t = new CompoundTag();
		t.putString("MoveName", name);
		t.putInt("MovePP", pp);
		t.putInt("RaisedPPStages", stages);
		return t;
	}

	private static ListTag strings(Collection<String> values) {
		ListTag list = new ListTag();
		values.stream().sorted().forEach(v -> list.add(StringTag.valueOf(v)));
		return list;
	}

	private static CompoundTag item(ItemStack stack) {
		CompoundTag t = new CompoundTag();
		t.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
		t.putInt("count", stack.getCount());
		return t;
	}

	private static ItemStack item(CompoundTag nbt, String key) {
		CompoundTag t = nbt.getCompound(key);
		return t.isEmpty() ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(t.getString("id"))), t.getInt("count"));
	}

	private static List<String> strings(CompoundTag nbt, String key) {
		ListTag list = nbt.getList(key, 8);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) out.add(list.getString(i));
		return out;
	}

	public boolean loadFromNBT(RegistryAccess registryAccess, CompoundTag nbt) {
		Species sp = nbt.contains("Species") ? PokemonSpecies.INSTANCE.getByIdentifier(ResourceLocation.parse(nbt.getString("Species"))) : null;
		if (sp == null) return false;
		if (nbt.hasUUID("UUID")) uuid = nbt.getUUID("UUID");
		forcedAspects = Set.copyOf(strings(nbt, "ForcedAspects"));
		gender = nbt.contains("Gender") ? Gender.valueOf(nbt.getString("Gender")) : Gender.GENDERLESS;
		shiny = nbt.getBoolean("Shiny");
		species = sp;
		form = sp.getForm(forcedAspects);
		checkGender();
		updateAspects();
		level = Math.max(1, Math.min(100, nbt.getInt("Level")));
		experience = nbt.getInt("Experience");
		friendship = nbt.getInt("Friendship");
		alpha = nbt.getBoolean("Alpha");
		scaleModifier = nbt.contains("ScaleModifier") ? nbt.getFloat("ScaleModifier") : 1f;
		moveSet.clear();
		ListTag moves = nbt.getList("MoveSet", 10), benched = nbt.getList("BenchedMoves", 10);
		for (int i = 0; i < moves.size() && i < 4; i++) {
			MoveTemplate t = Moves.getByName(moves.getCompound(i).getString("MoveName"));
			if (t != null) moveSet.setMove(i, new Move(t, moves.getCompound(i).getInt("MovePP"), moves.getCompound(i).getInt("RaisedPPStages")));
		}
		benchedMoves.clear();
		for (int i = 0; i < benched.size(); i++) {
			MoveTemplate t = Moves.getByName(benched.getCompound(i).getString("MoveName"));
			if (t != null) benchedMoves.add(new BenchedMove(t, benched.getCompound(i).getInt("RaisedPPStages")));
		}
		CompoundTag s = nbt.getCompound("Status");
		PersistentStatus st = s.isEmpty() ? null : Statuses.INSTANCE.getStatus(ResourceLocation.parse(s.getString("Name")));
		status = st == null ? null : new PersistentStatusContainer(st, s.getInt("Duration"));
		marks.clear();
		strings(nbt, "Marks").forEach(m -> { Mark mark = Marks.INSTANCE.getByIdentifier(ResourceLocation.parse(m)); if (mark != null) marks.add(mark); });
		activeMark = nbt.contains("ActiveMark") ? Marks.INSTANCE.getByIdentifier(ResourceLocation.parse(nbt.getString("ActiveMark"))) : null;
		heldItem = item(nbt, "HeldItem");
		cosmeticItem = item(nbt, "CosmeticItem");
		persistentData = nbt.getCompound("PersistentData").copy();
		currentHealth = Math.max(0, Math.min(getMaxHealth(), nbt.contains("Health") ? nbt.getInt("Health") : getMaxHealth()));
		return true;
	}

	public Pokemon clone(boolean newUUID) {
		Pokemon p = Companion.loadFromNBT(null, saveToNBT(null, new CompoundTag()));
		if (newUUID) p.setUuid(UUID.randomUUID());
		return p;
	}

	@Override public String toString() { return species.getName() + " Lv." + level + " " + aspects; }

	public static final class Companion {
		private Companion() {}
		public Pokemon loadFromNBT(RegistryAccess registryAccess, CompoundTag nbt) { Pokemon p = new Pokemon(); return p.loadFromNBT(registryAccess, nbt) ? p : null; }
	}
}
