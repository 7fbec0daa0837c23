package caltaro.synchro.screen;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.client.gui.summary.widgets.ModelWidget;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroStarterConfig;
import caltaro.synchro.client.gui.SynchroButton;
import caltaro.synchro.client.gui.SynchroGui;
import caltaro.synchro.client.gui.SynchroTextures;
import caltaro.synchro.network.SynchroChooseStarterPayload;

// ══════════════════════════════════════════════════════════════════════════════
//  SynchroStarterScreen  –  Cobblemon-GUI style starter picker
// ══════════════════════════════════════════════════════════════════════════════

public class SynchroStarterScreen extends Screen {

    // ── Layout (width fixed; height adapts via dynamic model size) ───────────────
    private static final int LIST_W      = 160;
    private static final int PREVIEW_W   = 160;
    private static final int ROW_H          = 14;
    private static final int MODEL_SIZE_MAX = 100;
    private static final float PREVIEW_BASE_ZOOM = 1.75f;
    private static final float PREVIEW_MAX_ZOOM  = 2.0f;
    private int modelSize = MODEL_SIZE_MAX;
    private static final int   MODEL_SIZE_MIN = 56;
    private static final int   GUI_BLOCK_LIGHT = 15;
    // minimum panel height = model size + this padding (room for the info text below the model)
    private static final int   PANEL_PAD_BELOW_MODEL = 70;
    // maximum panel_h — caps growth so panels stay a compact Cobblemon-style size on hi-res displays
    private static final int MAX_PANEL_H = 224;
    private int panelH = 170;   // set properly in init()
    private int maxVisible = 12; // set properly in init()
    private final List<String> allStarters;
    private final List<String> filtered;

    // ── Selection state ──────────────────────────────────────────────────────────
    private int     scrollOffset   = 0;
    /**
     * -1 means nothing is selected in the filtered list.
     */
    private int     selectedIdx    = -1;
    private String  selectedName   = null;
    private Gender  selectedGender = Gender.MALE;
    private boolean showGenderChoice = false;
    private boolean selectedShiny    = false;
    /** All available FormData entries for the selected Pokémon (standard form first). */
    private final List<FormData> availableForms = new ArrayList<>();
    /** Index into availableForms of the currently selected form. */
    private int       selectedFormIdx = 0;
    private int ctrlRowY; // Y anchor for the form/shiny row — set in init()
    /**
     * Selected size scale multiplier.  1.0 = normal, &lt;1 = small, &gt;1 = large.
     * The available steps are exposed via a single cycle button.
     */
    private float  selectedScale = 1.0f;
    private int    scaleCtrlRowY;
    @Nullable
    private Button scaleButton;
    private boolean selectedAlpha    = false;  // Cobblemon alpha pokemon — off by default
    /** Red-eye variant flag sent along with the alpha data; defaults ON. */
    private boolean selectedAlphaRedEyes = true;
    private int alphaCtrlRowY;                     // Y row for the alpha button
    @Nullable
    private Button alphaButton;                    // Toggles off/on. Same style as scale button.

    // ── Widgets ──────────────────────────────────────────────────────────────────
    private EditBox    searchBox;
    private ModelWidget previewWidget;
    private Button     confirmButton;
    @Nullable
    private Button maleButton;
    @Nullable
    private Button femaleButton;
    @Nullable
    private Button shinyButton;
    @Nullable
    private Button formButton;

    // ── Computed in init() ───────────────────────────────────────────────────────
    private int listX, listY;
    private int previewX, previewY;

    public SynchroStarterScreen(List<String> starters) {
        super(Component.literal("Choose Your Starter Pokémon!"));
        // Both lists start as copies, so later filtering never changes the caller's list.
        this.allStarters = new ArrayList<>(starters);
        this.filtered    = new ArrayList<>(starters);
    }

    // ── init ─────────────────────────────────────────────────────────────────────

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int totalW  = LIST_W + PREVIEW_W + 16;

        // Shrink the model on short screens (down to MODEL_SIZE_MIN).
        modelSize = this.height >= 320 ? MODEL_SIZE_MAX : Math.max(MODEL_SIZE_MIN, MODEL_SIZE_MAX - (320 - this.height));
        // Example: height 280 gives modelSize = max(56, 100 - 40) = 60, so the panel must be at
        // least 130 tall. modelSize always stays between 56 and 100.
        int MIN_PANEL_H = modelSize + PANEL_PAD_BELOW_MODEL;

