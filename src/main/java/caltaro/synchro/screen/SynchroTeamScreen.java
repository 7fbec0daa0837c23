package caltaro.synchro.screen;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.Nullable;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroLearnset;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.client.gui.SynchroButton;
import caltaro.synchro.network.SynchroActivateSlotPayload;
import caltaro.synchro.network.SynchroEvolvePayload;
import caltaro.synchro.network.SynchroReplaceSlotPayload;
import caltaro.synchro.network.SynchroSetCosmeticPayload;
import caltaro.synchro.network.SynchroSetMarkHandler;
import caltaro.synchro.network.SynchroSetMarkPayload;
import caltaro.synchro.network.SynchroSwapMovePayload;

/**
 * The Synchro team screen. Left: the six team slots (species and level, the active one marked); a
 * click activates a slot. Middle: the active morph's four moves and, below them, its benched and
 * teachable moves; clicking a move slot and then a move swaps it in. Right: the evolutions the
 * server found ready, the morph's marks (or none) and "Wear held item".
 * <p>
 * Opened with a pending Pokémon it is the replace chooser instead: only the slots are shown, a
 * click puts the pending Pokémon there, and closing the screen cancels.
 */
public class SynchroTeamScreen extends Screen {

    private static final int COL_W = 120, COL_GAP = 10, ROW_H = 16, ROW_STEP = 18, TOP = 32;

    private CompoundTag team;
    private CompoundTag evolutions;
    @Nullable private final CompoundTag pending;

    /** Move slot picked for a swap, or -1. */
    private int selectedMoveSlot = -1;
    /** First bench entry shown; the bench scrolls with the mouse wheel. */
    private int benchScroll = 0;
    private int benchMax = 0;
    /** The morph the widgets were built from, so a rebroadcast morph rebuilds them. */
    @Nullable private CompoundTag shownMorph;
    /** Replace chooser: a slot was picked, so closing must not cancel. */
    private boolean answered = false;

    // Column origins and the loaded pending Pokémon, set in init().
    private int x0, x1, x2;
    @Nullable private Pokemon pendingMon;

    public SynchroTeamScreen(CompoundTag team, @Nullable CompoundTag evolutions, @Nullable CompoundTag pending) {
        super(Component.literal(pending != null ? "Choose a Slot" : "Synchro Team"));
        this.team = team;
        this.evolutions = evolutions != null ? evolutions : new CompoundTag();
        this.pending = pending;
    }

    /** True for the replace chooser, which a plain team refresh must not replace in place. */
    public boolean isChooser() {
        return pending != null;
    }

    /** New team data from the server while the screen is open. */
    public void update(CompoundTag team, CompoundTag evolutions) {
        this.team = team;
        this.evolutions = evolutions;
        rebuildWidgets();
    }

    @Override
    protected void init() {
        x0 = (width - 3 * COL_W - 2 * COL_GAP) / 2;
        x1 = x0 + COL_W + COL_GAP;
        x2 = x1 + COL_W + COL_GAP;
        int active = team.contains("active") ? team.getInt("active") : -1;

        for (int i = 0; i < SynchroAttachments.SLOTS; i++) {
            final int slot = i;
            Pokemon mon = load(SynchroAttachments.getSlot(team, i));
            String text = (i + 1) + ". " + (mon == null ? "(empty)" : describe(mon));
            boolean isActive = i == active && !isChooser();
            Button b = button(x0, TOP + i * ROW_STEP, (isActive ? "▶ " : "") + text,
                    isChooser() ? () -> pick(slot) : () -> send(new SynchroActivateSlotPayload(slot)));
            // Any slot takes the pending Pokémon; only a filled, inactive slot can be activated.
            b.active = isChooser() || (mon != null && !isActive);
        }
        if (isChooser()) {
            pendingMon = load(pending);
            return;
        }

        shownMorph = copy(SynchroAttachments.getMorphData(minecraft.player));
        Pokemon morph = load(shownMorph);
        if (morph == null) return;
        addMoves(morph);
        addEvolutionsAndMarks(morph);
    }

    private void addMoves(Pokemon morph) {
        List<String> equipped = new ArrayList<>();
        for (Move m : morph.getMoveSet().getMoves()) equipped.add(m.getTemplate().getName());
        for (int i = 0; i < 4; i++) {
            final int slot = i;
            String name = i < equipped.size() ? equipped.get(i) : "-";
            button(x1, TOP + i * ROW_STEP, (i == selectedMoveSlot ? "▶ " : "") + name, () -> {
                selectedMoveSlot = selectedMoveSlot == slot ? -1 : slot;
                rebuildWidgets();
            });
        }
        // Bench: benched moves first, then level-up moves it could learn now.
        Set<String> bench = new LinkedHashSet<>();
        for (BenchedMove b : morph.getBenchedMoves()) bench.add(b.getMoveTemplate().getName());
        for (MoveTemplate t : SynchroLearnset.teachable(morph)) bench.add(t.getName());
        bench.removeAll(equipped);
        List<String> list = new ArrayList<>(bench);

        int benchTop = TOP + 4 * ROW_STEP + 12;
        int rows = Math.max(1, (height - 6 - benchTop) / ROW_STEP);
        benchMax = Math.max(0, list.size() - rows);
        benchScroll = Math.min(benchScroll, benchMax);
        for (int i = 0; i < rows && benchScroll + i < list.size(); i++) {
            String move = list.get(benchScroll + i);
            Button b = button(x1, benchTop + i * ROW_STEP, move, () -> {
                // Cleared before sending: the answer may rebuild the screen before send returns.
                int slot = selectedMoveSlot;
                selectedMoveSlot = -1;
                send(new SynchroSwapMovePayload(slot, move));
            });
            // A bench move needs a move slot picked first.
            b.active = selectedMoveSlot >= 0;
        }
    }