        // ── Vertical layout: compute everything from the TOP of the panels ───────
        // Panels are centred in the screen, with the preview anchored at top.
        int ABOVE    = 18;   // title + gap above panels
        int BELOW    = 252;  // space reserved below the panels
        int LIST_DROP = 30;  // panels dropped below previewY to leave room for search box
        // Budget (height - chrome) gives the max panel content height that fits on screen.
        // The panel is at least MIN_PANEL_H and never taller than MAX_PANEL_H.
        int HOTBAR_CLEARANCE = 16;
        int CHROME   = ABOVE + BELOW + HOTBAR_CLEARANCE + LIST_DROP;  // total fixed space
        int budget   = this.height - CHROME;                           // max panel height that fits
        // Math.max is applied last, so the minimum wins whenever the budget is small or negative.
        // Example: height 400 gives CHROME 316 and budget 84, so panelH = max(170, min(224, 84)) =
        // 170.
        panelH = Math.max(MIN_PANEL_H, Math.min(MAX_PANEL_H, budget));
        // Floor division keeps every drawn row inside the panel, e.g. 170 / 14 = 12 rows using 168
        // px. The floor of 4 only matters for panels under 56 px.
        maxVisible = Math.max(4, panelH / ROW_H);
        
        listX    = Math.max(4, centerX - totalW / 2);
        previewX = listX + LIST_W + 16;

        // height used by columns determines block vertical center
        int leftH    = (LIST_DROP + panelH); // search box sits above list
        int rightH   = BELOW + panelH;
        int blockH   = Math.max(leftH, rightH);
        // BELOW (252) exceeds LIST_DROP (30), so blockH is always rightH. The block is centred
        // vertically but never starts above y = 6.
        int topY     = Math.max(6, (this.height - (ABOVE + blockH)) / 2);
        this.previewY = topY + ABOVE;         // preview top
        this.listY    = previewY + LIST_DROP; // list top (just past search box)

        // Search box (floating above list). A re-init keeps the query, which the list is still
        // filtered by.
        String query = searchBox != null ? searchBox.getValue() : "";
        searchBox = new EditBox(this.font,
                listX, listY - 24,
                LIST_W, 18,
                Component.literal("Search..."));
        searchBox.setMaxLength(40);
        searchBox.setHint(Component.literal("Search Pokémon...").withStyle(ChatFormatting.DARK_GRAY));
        searchBox.setValue(query);
        searchBox.setResponder(this::onSearchChanged);
        addRenderableWidget(searchBox);

        // Control rows start below whichever is lower: the model panel or the gender row.
        int rowH       = 16;
        int confirmH   = 20;
        int panelBottom = previewY + panelH + 6;           // bottom of model panel
        int genderRowBottom = previewY + modelSize + 52 + 14; // bottom of gender row
        ctrlRowY       = Math.max(panelBottom, genderRowBottom + 8);  // whichever is lower
        int BOTTOM_PAD = 6;
        int availSpace = this.height - BOTTOM_PAD - confirmH - ctrlRowY;
        int rowGap     = 4;
        int slots      = 3; // shiny + scale + alpha
        int totalCtrlH = slots * rowH + slots * rowGap;
        // When the three rows plus gaps don't fit above the confirm button, only the gap shrinks,
        // down to 0. Rows keep their 16 px height and can then run past the bottom of the screen.
        if (totalCtrlH > availSpace) {
            rowGap = Math.max(0, (availSpace - slots * rowH) / slots);
        }
        int stride = rowH + rowGap;
        scaleCtrlRowY = ctrlRowY + stride;
        alphaCtrlRowY = scaleCtrlRowY + stride;
        // With the default 4 px gap the stride is 20, so the scale, alpha and confirm rows sit 20,
        // 40 and 60 px below ctrlRowY.
        int confirmY   = alphaCtrlRowY + stride;

        confirmButton = new SynchroButton(previewX, confirmY, PREVIEW_W, confirmH,
                Component.literal("Select Pokémon").withStyle(ChatFormatting.GREEN),
                btn -> confirmChoice());
        // Stays disabled until a starter is selected.
        confirmButton.active = false;
        addRenderableWidget(confirmButton);

        // Restore state if screen re-ran init (e.g. after resize)
        if (selectedName != null) showSelection();
    }

    // ── Blur / background ────────────────────────────────────────────────────────

    @Override public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float delta) { }

    /**
     * Together with the ESC branch in keyPressed, this means confirmChoice is the only way this
     * screen closes.
     */
    @Override public boolean shouldCloseOnEsc() { return false; }

    // ── Render ───────────────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics ctx, int mx, int my, float delta) {
        // Dark translucent overlay
        ctx.fillGradient(0, 0, this.width, this.height, 0xC8101010, 0xD8101010);

        // Title
        ctx.drawCenteredString(this.font,
                Component.literal("Choose Your Starter Pokémon!")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                this.width / 2, listY - 48, 0xFFFFFF);

        // Panels (Cobblemon-style frames) — dynamic height so Select btn has room
        SynchroGui.panel(ctx, SynchroTextures.PANEL_INSET,
                listX - 2, listY - 2, LIST_W + 4, panelH + 4, 64, 64, 18);
        SynchroGui.panel(ctx, SynchroTextures.PANEL_INSET,
                previewX - 2, previewY - 2, PREVIEW_W + 4, panelH + 4, 64, 64, 18);

        // Starter list rows
        int visibleCount = Math.min(maxVisible, filtered.size() - scrollOffset);

        for (int i = 0; i < visibleCount; i++) {
            int    realIdx  = i + scrollOffset;
            String name     = filtered.get(realIdx);
            int    rowY     = listY + (i * ROW_H);
            boolean selected = realIdx == selectedIdx;
            boolean hovered  = mx >= listX && mx < listX + LIST_W
                            && my >= rowY  && my < rowY  + ROW_H;

            // Row slab — selected uses the brighter sprite, hover uses the dim one.
            if (selected) {
                SynchroGui.panel(ctx, SynchroTextures.STARTER_ROW_SELECTED,
                        listX, rowY, LIST_W, ROW_H, 32, 16, 4);
            } else if (hovered) {
                SynchroGui.panel(ctx, SynchroTextures.STARTER_ROW,
                        listX, rowY, LIST_W, ROW_H, 32, 16, 4);
            }

            String prefix = selected ? "▶ " : "  ";
            String display = capitalise(name);

            ctx.drawString(this.font,
                    Component.literal(prefix + display),
                    listX + 4, rowY + 3, 0xFFFFFF);

            // Type icons on the right side of the row
            Species species = SynchroStarterConfig.resolveSpecies(name);
            if (species != null) {
                ElementalType primary   = species.getPrimaryType();
                ElementalType secondary = species.getSecondaryType();
                int iconX = listX + LIST_W - 22;
                int iconY = rowY + 2;
                if (secondary == null) {
                    // A lone icon is shifted by 4 to sit near the centre of where the two-icon
                    // pair (at +0 and +9) would be.
                    new TypeIcon(iconX + 4, iconY, primary, null, false, true, 0f, 0f, 0.65f).render(ctx);
                } else {
                    new TypeIcon(iconX,     iconY, primary,   null, false, true, 0f, 0f, 0.65f).render(ctx);
                    new TypeIcon(iconX + 9, iconY, secondary, null, false, true, 0f, 0f, 0.65f).render(ctx);
                }
            }
        }

        // Scroll hint (right-aligned under list)
        if (filtered.size() > maxVisible) {
            // Shows the 1-based index of the last visible row, e.g. offset 3 with 12 visible rows
            // in a list of 20 gives "15 / 20".
            String scrollInfo = (scrollOffset + maxVisible) + " / " + filtered.size();
            ctx.drawString(this.font,
                    Component.literal(scrollInfo).withStyle(ChatFormatting.GRAY),
                    listX + LIST_W - this.font.width(scrollInfo) - 2,
                    listY + panelH + 2, 0xAAAAAA);
        }

        // Info panel (preview side)
        if (selectedName != null) {
            Species species = SynchroStarterConfig.resolveSpecies(selectedName);
            if (species != null) {
                // Pokemon name header
                ctx.drawCenteredString(this.font,
                        Component.literal(capitalise(selectedName))
                                 .withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD),
                        previewX + PREVIEW_W / 2,
                        previewY + modelSize + 10,
                        0xFFFFFF);

                ctx.drawCenteredString(this.font,
                        Component.literal("Level 5").withStyle(ChatFormatting.YELLOW),
                        previewX + PREVIEW_W / 2,
                        previewY + modelSize + 22,
                        0xFFFFFF);

                // Type icons (under level text) ─────── Cobblemon TypeIcon
                ElementalType primary   = species.getPrimaryType();
                ElementalType secondary = species.getSecondaryType();
                int tcx = previewX + PREVIEW_W / 2;
                int tcy = previewY + modelSize + 36;
                if (secondary == null) {
                    new TypeIcon(tcx, tcy, primary, null, true, false, 0f, 0f, 1f).render(ctx);
                } else {
                    new TypeIcon(tcx - 9, tcy, primary,   null, true, false, 0f, 0f, 1f).render(ctx);
                    new TypeIcon(tcx + 9, tcy, secondary, null, true, false, 0f, 0f, 1f).render(ctx);
                }

                // Gender label (below the widget, above the buttons)
                if (!showGenderChoice && selectedGender != Gender.GENDERLESS) {
                    String gLabel = selectedGender == Gender.MALE ? "♂ Male" : "♀ Female";
                    ChatFormatting gFmt = selectedGender == Gender.MALE
                            ? ChatFormatting.AQUA : ChatFormatting.LIGHT_PURPLE;
                    ctx.drawCenteredString(this.font,
                            Component.literal(gLabel).withStyle(gFmt),
                            previewX + PREVIEW_W / 2,
                            previewY + modelSize + 52,
                            0xFFFFFF);
                }
            }
        } else {
            ctx.drawCenteredString(this.font,
                    Component.literal("← Select a Pokémon").withStyle(ChatFormatting.GRAY),
                    previewX + PREVIEW_W / 2,
                    previewY + panelH / 2, 0xAAAAAA);
        }

        // Called last so buttons and the model widget draw over the panels and list drawn above.
        super.render(ctx, mx, my, delta);
    }

    // ── Input ────────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Check list rows
        if (mx >= listX && mx < listX + LIST_W && my >= listY && my < listY + panelH) {
            int row    = ((int) my - listY) / ROW_H;
            int realIdx = row + scrollOffset;
            // Clicks below the last entry land on an index past the list and fall through to the
            // other widgets.
            if (realIdx >= 0 && realIdx < filtered.size()) {
                selectStarter(realIdx);
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double hScroll, double vScroll) {
        if (mx >= listX && mx < listX + LIST_W && my >= listY && my < listY + panelH) {
            // Wheel-down reports a negative vScroll, which becomes a positive step down the list.
            // Fractional trackpad deltas under 1 truncate to 0 and do not move the list.
            scroll((int) -vScroll);
            return true;
        }
        return super.mouseScrolled(mx, my, hScroll, vScroll);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Arrow up / down to navigate list
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            // When nothing is selected (index -1), Down selects the first row and Up does nothing.
            if (selectedIdx < filtered.size() - 1) selectStarter(selectedIdx + 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_UP) {
            if (selectedIdx > 0) selectStarter(selectedIdx - 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            if (confirmButton.active) confirmChoice();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Block escape from closing
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    // ── Internal logic ───────────────────────────────────────────────────────────

    private void selectStarter(int idx) {
        if (idx < 0 || idx >= filtered.size()) return;
        this.selectedIdx  = idx;
        this.selectedName = this.filtered.get(idx);

        Species species = SynchroStarterConfig.resolveSpecies(this.selectedName);
        if (species != null) {
            // A negative male ratio marks a genderless species. Ratios within 0.001 of 0 or 1 are
            // treated as single-gender to absorb float imprecision. Only mixed ratios show the
            // gender buttons, with male preselected.
            float ratio = species.getMaleRatio();
            if (ratio < 0f) {
                this.selectedGender   = Gender.GENDERLESS;
                this.showGenderChoice = false;
            } else if (ratio <= 0.001f) {
                this.selectedGender   = Gender.FEMALE;
                this.showGenderChoice = false;
            } else if (ratio >= 0.999f) {
                this.selectedGender   = Gender.MALE;
                this.showGenderChoice = false;
            } else {
                this.selectedGender   = Gender.MALE;  // default when genders can be chosen
                this.showGenderChoice = true;
            }
        } else {
            // An unresolved species leaves the Pokémon genderless with no forms and no preview,
            // but the confirm button is still enabled.
            this.selectedGender   = Gender.GENDERLESS;
            this.showGenderChoice = false;
        }

        // Collect the selectable forms (standard form first, then every other non-special form).
        this.availableForms.clear();
        if (species != null) {
            FormData std = species.getStandardForm();
            this.availableForms.add(std);
            for (FormData f : species.getForms()) {
                // Skip the standard form itself and Mega / Gigantamax / Eternamax / Totem forms
                if (f.getName().equalsIgnoreCase(std.getName())) continue;
                if (isSpecialForm(f)) continue;
                this.availableForms.add(f);
            }
        }
        // Per-Pokémon choices reset on every selection, so options from the previous species never
        // carry over.
        this.selectedFormIdx = 0;       // always default to standard form
        this.selectedShiny   = false;
        this.selectedScale   = 1.0f;
        this.selectedAlpha   = false;
        this.selectedAlphaRedEyes = true;

        showSelection();

        // Keep the selected row visible
        if (idx < this.scrollOffset) this.scrollOffset = idx;
        if (idx >= this.scrollOffset + this.maxVisible) this.scrollOffset = idx - this.maxVisible + 1;
    }

    /** Enables confirm for the selected starter and builds its option buttons and preview. */
    private void showSelection() {
        confirmButton.active = true;
        confirmButton.setMessage(Component.literal("Select " + capitalise(this.selectedName) + "!")
                .withStyle(ChatFormatting.GREEN));

        rebuildGenderButtons();
        rebuildFormAndShinyButtons();
        rebuildScaleButton();
        rebuildAlphaButton();
        rebuildPreview();
    }

    // ── Form + Shiny buttons (share the same row) ─────────────────────────────────────
    // If the Pokémon has only one form, the form button is omitted.
    // The shiny button takes the full row width in that case.
    // Otherwise there's a side-by-side layout: Form (◂ Name ▸) on the left,
    // Shiny toggle fills remaining space on the right.
    private void rebuildFormAndShinyButtons() {
        // Old buttons are removed first so repeated rebuilds never leave duplicate widgets on
        // screen.
        if (shinyButton != null) { removeWidget(shinyButton); shinyButton = null; }
        if (formButton  != null) { removeWidget(formButton);  formButton  = null; }
        if (selectedName == null) return;

        boolean multiForm = availableForms.size() > 1;
        int gap = 4;  // standard gap between buttons

        if (multiForm) {
            // (160 - 4) / 2 = 78, so both buttons are 78 px wide with a 4 px gap.
            int half = (PREVIEW_W - gap) / 2;
            // Form button: left (shows cycling button)
            formButton  = new SynchroButton(previewX,              ctrlRowY, half, 16,
                    formButtonLabel(),  btn -> cycleForm());
            shinyButton = new SynchroButton(previewX + half + gap, ctrlRowY, PREVIEW_W - half - gap, 16,
                    shinyButtonLabel(), btn -> toggleShiny());
            addRenderableWidget(formButton);
        } else {
            // Single form: shiny button takes full width
            shinyButton = new SynchroButton(previewX, ctrlRowY, PREVIEW_W, 16,
                    shinyButtonLabel(), btn -> toggleShiny());
        }
        addRenderableWidget(shinyButton);
    }

    // ── Scale button ────────────────────────────────────────────────────────────
    // Size multiplier.  Steps through a small discrete set of values.
    private void rebuildScaleButton() {
        if (scaleButton != null) { removeWidget(scaleButton); scaleButton = null; }
        if (selectedName == null) return;
        scaleButton = new SynchroButton(previewX, scaleCtrlRowY, PREVIEW_W, 16,
                scaleButtonLabel(), btn -> cycleScale());
        addRenderableWidget(scaleButton);
    }

    private Component scaleButtonLabel() {
        // Exact float comparison works because 1.0f is only ever assigned as a literal.
        String s = (selectedScale == 1.0f)
                ? "Scale: 1.00× (normal)"
                : "Scale: " + String.format("%.2f", selectedScale) + "×";
        ChatFormatting fmt = (selectedScale == 1.0f) ? ChatFormatting.GRAY : ChatFormatting.AQUA;
        return Component.literal(s).withStyle(fmt);
    }

    /**
     * Any value off this grid snaps to the next step up. Anything at or above 1.05 wraps to 0.95.
     */
    private void cycleScale() {
        // Step up by 2.5 % per click: 0.95 → 0.975 → 1.0 → 1.025 → 1.05.
        if (selectedScale < 0.975f) selectedScale = 0.975f;
        else if (selectedScale < 1.0f) selectedScale = 1.0f;
        else if (selectedScale < 1.025f) selectedScale = 1.025f;
        else if (selectedScale < 1.05f) selectedScale = 1.05f;
        else selectedScale = 0.95f; // wrap around to small
        if (scaleButton != null) scaleButton.setMessage(scaleButtonLabel());
        rebuildPreview();
    }

    private Component formButtonLabel() {
        // The list is empty only when the species did not resolve.
        String name = availableForms.isEmpty() ? "Normal"
                : capitalise(availableForms.get(selectedFormIdx).getName());
        return Component.literal("◂ " + name + " ▸").withStyle(ChatFormatting.AQUA);
    }

    private Component shinyButtonLabel() {
        return selectedShiny
                ? Component.literal("✦ Shiny").withStyle(ChatFormatting.GOLD)
                : Component.literal("Shiny: off").withStyle(ChatFormatting.GRAY);
    }

    /** Cycle to the next form in the availableForms list. */
    private void cycleForm() {
        if (availableForms.size() <= 1) return;
        // The modulo wraps from the last form back to the standard form at index 0.
        selectedFormIdx = (selectedFormIdx + 1) % availableForms.size();
        if (formButton  != null) formButton.setMessage(formButtonLabel());
        rebuildPreview();
    }

    private void toggleShiny() {
        selectedShiny = !selectedShiny;
        if (shinyButton != null) shinyButton.setMessage(shinyButtonLabel());
        rebuildPreview();
    }

    // ── Alpha button ────────────────────────────────────────────────
    private void rebuildAlphaButton() {
        if (alphaButton != null) { removeWidget(alphaButton); alphaButton = null; }
        if (selectedName == null) return;
        alphaButton = new SynchroButton(previewX, alphaCtrlRowY, PREVIEW_W, 16, alphaButtonLabel(),
                btn -> toggleAlpha());
        addRenderableWidget(alphaButton);
    }

    private Component alphaButtonLabel() {
        return selectedAlpha
                ? Component.literal("✦ Alpha: on").withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
                : Component.literal("Alpha: off").withStyle(ChatFormatting.GRAY);
    }

    private void toggleAlpha() {
        selectedAlpha = !selectedAlpha;
        if (alphaButton != null) alphaButton.setMessage(alphaButtonLabel());
        rebuildPreview();
    }

    // ── Form filter ─────────────────────────────────────────────────────────────
    private static boolean isSpecialForm(FormData form) {
        // Matching is by substring, so any name or label containing these words is hidden.
        // Locale.ROOT keeps the lowercasing independent of the user's locale.
        String n = form.getName().toLowerCase(Locale.ROOT);
        if (n.contains("mega") ||
            n.contains("gigantamax") ||
            n.contains("gmax") ||
            n.contains("eternamax") ||
            n.contains("totem")) return true;
        for (String label : form.getLabels()) {
            String l = label.toLowerCase(Locale.ROOT);
            if (l.contains("mega") ||
                l.contains("gmax") ||
                l.contains("gigantamax")) return true;
        }
        return false;
    }

    private void rebuildGenderButtons() {
        if (maleButton   != null) { removeWidget(maleButton);   maleButton   = null; }
        if (femaleButton != null) { removeWidget(femaleButton); femaleButton = null; }
        if (!showGenderChoice) return;

        // Same y as the gender label in render(); the label is drawn only when these buttons are
        // absent. Two 75 px buttons and a 10 px gap span the full 160 px preview width.
        int btnY = previewY + modelSize + 52;
        int btnW = 75;
        int btnH = 14;

        maleButton = new SynchroButton(previewX, btnY, btnW, btnH,
                Component.literal("♂ Male")
                        .withStyle(selectedGender == Gender.MALE ? ChatFormatting.AQUA : ChatFormatting.GRAY),
                btn -> setGender(Gender.MALE));

        femaleButton = new SynchroButton(previewX + btnW + 10, btnY, btnW, btnH,
                Component.literal("♀ Female")
                        .withStyle(selectedGender == Gender.FEMALE ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY),
                btn -> setGender(Gender.FEMALE));

        addRenderableWidget(maleButton);
        addRenderableWidget(femaleButton);
    }

    private void setGender(Gender gender) {
        // Re-clicking the current gender skips the relabel and the costly preview rebuild.
        if (this.selectedGender == gender) return;
        this.selectedGender = gender;
        if (maleButton != null)
            maleButton.setMessage(Component.literal("♂ Male")
                    .withStyle(gender == Gender.MALE ? ChatFormatting.AQUA : ChatFormatting.GRAY));
        if (femaleButton != null)
            femaleButton.setMessage(Component.literal("♀ Female")
                    .withStyle(gender == Gender.FEMALE ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY));
        rebuildPreview();
    }

    private void rebuildPreview() {
        if (selectedName == null) return;
        if (previewWidget != null) {
            removeWidget(previewWidget);
            previewWidget = null;
        }
        Species species = SynchroStarterConfig.resolveSpecies(selectedName);
        if (species == null) return;

        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(species);
        pokemon.setLevel(5);
        pokemon.setGender(selectedGender);
        pokemon.setShiny(selectedShiny);
        pokemon.setScaleModifier(selectedScale);
        pokemon.setAlpha(selectedAlpha);
        // refresh aspects so the chosen gender / shiny / alpha show up in the render
        pokemon.updateAspects();

        // The set is copied into a mutable HashSet so the form's aspects can be added without
        // touching the Pokemon's own set.
        Set<String> aspects = new HashSet<>(pokemon.getAspects());
        if (!availableForms.isEmpty()) {
            // The index is clamped so a stale selectedFormIdx cannot read past the end of the
            // list.
            FormData selectedForm = availableForms.get(Math.min(selectedFormIdx, availableForms.size() - 1));
            aspects.addAll(selectedForm.getAspects());
        }
        RenderablePokemon renderable = new RenderablePokemon(species, aspects, ItemStack.EMPTY);
        // Center the fixed-size widget horizontally in the preview panel
        int modelX = previewX + (PREVIEW_W - modelSize) / 2;
        // Zoom scales with the effective scale, capped at PREVIEW_MAX_ZOOM.
        float effScale = pokemon.getEffectiveScale();
        // The negated comparison also catches NaN, so a NaN, zero or negative effective scale
        // falls back to 1 instead of producing a broken zoom.
        if (!(effScale > 0f)) effScale = 1f;
        // Zoom grows linearly with the effective scale until the cap, e.g. 1.75 × 1.05 = 1.8375;
        // the cap of 2.0 is reached once the effective scale is about 1.143 or more.
        float zoomFactor = Math.min(PREVIEW_MAX_ZOOM, PREVIEW_BASE_ZOOM * effScale);
        previewWidget = new ModelWidget(modelX, previewY + 4, modelSize, modelSize,
                renderable, zoomFactor, 325.0F, -10.0D,
                false, true, GUI_BLOCK_LIGHT);
        addRenderableWidget(previewWidget);
    }

    private void scroll(int delta) {
        // maxScroll is 0 when all entries fit, which pins the offset at 0.
        int maxScroll = Math.max(0, filtered.size() - maxVisible);
        scrollOffset  = Math.max(0, Math.min(scrollOffset + delta, maxScroll));
    }

    private void onSearchChanged(String query) {
        filtered.clear();
        String lq = query.toLowerCase(Locale.ROOT).trim();
        for (String s : allStarters) {
            if (lq.isEmpty() || s.toLowerCase(Locale.ROOT).contains(lq)) {
                filtered.add(s);
            }
        }
        // The offset is reset because the old one could exceed the new, shorter list and make
        // visibleCount negative.
        scrollOffset = 0;
        // Try to keep selection in filtered list
        if (selectedName != null) {
            // Selection is matched by name; if the entry is filtered out, the index becomes -1 but
            // selectedName stays, so confirming still sends it. indexOf returns the first match
            // when names repeat.
            int newIdx = filtered.indexOf(selectedName);
            if (newIdx >= 0) selectedIdx = newIdx;
            else             selectedIdx = -1;
        }
    }

    private void confirmChoice() {
        if (selectedName == null) return;
        // An empty string means the form has no aspects, which is always treated as the plain
        // species. Only a form that carries aspects sends its name.
        String form = "";
        if (selectedFormIdx >= 0 && selectedFormIdx < availableForms.size()) {
            FormData f = availableForms.get(selectedFormIdx);
            if (!f.getAspects().isEmpty()) form = f.getName();
        }
        SynchroNetwork.sendToServer(new SynchroChooseStarterPayload(
                selectedName, selectedGender.name(), selectedShiny, form,
                selectedScale,
                new SynchroChooseStarterPayload.AlphaData(
                        selectedAlpha, 1.25f, selectedAlphaRedEyes)));
        if (this.minecraft != null) this.minecraft.setScreen(null);
    }

    private static String capitalise(String s) {
        // Null and empty strings come back unchanged; only the first character is uppercased.
        if (s == null || s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