    private void addEvolutionsAndMarks(Pokemon morph) {
        int y = TOP;
        // Each entry is {id, result}.
        ListTag evos = evolutions.getList("list", Tag.TAG_COMPOUND);
        for (int i = 0; i < evos.size(); i++) {
            CompoundTag evo = evos.getCompound(i);
            String id = evo.getString("id");
            // Evolutions of a species the morph has already left are stale.
            boolean current = false;
            for (Evolution e : morph.getEvolutions()) current |= e.getId().equalsIgnoreCase(id);
            if (!current) continue;
            String result = evo.getString("result");
            // The result may come as a lowercase species id such as "ivysaur".
            String shown = result.isEmpty() ? id : Character.toUpperCase(result.charAt(0)) + result.substring(1);
            button(x2, y, "Evolve: " + shown, () -> send(new SynchroEvolvePayload(id)));
            y += ROW_STEP;
        }
        Set<Mark> marks = morph.getMarks();
        if (!marks.isEmpty()) {
            y += 6;
            Mark worn = morph.getActiveMark();
            String wornId = worn == null || worn.getIdentifier() == null ? "" : worn.getIdentifier().toString();
            button(x2, y, (wornId.isEmpty() ? "▶ " : "") + "Mark: None", () -> send(new SynchroSetMarkPayload("")));
            y += ROW_STEP;
            for (Mark m : marks) {
                if (m == null || m.getIdentifier() == null) continue;
                String id = m.getIdentifier().toString();
                button(x2, y, (id.equals(wornId) ? "▶ " : "") + SynchroSetMarkHandler.prettyMarkName(m),
                        () -> send(new SynchroSetMarkPayload(id)));
                y += ROW_STEP;
            }
        }
        button(x2, y + 6, "Wear held item", () -> send(new SynchroSetCosmeticPayload()));
    }

    private Button button(int x, int y, String text, Runnable action) {
        return addRenderableWidget(new SynchroButton(x, y, COL_W, ROW_H, Component.literal(text), b -> action.run()));
    }

    private void pick(int slot) {
        answered = true;
        send(new SynchroReplaceSlotPayload(slot));
        minecraft.setScreen(null);
    }

    private static void send(CustomPacketPayload payload) {
        SynchroNetwork.sendToServer(payload);
    }

    @Nullable
    private Pokemon load(@Nullable CompoundTag nbt) {
        if (nbt == null || nbt.isEmpty()) return null;
        try {
            return Pokemon.Companion.loadFromNBT(minecraft.level.registryAccess(), nbt);
        } catch (Throwable t) {
            return null; // an unreadable slot shows as empty rather than breaking the screen
        }
    }

    private static String describe(Pokemon mon) {
        return mon.getSpecies().getName() + " Lv " + mon.getLevel();
    }

    @Nullable
    private static CompoundTag copy(@Nullable CompoundTag tag) {
        return tag == null ? null : tag.copy();
    }

    @Override
    public void tick() {
        // Move swaps, marks and evolutions come back as a rebroadcast morph; show the new state.
        CompoundTag morph = minecraft.player == null ? null : SynchroAttachments.getMorphData(minecraft.player);
        if (!isChooser() && minecraft.player != null && !Objects.equals(shownMorph, morph)) {
            // An evolution sends no new team, so the active slot follows the morph here.
            int active = team.getInt("active");
            if (morph != null && active >= 0 && SynchroAttachments.getSlot(team, active) != null) {
                SynchroAttachments.setSlot(team, active, morph.copy());
            }
            rebuildWidgets();
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!isChooser() && mouseX >= x1 && mouseX < x1 + COL_W && verticalAmount != 0) {
            benchScroll = Math.max(0, Math.min(benchMax, benchScroll + (verticalAmount < 0 ? 1 : -1)));
            rebuildWidgets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void render(GuiGraphics ctx, int mx, int my, float delta) {
        super.render(ctx, mx, my, delta);
        ctx.drawCenteredString(font, title, width / 2, 6, 0xFFFFFF);
        ctx.drawString(font, Component.literal("Team"), x0, TOP - 11, 0xAAAAAA);
        if (isChooser()) {
            ctx.drawString(font, Component.literal("New Pokémon:"), x1, TOP - 11, 0xAAAAAA);
            ctx.drawString(font, Component.literal(pendingMon == null ? "?" : describe(pendingMon)),
                    x1, TOP + 4, 0xFFFF55);
            ctx.drawString(font, Component.literal("Click a slot to put it there, ESC to cancel."),
                    x1, TOP + 4 + ROW_STEP, 0xAAAAAA);
        } else if (shownMorph != null) {
            ctx.drawString(font, Component.literal("Moves"), x1, TOP - 11, 0xAAAAAA);
            ctx.drawString(font, Component.literal(selectedMoveSlot < 0 ? "Bench (pick a slot)" : "Bench"),
                    x1, TOP + 4 * ROW_STEP + 2, 0xAAAAAA);
            ctx.drawString(font, Component.literal("Evolve / Mark"), x2, TOP - 11, 0xAAAAAA);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /** ESC on the replace chooser tells the server to drop the pending Pokémon. */
    @Override
    public void onClose() {
        if (isChooser() && !answered) send(new SynchroReplaceSlotPayload(-1));
        super.onClose();
    }
}
