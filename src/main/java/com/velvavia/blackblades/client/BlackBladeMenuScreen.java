/*
 * Draws a client-side, non-pausing menu for either the blade path, which reads its data from the
 * held weapon's stack, or the fist path, which reads it from the player. init sizes the board to
 * the window and fixes every layout rectangle. It then builds the tab ribbons, the path switch and
 * three curse-action buttons, whose visibility updateButtons recomputes on each tick and on each
 * tab change. Each frame, renderBackground draws the board and the active page through
 * drawContent, which also refills hoverZones. render then draws the widgets and the first tooltip
 * zone under the cursor. While the screen is open, tick polls the server every REFRESH_TICKS
 * ticks, and the curse buttons send their action to the server.
 */
package com.velvavia.blackblades.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.velvavia.blackblades.commands.ProgressCommands;
import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackFistData;
import com.velvavia.blackblades.data.WeaponChronicle;
import com.velvavia.blackblades.events.BlackBladeEvents;
import com.velvavia.blackblades.events.BlackBladeTooltipEvents;
import com.velvavia.blackblades.events.BlackFistEvents;
import com.velvavia.blackblades.network.BlackBladesNetwork;
import com.velvavia.blackblades.network.CCurseActionPacket;
import com.velvavia.blackblades.network.COpenMenuPacket;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Menu screen for the black blade and black fist paths. Tab ribbons hang off the board's left edge
 * and switch pages in place. The left column shows the held weapon (or the player on the fist path)
 * with its name and rank; the right column shows the selected page: mastery progress, attributes,
 * or the curse / feats page. A practice timer sits at the board's top-right.
 */
@OnlyIn(Dist.CLIENT)
public class BlackBladeMenuScreen extends Screen {

    /**
     * Both formats use the root locale, so the decimal separator is always a period whatever the
     * player's language. The "#.#" pattern keeps at most one decimal and drops a zero one, so
     * 12.34 prints as "12.3" and 12.0 as "12".
     */
    private static final DecimalFormat PCT = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
    private static final DecimalFormat DMG = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /** Resample attribute/progress data from the server every so often while the menu is open. */
    private static final int REFRESH_TICKS = 60;

    /** Ribbons hang off the board edge and slide further out to the left on hover/selection. */
    private static final int RIBBON_OUT = 44;
    /**
     * The drawn ribbon is wider than the 48-pixel tab button. At rest it starts RIBBON_OUT (44)
     * pixels left of the board, so its last 18 pixels (62 - 44) reach under the board, which is
     * painted over them.
     */
    private static final int RIBBON_W = 62;
    /**
     * ribbonY spaces ribbons 36 pixels apart, so this height leaves a 6-pixel gap between
     * neighbours.
     */
    private static final int RIBBON_H = 30;

    /** Ink palette for text and bars on the board. */
    private static final int INK = 0xFF3B2A1A;
    /**
     * Softer shades are used for labels and secondary text; the faintest marks unreached or
     * inactive entries. GOOD, WARN and BAD colour completed, cautionary and failing states.
     */
    private static final int INK_SOFT = 0xFF6E5638;
    private static final int INK_FAINT = 0xFF94795A;
    private static final int GOOD = 0xFF2E7D32;
    private static final int WARN = 0xFFB26A00;
    private static final int BAD = 0xFFA31515;
    /**
     * Fill colours for the wield, haki and strong-kill bars, shared by both paths.
     */
    private static final int WIELD = 0xFFE0A526;
    private static final int HAKI = 0xFF9C4DCC;
    private static final int KILLS = 0xFFD84343;

    /** Last-viewed tab memory, one per path, so the board reopens where the forger left it. */
    private static int lastBladeTab = 0;
    /**
     * These are static, so they outlive each screen instance. selectTab writes the one for the
     * current path and init reads it back.
     */
    private static int lastFistTab = 0;

    /**
     * Not final because switchPath flips it. Every page, ribbon icon and refresh request branches
     * on it.
     */
    private boolean fistsMode;
    /**
     * Only 0, 1 and 2 are ever stored: mastery, attributes, and curse (blade) or feats (fist).
     * Page switches send anything other than 0 or 1 to the third page.
     */
    private int activeTab;
    /**
     * Counts ticks since construction. init does not reset it, so a path switch keeps both the
     * refresh cadence and the showcase animation phase.
     */
    private int ticksOpen;
    /**
     * Set to 1 by onServerRefresh and reduced by 0.08 each tick down to 0, so it fades in 13
     * ticks.
     */
    private float refreshFlash;

    /**
     * Indexed like activeTab. The entries stay null until init runs, which is why selectTab
     * null-checks them.
     */
    private final BlackBladeButton[] tabButtons = new BlackBladeButton[3];
    /** Ribbon below the tabs that switches between the blade path and the fist path. */
    private BlackBladeButton pathButton;
    /**
     * Accept and decline share the bottom row of the content column, and cleanse takes the same
     * spot at full width. updateButtons only ever shows one group at a time.
     */
    private BlackBladeButton acceptButton;
    private BlackBladeButton declineButton;
    private BlackBladeButton cleanseButton;

    /**
     * Board scale, clamped to 0.75–1.25. bx and by are the board's top-left corner in GUI pixels.
     */
    private float scale;
    private int bx;
    private int by;
    /**
     * Inner writing area of the board: design coordinates 26..228 by 22..152 on the 256×170 board,
     * multiplied by scale.
     */
    private int sx0;
    private int sy0;
    private int sx1;
    private int sy1;
    /** Width of the weapon showcase panel; the content column starts after it. */
    private int showcaseW;
    /** Content column bounds (right of the showcase). */
    private int contentX;
    private int contentY;
    private int contentW;

    /** Tooltips recorded during render and drawn last so they float above every widget. */
    private final List<HoverZone> hoverZones = new ArrayList<>();

    /**
     * A half-open rectangle: the left and top edges are inside, the right and bottom edges are
     * not. render shows only the first zone that matches, so zones added earlier in a frame win
     * where zones overlap.
     */
    private record HoverZone(int x1, int y1, int x2, int y2, List<Component> lines) {
        boolean contains(int mx, int my) {
            return mx >= x1 && mx < x2 && my >= y1 && my < y2;
        }
    }

    /**
     * The initial path comes from the caller. Refresh bookkeeping is reset before the first
     * periodic request from tick.
     */
    public BlackBladeMenuScreen(boolean fistsMode) {
        super(Component.translatable("blackblades.menu.title"));
        this.fistsMode = fistsMode;
        ClientPacketHandler.resetRefreshes();
    }

    /** Called when the server pushes fresh data; starts the refresh flash. */
    public void onServerRefresh() {
        // Puts the flash back to full strength; tick fades it again.
        refreshFlash = 1.0F;
    }

    /**
     * init runs on the first open, on every resize and on rebuildWidgets, so all layout fields and
     * widgets are rebuilt from scratch each time.
     */
    @Override
    protected void init() {
        super.init();
        // Restores the tab last viewed on the current path.
        activeTab = fistsMode ? lastFistTab : lastBladeTab;

        // Fit the board to 72% of the window; the board shifts right to make room for the ribbon column.
        float fitW = (width * 0.72F - RIBBON_OUT) / 256.0F;
        // Example for a 427×240 GUI: fitW = (307.44 - 44) / 256 ≈ 1.029 and fitH = 172.8 / 170 ≈
        // 1.016, so scale ≈ 1.016. The board is then 260×173.
        float fitH = height * 0.72F / MmnmUi.BOARD_HEIGHT;
        scale = Mth.clamp(Math.min(fitW, fitH), 0.75F, 1.25F);
        int boardW = Math.round(256.0F * scale);
        int boardH = Math.round(MmnmUi.BOARD_HEIGHT * scale);
        // Half the ribbon column is added so that the board and the ribbons together sit centred.
        // In the example above, bx = 167 / 2 + 22 = 105 and by = (240 - 173) / 2 = 33.
        bx = (width - boardW) / 2 + RIBBON_OUT / 2;
        by = (height - boardH) / 2;

        // At scale 1 the inner area is 202×130 pixels.
        sx0 = bx + Math.round(MmnmUi.SAFE_LEFT * scale);
        sy0 = by + Math.round(MmnmUi.SAFE_TOP * scale);
        sx1 = bx + Math.round(MmnmUi.SAFE_RIGHT * scale);
        sy1 = by + Math.round(MmnmUi.SAFE_BOTTOM * scale);

        // Showcase on the left, page content on the right.
        showcaseW = Math.round((sx1 - sx0) * 0.34F);
        contentX = sx0 + showcaseW + 8;
        contentW = sx1 - contentX;
        contentY = sy0 + 16;

        // Tab ribbons on the board's left edge; each press switches the page in place.
        for (int i = 0; i < 3; i++) {
            // A per-iteration copy for the lambda, which cannot capture the changing loop
            // variable.
            int index = i;
            // The clickable button is fixed 48 pixels wide and ends 4 pixels short of the board.
            // The ribbon drawn around it slides independently in drawRibbons.
            tabButtons[i] = addRenderableWidget(new BlackBladeButton(
                    bx - RIBBON_OUT - 4, ribbonY(i), 48, RIBBON_H,
                    tabName(i), b -> selectTab(index), BlackBladeButton.Style.TAB));
        }
        // The path-switch ribbon sits below the three tabs.
        pathButton = addRenderableWidget(new BlackBladeButton(
                bx - RIBBON_OUT - 4, ribbonY(3) + 8, 48, RIBBON_H,
                Component.translatable(fistsMode
                        ? "blackblades.gui.switch_to_blades"
                        : "blackblades.gui.switch_to_fists"),
                b -> switchPath(), BlackBladeButton.Style.TAB));

        // The action buttons sit on the bottom edge of the content column. With contentW 125, half
        // is 60 and decline starts at contentX + 64, leaving a 4-pixel gap.
        int buttonH = 16;
        int buttonY = sy1 - buttonH;
        int half = (contentW - 4) / 2;
        acceptButton = addRenderableWidget(new BlackBladeButton(
                contentX, buttonY, half, buttonH, Component.translatable("blackblades.menu.curse.accept"),
                b -> sendCurseAction("accept"), BlackBladeButton.Style.CRIMSON));
        declineButton = addRenderableWidget(new BlackBladeButton(
                contentX + half + 4, buttonY, half, buttonH, Component.translatable("blackblades.menu.curse.decline"),
                b -> sendCurseAction("decline"), BlackBladeButton.Style.ACTION));
        cleanseButton = addRenderableWidget(new BlackBladeButton(
                contentX, buttonY, contentW, buttonH, Component.translatable("blackblades.menu.curse.cleanse"),
                b -> sendCurseAction("cleanse"), BlackBladeButton.Style.CLEANSE));

        // Runs after all widgets exist, so both the tab highlight and the curse-button visibility
        // match the restored tab at once.
        selectTab(activeTab);
    }

    private int ribbonY(int index) {
        // Only the top offset scales; the 36-pixel step does not. Index 3, plus the extra 8 pixels
        // the callers add, places the path ribbon below the three tabs.
        return by + Math.round(16 * scale) + index * 36;
    }

    private Component tabName(int index) {
        // Only the third tab's name depends on the path, naming feats on the fist path and curses
        // on the blade path.
        return switch (index) {
            case 0 -> Component.translatable("blackblades.menu.tab.mastery");
            case 1 -> Component.translatable("blackblades.menu.tab.attributes");
            default -> Component.translatable(fistsMode ? "blackblades.menu.tab.feats" : "blackblades.menu.tab.curses");
        };
    }

    /**
     * Keeps the remembered tab and the button highlights in step with activeTab. updateButtons
     * follows because the curse buttons exist only on the blade path's third tab.
     */
    private void selectTab(int index) {
        activeTab = index;
        if (fistsMode) lastFistTab = index; else lastBladeTab = index;
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i] != null) tabButtons[i].setSelectedTab(i == index);
        }
        updateButtons();
    }

    /**
     * init reads fistsMode, so the rebuild restores the other path's remembered tab and flips the
     * path button's label. The next periodic request in tick carries the new mode.
     */
    private void switchPath() {
        fistsMode = !fistsMode;
        rebuildWidgets();   // re-runs init() with the new mode's tab set and remembered tab
    }

    /**
     * False before the client has a player, so the path button stays hidden then.
     */
    private boolean canUseFistPath() {
        return minecraft != null && minecraft.player != null
                && BlackFistEvents.isUnarmedFighter(minecraft.player);
    }

    /** The valid weapon in the main hand, else the one in the off hand. */
    private ItemStack currentWeapon() {
        // When both hands hold valid weapons, the main hand wins.
        if (minecraft == null || minecraft.player == null) return ItemStack.EMPTY;
        ItemStack main = minecraft.player.getMainHandItem();
        if (BlackBladeEvents.isValidWeapon(main)) return main;
        ItemStack off = minecraft.player.getOffhandItem();
        return BlackBladeEvents.isValidWeapon(off) ? off : ItemStack.EMPTY;
    }

    /** A curse rite can only be performed on the blade already in your hand. */
    private ItemStack mainHandBlackBlade() {
        // Checks only the main hand and only isBlackBlade. A black blade in the off hand can still
        // be displayed, but rite buttons never act on it.
        if (minecraft == null || minecraft.player == null) return ItemStack.EMPTY;
        ItemStack held = minecraft.player.getMainHandItem();
        return BlackBladeData.isBlackBlade(held) ? held : ItemStack.EMPTY;
    }

    /**
     * Runs on every tick and every tab change. It returns early until init has created the
     * buttons.
     */
    private void updateButtons() {
        if (acceptButton == null || minecraft == null || minecraft.player == null) return;
        // On any page other than the blade path's curse page the blade is empty, so all three
        // curse buttons are hidden there.
        ItemStack blade = (!fistsMode && activeTab == 2) ? mainHandBlackBlade() : ItemStack.EMPTY;
        // A pending curse takes precedence: cursed is forced false while a curse is pending, so
        // cleanse never shows alongside accept and decline.
        boolean pending = !blade.isEmpty() && BlackBladeData.getPendingCurse(blade) != BlackBladeData.BlackBladeCurse.NONE;
        boolean cursed = !blade.isEmpty() && !pending && BlackBladeData.hasCurse(blade);
        acceptButton.visible = pending;
        declineButton.visible = pending;
        cleanseButton.visible = cursed;
        // Cleanse stays visible but disabled unless the player is in creative mode or has at least
        // 10 experience levels.
        cleanseButton.active = cursed && (minecraft.player.isCreative() || minecraft.player.experienceLevel >= ProgressCommands.CLEANSE_LEVELS);
        // The path icon only means something when there's a blade to look at in fist mode.
        pathButton.visible = canUseFistPath() && (fistsMode ? !currentWeapon().isEmpty() : true);
    }

    /** Whether curse action buttons occupy the bottom of the page. */
    private boolean actionsVisible() {
        // Decline always shares accept's visibility, so checking accept and cleanse covers all
        // three buttons.
        return acceptButton.visible || cleanseButton.visible;
    }

    private void sendCurseAction(String action) {
        // The action word is sent unchanged; the outcome is decided wherever the packet is
        // handled.
        BlackBladesNetwork.sendToServer(new CCurseActionPacket(action));
    }

    @Override
    public void tick() {
        super.tick();
        // Incremented before the modulo test, so the first request goes out at tick 60 and then at
        // 120, 180 and so on, with none at tick 0.
        ticksOpen++;
        // Clamped at zero so the flash never turns negative.
        refreshFlash = Math.max(0.0F, refreshFlash - 0.08F);
        updateButtons();
        // Periodically ask the server for fresh data while the menu is open.
        if (ticksOpen % REFRESH_TICKS == 0) {
            // The request is marked before the packet is sent, ahead of any reply.
            ClientPacketHandler.markRefreshRequested();
            BlackBladesNetwork.sendToServer(new COpenMenuPacket(fistsMode));
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The menu key closes the screen, so the same key both opens and closes it.
        if (BlackBladeKeyHandler.MENU_KEY.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        // Shift+Tab adds 2, which modulo 3 is one step back: from tab 0 it goes to 2, while plain
        // Tab from 2 wraps to 0. Returning true keeps Screen's own Tab focus handling from
        // running.
        if (keyCode == InputConstants.KEY_TAB) {
            selectTab((activeTab + (hasShiftDown() ? 2 : 1)) % 3);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer world running while the menu is open.
        return false;
    }

    /** Draws the board and page contents behind the widgets. */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Screen.render calls renderBackground before drawing widgets, so the board and page sit
        // under the buttons. The hover zones gathered here are used later in the same frame.
        super.renderBackground(g, mouseX, mouseY, partialTick);
        drawContent(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Hover tooltips draw last, above the widgets.
        for (HoverZone zone : hoverZones) {
            if (zone.contains(mouseX, mouseY)) {
                g.renderComponentTooltip(font, zone.lines(), mouseX, mouseY);
                break;
            }
        }
    }

    private void drawContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Rebuilt every frame, so zones from a previous page or an old ribbon position never
        // linger.
        hoverZones.clear();

        var player = minecraft == null ? null : minecraft.player;
        // Without a player nothing is drawn at all, not even the board.
        if (player == null) return;

        // The blade path displays the weapon in hand; the fist path the player.
        ItemStack weapon = fistsMode ? ItemStack.EMPTY : currentWeapon();

        // Ribbons are drawn before the board, so the board covers the part of each ribbon that
        // reaches past its left edge.
        drawRibbons(g, weapon);

        MmnmUi.board(g, bx, by, scale);
        // Page title above the content column.
        MmnmUi.outlined(g, font, tabName(activeTab), contentX, sy0, 0xFFFFFFFF);
        // Practice timer at the board's top-right.
        practiceIndicator(g);
        // Divider between the showcase and the content column.
        g.fill(sx0 + showcaseW + 3, sy0, sx0 + showcaseW + 4, sy1, 0x403B2A1A);

        // The fist path draws its showcase and page even with no weapon in hand.
        if (fistsMode) {
            renderFistShowcase(g, player, mouseX, mouseY);
            switch (activeTab) {
                case 0 -> renderFistMastery(g, player);
                case 1 -> renderFistAttributes(g, player);
                default -> renderFistFeats(g, player);
            }
            return;
        }

        // ── Blade path ───────────────────────────────────────────────────────
        if (weapon.isEmpty()) {
            drawCenteredInk(g, Component.translatable("blackblades.menu.no_blade"),
                    (sx0 + sx1) / 2, (sy0 + sy1) / 2, BAD);
            return;
        }
        renderBladeShowcase(g, weapon, partialTick);
        switch (activeTab) {
            case 0 -> renderBladeMastery(g, weapon, player);
            case 1 -> renderBladeAttributes(g, weapon);
            default -> renderBladeCurse(g, weapon);
        }
    }

    // ── Tab ribbons (left edge) ──────────────────────────────────────────────

    private void drawRibbons(GuiGraphics g, ItemStack weapon) {
        // The order matches the tab indices. The first icon is the held weapon stack itself when
        // there is one.
        ItemStack[] icons = new ItemStack[] {
                // The first ribbon shows the held weapon whenever there is one.
                fistsMode ? new ItemStack(Items.IRON_INGOT)
                        : (weapon.isEmpty() ? new ItemStack(Items.IRON_SWORD) : weapon),
                new ItemStack(Items.WRITABLE_BOOK),
                new ItemStack(fistsMode ? Items.NETHER_STAR : Items.WITHER_ROSE),
        };
        for (int i = 0; i < 3; i++) {
            BlackBladeButton tab = tabButtons[i];
            boolean selected = i == activeTab;
            boolean hovered = tab != null && tab.isHoveredNow();
            // Selected and hovered ribbons slide further out to the left.
            int out = selected ? 6 : (hovered ? 3 : 0);
            int x = bx - RIBBON_OUT - out;
            int y = ribbonY(i);
            MmnmUi.ribbon(g, x, y, RIBBON_W, RIBBON_H, selected ? 1.0F : (hovered ? 0.85F : 0.6F));
            g.renderItem(icons[i], x + 10, y + 7);
            // The zone runs from the shifted ribbon edge to the board edge, which is wider than
            // the 48-pixel button under it.
            hoverZones.add(new HoverZone(x, y, bx, y + RIBBON_H, List.of(tabName(i))));
        }
        // The path ribbon has no selected state, so it only ever slides the 3-pixel hover
        // distance.
        if (pathButton.visible) {
            int x = bx - RIBBON_OUT - (pathButton.isHoveredNow() ? 3 : 0);
            int y = ribbonY(3) + 8;
            MmnmUi.ribbon(g, x, y, RIBBON_W, RIBBON_H, pathButton.isHoveredNow() ? 0.85F : 0.6F);
            // The icon shows the path a click would switch to: the swordsman icon while on the
            // fist path, the brawler icon on the blade path.
            MmnmUi.classIcon(g, fistsMode ? MmnmUi.ICON_SWORDSMAN : MmnmUi.ICON_BRAWLER, x + 9, y + 6, 18);
            hoverZones.add(new HoverZone(x, y, bx, y + RIBBON_H,
                    List.of(pathButton.getMessage())));
        }
    }

    // ── Showcase ─────────────────────────────────────────────────────────────

    private void renderBladeShowcase(GuiGraphics g, ItemStack weapon, float partialTick) {
        // The model's area stops 34 pixels above the bottom, leaving room for three text lines
        // spaced 11 pixels apart.
        int cx = (sx0 + showcaseW / 2);
        int top = sy0 + 2;
        int bottomText = sy1 - 34;
        int cy = top + (bottomText - top) / 2;

        // A gentle bob and sway so the model reads from more than one side.
        float time = ticksOpen + partialTick;
        // The model fits the smaller of the showcase width (less 6) and the model height. At scale
        // 1 that is min(63, 94) × 0.95 ≈ 59.9.
        float size = Math.min(showcaseW - 6, bottomText - top) * 0.95F;
        PoseStack pose = g.pose();
        pose.pushPose();
        // Z 150 lifts the model in front of the board. The bob is ±2 pixels with a period of about
        // 105 ticks (2π / 0.06).
        pose.translate(cx, cy + Mth.sin(time * 0.06F) * 2.0F, 150.0F);
        // Negative Y because GUI Y grows downward while model Y grows upward.
        pose.scale(size, -size, size);
        // Swings ±28° about the vertical axis over roughly 180 ticks; the fixed 45° Z turn then
        // tilts the item diagonally.
        pose.mulPose(Axis.YP.rotationDegrees(Mth.sin(time * 0.035F) * 28.0F));
        pose.mulPose(Axis.ZP.rotationDegrees(45.0F));
        Minecraft.getInstance().getItemRenderer().renderStatic(weapon, ItemDisplayContext.FIXED,
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, pose, g.bufferSource(),
                minecraft.level, 0);
        // Drawing the buffered model now means it is complete before the text below is drawn.
        g.flush();
        pose.popPose();

        // Below the model: name, rank and Meito grade.
        int y = bottomText;
        // Only the first wrapped line is drawn, so a long name is cut at a line break rather than
        // overflowing the showcase.
        List<FormattedCharSequence> nameLines = font.split(weapon.getHoverName(), showcaseW);
        if (!nameLines.isEmpty()) {
            drawCenteredOutlined(g, nameLines.get(0), cx, y, 0xFFFFE082);
        }
        // Only black blades show a rank; anything else shows the unforged label.
        boolean black = BlackBladeData.isBlackBlade(weapon);
        BlackBladeData.BlackBladeRank rank = BlackBladeData.getRank(weapon);
        y += 11;
        if (black) {
            drawCenteredOutlined(g, Component.translatable(rank.getTranslationKey()).getVisualOrderText(),
                    cx, y, BladeTints.accent(rank));
        } else {
            drawCenteredInk(g, Component.translatable("blackblades.menu.unforged"), cx, y, INK_SOFT);
        }
        y += 11;
        // The displayed grade wins. The potential grade appears faintly only when no grade is
        // displayed.
        BlackBladeData.MeitoGrade meito = BlackBladeData.getDisplayedMeitoGrade(weapon);
        BlackBladeData.MeitoGrade potential = BlackBladeData.getPotentialMeitoGrade(weapon);
        if (meito != BlackBladeData.MeitoGrade.NONE) {
            drawCenteredOutlined(g, Component.translatable(meito.getTranslationKey()).getVisualOrderText(),
                    cx, y, 0xFFFFA726);
        } else if (potential != BlackBladeData.MeitoGrade.NONE) {
            drawCenteredInk(g, Component.translatable(potential.getTranslationKey()), cx, y, INK_FAINT);
        }
    }

    // ── Workboard: mastery ───────────────────────────────────────────────────

    private void renderBladeMastery(GuiGraphics g, ItemStack weapon, Player player) {
        boolean black = BlackBladeData.isBlackBlade(weapon);
        boolean named = BlackBladeData.isNamed(weapon);
        boolean ready = BlackBladeData.meetsAllRequirements(weapon);
        BlackBladeData.BlackBladeRank rank = BlackBladeData.getRank(weapon);

        int y = contentY;
        // Header: the smith's name and the blade's status word.
        String smith = BlackBladeData.getOwnerName(weapon);
        // A missing or empty owner name falls back to the viewing player's name.
        if (smith == null || smith.isEmpty()) smith = player.getName().getString();
        Component smithLabel = Component.translatable("blackblades.menu.smith");
        g.drawString(font, smithLabel, contentX, y, INK_SOFT, false);
        g.drawString(font, smith, contentX + font.width(smithLabel), y, INK, false);
        // Status words in order: awakened for black blades, then ready, then training for named
        // blades, else rename. Only an unforged blade that is not ready gets the purple colour.
        Component state = Component.translatable(black ? "blackblades.menu.state.awakened"
                : (ready ? "blackblades.menu.state.ready" : (named ? "blackblades.menu.state.training"
                : "blackblades.menu.state.rename")));
        g.drawString(font, state, contentX + contentW - font.width(state), y,
                !black && !ready ? 0xFF7B1FA2 : GOOD, false);
        y += 13;

        // Requirement bars appear for unforged blades, and for forged blades only while another
        // Meito trial remains.
        if (!black || BlackBladeData.getNextMeitoTrialGrade(weapon) != BlackBladeData.MeitoGrade.NONE) {
            // Requirement bars: the forging requirements before the blade awakens, the next Meito
            // trial's requirements afterwards.
            long wield = BlackBladeData.getWieldTime(weapon);
            // The same wield counter is measured against the trial requirement once forged and
            // against the forging requirement before.
            long wieldReq = black ? BlackBladeData.getMeitoTrialWieldTimeRequired(weapon)
                    : BlackBladeData.getEffectiveWieldTimeRequired(weapon);
            y = bar(g, y, "blackblades.menu.bar.wield", fraction(wield, wieldReq),
                    minutes(wield) + " / " + minutes(wieldReq), WIELD, "blackblades.menu.hover.wield");

            long haki = BlackBladeData.getHakiImbueTime(weapon);
            long hakiReq = black ? BlackBladeData.getMeitoTrialHakiTimeRequired(weapon)
                    : BlackBladeData.getEffectiveHakiImbueTimeRequired(weapon);
            if (black ? hakiReq > 0L : true) {   // Meito trials without a haki requirement skip the bar
                y = bar(g, y, "blackblades.menu.bar.haki", fraction(haki, hakiReq),
                        minutes(haki) + " / " + minutes(hakiReq), HAKI, "blackblades.menu.hover.haki");
            }

            // After forging, the count switches to Meito strong kills, and the hover text switches
            // with it.
            int kills = black ? BlackBladeData.getMeitoStrongKills(weapon) : BlackBladeData.getStrongKills(weapon);
            int killsReq = black ? BlackBladeData.getMeitoTrialStrongKillsRequired(weapon)
                    : BlackBladeData.getEffectiveStrongKillsRequired(weapon);
            y = bar(g, y, "blackblades.menu.bar.strong", fraction(kills, killsReq),
                    kills + " / " + killsReq, KILLS, black ? "blackblades.menu.hover.meito_kills"
                    : "blackblades.menu.hover.strong");
        }

        // Forged blades show their rank progress.
        if (black) {
            // At LEGENDARY, rankPointSpan returns {0, 0}, so the max-rank text replaces the
            // numbers. The bar fill itself comes from getRankProgress, not from this span.
            int[] span = rankPointSpan(weapon, rank);
            String label = rank == BlackBladeData.BlackBladeRank.LEGENDARY
                    ? Component.translatable("blackblades.menu.max_rank").getString()
                    : span[0] + " / " + span[1] + Component.translatable("blackblades.menu.points_suffix").getString();
            y = bar(g, y, "blackblades.menu.bar.rank", BlackBladeData.getRankProgress(weapon),
                    label, BladeTints.accent(rank), "blackblades.menu.hover.rank");
            // The ladder is drawn only when no Meito trial is pending, so it never competes with
            // the trial bars for space.
            if (BlackBladesConfig.isRankSystemEnabled()
                    && BlackBladeData.getNextMeitoTrialGrade(weapon) == BlackBladeData.MeitoGrade.NONE) {
                y = rankLadder(g, y, weapon, rank);
            }
        }
        // The next Meito trial and its progress, while there is room above the guidance.
        BlackBladeData.MeitoGrade nextRite = BlackBladeData.getNextMeitoTrialGrade(weapon);
        // The summary is skipped silently when the blade is unnamed or fewer than 10 pixels remain
        // above the guidance. A trial progress of 0.4567 reads "45.7%".
        if (nextRite != BlackBladeData.MeitoGrade.NONE && named && y <= guidanceTop() - 10) {
            float trial = BlackBladeData.getMeitoTrialProgress(weapon);
            Component summary = Component.translatable("blackblades.tooltip.meito_next_trial")
                    .append(Component.translatable(nextRite.getTranslationKey()))
                    .append(" (" + PCT.format(trial * 100.0F) + "%)");
            g.drawString(font, summary, contentX, y, WARN, false);
            y += 11;
        }
        // Feat requirements for the next rank, when the config demands them.
        if (black && rank != BlackBladeData.BlackBladeRank.LEGENDARY && BlackBladesConfig.requireRankFeats()
                && BlackBladesConfig.isRankSystemEnabled()) {
            CompoundTag chronicle = WeaponChronicle.blade(weapon);
            int nextLevel = rank.getLevel() + 1;
            boolean met = WeaponChronicle.allowsRank(chronicle, nextLevel);
            // The elite-victory variant is used once the next level reaches LEGENDARY's level.
            // Both variants receive the chronicle's variety and nextLevel - 1 as arguments.
            Component feats = nextLevel >= BlackBladeData.BlackBladeRank.LEGENDARY.getLevel()
                    ? Component.translatable("blackblades.menu.rank_feats_elite",
                            WeaponChronicle.variety(chronicle), nextLevel - 1,
                            Component.translatable(WeaponChronicle.hasEliteVictory(chronicle)
                                    ? "blackblades.menu.feats.achieved" : "blackblades.menu.feats.pending"))
                    : Component.translatable("blackblades.menu.rank_feats",
                            WeaponChronicle.variety(chronicle), nextLevel - 1);
            // paragraph stops at textFloor, so the text cannot run into the guidance.
            paragraph(g, y, feats, met ? GOOD : WARN);
        }

        // The guidance is always drawn last, pinned to the bottom of the column.
        guidance(g, bladeGuidanceKey(weapon, black, named, ready, rank),
                bladeGuidanceColor(black, named, ready, rank));
    }

    /** The rank ladder: points each rank needs, with reached ranks ticked and the next one marked. */
    private int rankLadder(GuiGraphics g, int y, ItemStack weapon, BlackBladeData.BlackBladeRank current) {
        // Thresholds are cumulative. With per-rank increments of 50, 100 and 200, the ladder reads
        // 0, 50, 150 and 350 points.
        int awakened = BlackBladeData.getEffectiveKillsForAwakened(weapon);
        int mastered = awakened + BlackBladeData.getEffectiveKillsForMastered(weapon);
        int legendary = mastered + BlackBladeData.getEffectiveKillsForLegendary(weapon);
        BlackBladeData.BlackBladeRank[] ranks = {
                BlackBladeData.BlackBladeRank.FORGED, BlackBladeData.BlackBladeRank.AWAKENED,
                BlackBladeData.BlackBladeRank.MASTERED, BlackBladeData.BlackBladeRank.LEGENDARY };
        int[] points = { 0, awakened, mastered, legendary };

        y += 2;
        // Each rung takes 10 pixels. The loop stops once y would pass 10 pixels above the
        // guidance, so lower rungs drop off on short boards.
        for (int i = 0; i < ranks.length && y <= guidanceTop() - 10; i++, y += 10) {
            // Ranks at or below the current one get a tick; the single rank one level up is marked
            // as next.
            boolean reached = current.getLevel() >= ranks[i].getLevel();
            boolean next = ranks[i].getLevel() == current.getLevel() + 1;
            String mark = reached ? "✔ " : (next ? "▸ " : "• ");
            int color = reached ? GOOD : (next ? INK : INK_FAINT);
            Component name = Component.literal(mark).append(Component.translatable(ranks[i].getTranslationKey()));
            g.drawString(font, name, contentX + 2, y, color, false);
            String req = points[i] + Component.translatable("blackblades.menu.points_suffix").getString();
            g.drawString(font, req, contentX + contentW - font.width(req), y, reached ? GOOD : INK_FAINT, false);
        }
        // Adds 2 pixels of spacing below the last rung.
        return y + 2;
    }

    /**
     * Checks run in order: rename first, then unforged readiness, then max rank, then
     * feat-blocked, else rank-up.
     */
    private String bladeGuidanceKey(ItemStack weapon, boolean black, boolean named,
                                    boolean ready, BlackBladeData.BlackBladeRank rank) {
        if (!named) return "blackblades.menu.guide.rename";
        if (!black) {
            if (ready) return "blackblades.menu.guide.ready";
            float wield = BlackBladeData.getWieldTimeProgress(weapon);
            float haki = BlackBladeData.getHakiImbueTimeProgress(weapon);
            float kills = BlackBladeData.getStrongKillsProgress(weapon);
            // Points to the weakest requirement, with ties going to kills, then haki. For example,
            // wield 0.2, haki 0.5 and kills 0.6 gives wield; wield 0.8, haki 0.3 and kills 0.3
            // gives kills.
            return kills <= wield && kills <= haki ? "blackblades.menu.guide.next_kills"
                    : (haki <= wield ? "blackblades.menu.guide.next_haki" : "blackblades.menu.guide.next_wield");
        }
        if (rank == BlackBladeData.BlackBladeRank.LEGENDARY) return "blackblades.menu.guide.legendary";
        // Points are full but the chronicle's feat rules still block the next rank.
        int[] span = rankPointSpan(weapon, rank);
        // Fires only when the current rank's points are full but the chronicle forbids the next
        // level.
        if (span[0] >= span[1] && !WeaponChronicle.allowsRank(
                WeaponChronicle.blade(weapon), rank.getLevel() + 1)) {
            return "blackblades.menu.guide.feats_blocked";
        }
        return "blackblades.menu.guide.rankup";
    }

    private int bladeGuidanceColor(boolean black, boolean named, boolean ready, BlackBladeData.BlackBladeRank rank) {
        if (!named) return BAD;
        if (!black) return ready ? GOOD : INK_SOFT;
        // Forged blades use the warning colour at LEGENDARY and purple below it.
        return rank == BlackBladeData.BlackBladeRank.LEGENDARY ? WARN : 0xFF6A1B9A;
    }

    // ── Workboard: attributes ────────────────────────────────────────────────

    private void renderBladeAttributes(GuiGraphics g, ItemStack weapon) {
        boolean black = BlackBladeData.isBlackBlade(weapon);
        int y = section(g, contentY, "blackblades.menu.combat_modifiers");
        y = row(g, y, "blackblades.menu.stat.bonus_damage",
                "+" + DMG.format(BlackBladeData.getTotalDamageBonus(weapon)), GOOD);
        y = row(g, y, "blackblades.menu.stat.armor_pen",
                PCT.format(BlackBladeData.getTotalArmorPenetration(weapon) * 100.0F) + "%", WARN);
        y = row(g, y, "blackblades.menu.stat.crit",
                "+" + PCT.format(BlackBladeData.getTotalCritBonus(weapon) * 100.0F) + "%", BAD);
        // The haki multiplier comes straight from the config and shows only on black blades; other
        // weapons show a dash.
        y = row(g, y, "blackblades.menu.stat.haki_multi",
                black ? "x" + PCT.format(BlackBladesConfig.getHakiDamageMultiplier()) : "-", HAKI);
        // The Meito damage row appears only when a grade is displayed, matching the showcase.
        if (BlackBladeData.getDisplayedMeitoGrade(weapon) != BlackBladeData.MeitoGrade.NONE) {
            y = row(g, y, "blackblades.menu.stat.meito_damage",
                    "+" + PCT.format(BlackBladeData.getMeitoFinalDamageBonus(weapon) * 100.0F) + "%", 0xFF00838F);
        }

        // The battle chronicle half of the page: a lifetime ledger of the blade's own records.
        y = section(g, y + 3, "blackblades.menu.battle_chronicle");
        y = row(g, y, "blackblades.menu.stat.total_kills", String.valueOf(BlackBladeData.getTotalKills(weapon)), INK);
        y = row(g, y, "blackblades.menu.stat.total_damage", DMG.format(BlackBladeData.getTotalDamage(weapon)), GOOD);
        // Chronicle entries: where it was forged, its last victory and the hands it has passed through.
        CompoundTag chronicle = WeaponChronicle.blade(weapon);
        // Chronicle entries are optional; each row is drawn only if its key exists.
        if (chronicle.contains(WeaponChronicle.FORGE_LOCATION)) {
            y = row(g, y, "blackblades.menu.stat.forged_at",
                    forgePlace(chronicle.getString(WeaponChronicle.FORGE_LOCATION)), INK_SOFT);
        }
        if (chronicle.contains(WeaponChronicle.LAST_VICTORY)) {
            y = row(g, y, "blackblades.menu.stat.last_victory",
                    chronicle.getString(WeaponChronicle.LAST_VICTORY), BAD);
        }
        // Wielder names are joined with ", ". row clips the joined text to three fifths of the
        // width, so long lists are truncated.
        ListTag wielders = WeaponChronicle.wielders(chronicle);
        if (!wielders.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < wielders.size(); i++) {
                if (i > 0) names.append(", ");
                names.append(wielders.getCompound(i).getString("Name"));
            }
            // As the last row, its returned y is not needed.
            row(g, y, "blackblades.menu.stat.wielders", names.toString(), INK);
        }
    }

    // ── Workboard: curse rite ────────────────────────────────────────────────

    private void renderBladeCurse(GuiGraphics g, ItemStack weapon) {
        // The three states are exclusive and checked in order: a pending curse first, then an
        // active one (only read for black blades), then none.
        boolean black = BlackBladeData.isBlackBlade(weapon);
        BlackBladeData.BlackBladeCurse pending = BlackBladeData.getPendingCurse(weapon);
        BlackBladeData.BlackBladeCurse active = black ? BlackBladeData.getCurse(weapon)
                : BlackBladeData.BlackBladeCurse.NONE;

        if (pending != BlackBladeData.BlackBladeCurse.NONE) {
            int y = section(g, contentY, "blackblades.menu.curse.pending.title");
            MmnmUi.outlined(g, font, Component.translatable(pending.getTranslationKey()), contentX, y, 0xFFFF5252);
            y = paragraph(g, y + 13, Component.translatable(pending.getSummaryTranslationKey()), INK);
            paragraph(g, y + 3, Component.translatable("blackblades.menu.curse.pending.line2"), INK_SOFT);
        } else if (active != BlackBladeData.BlackBladeCurse.NONE) {
            int y = section(g, contentY, "blackblades.menu.curse.active.title");
            MmnmUi.outlined(g, font, Component.translatable(active.getTranslationKey()), contentX, y, 0xFFFF7043);
            y = paragraph(g, y + 13, Component.translatable(active.getSummaryTranslationKey()), INK);
            // The detail text keys are built by adding suffixes to the curse's own translation
            // key.
            y = paragraph(g, y + 3, Component.translatable(active.getTranslationKey() + ".detail_1"), INK_SOFT);
            paragraph(g, y + 1, Component.translatable(active.getTranslationKey() + ".detail_2"), INK_SOFT);
        } else {
            int y = section(g, contentY, "blackblades.menu.curse.none.title");
            y = paragraph(g, y, Component.translatable("blackblades.menu.curse.none.line2"), INK);
            y = paragraph(g, y + 3, Component.translatable("blackblades.menu.curse.none.line3"), INK_SOFT);
            paragraph(g, y + 6,
                    Component.translatable("blackblades.menu.curse.none.quote").withStyle(ChatFormatting.ITALIC),
                    INK_FAINT);
        }

        // The hint appears when a curse exists but the displayed weapon is not a black blade in
        // the main hand, since the rite buttons follow only the main hand.
        if (mainHandBlackBlade().isEmpty() && (pending != BlackBladeData.BlackBladeCurse.NONE
                || active != BlackBladeData.BlackBladeCurse.NONE)) {
            guidance(g, "blackblades.menu.curse.hold_main_hand", WARN);
        }
    }

    // ── Workboard: fist path mastery ─────────────────────────────────────────

    private int fistAccent(Player player) {
        // Any rank without its own case, including one before forging, gets the cyan default.
        return switch (BlackFistData.getRank(player)) {
            case FORGED -> 0xFFB0BEC5;
            case AWAKENED -> 0xFFD32F2F;
            case MASTERED -> 0xFFE57373;
            case LEGENDARY -> 0xFFFFB300;
            default -> 0xFF4DD0E1;
        };
    }

    private void renderFistShowcase(GuiGraphics g, Player player, int mouseX, int mouseY) {
        // The player is drawn inside the showcase box, stopping 26 pixels above the bottom, and
        // turns to follow the cursor. Its size is a third of the box height, but never below 20.
        InventoryScreen.renderEntityInInventoryFollowsMouse(g, sx0, sy0, sx0 + showcaseW, sy1 - 26,
                Math.max(20, (sy1 - 26 - sy0) / 3), 0.0625F, mouseX, mouseY, player);
        int cx = sx0 + showcaseW / 2;
        BlackFistData.BlackFistRank rank = BlackFistData.getRank(player);
        drawCenteredOutlined(g, player.getName().getVisualOrderText(), cx, sy1 - 22, 0xFFFFE082);
        if (BlackFistData.isBlackFist(player)) {
            drawCenteredOutlined(g, Component.translatable(rank.getTranslationKey()).getVisualOrderText(),
                    cx, sy1 - 11, fistAccent(player));
        } else {
            drawCenteredInk(g, Component.translatable("blackblades.menu.unforged"), cx, sy1 - 11, INK_SOFT);
        }
    }

    /**
     * Before forging, three training bars are shown; afterwards a single ascension bar replaces
     * them.
     */
    private void renderFistMastery(GuiGraphics g, Player player) {
        boolean forged = BlackFistData.isBlackFist(player);
        boolean ready = BlackFistData.isReadyToForge(player);

        int y = contentY;
        Component state = Component.translatable(forged ? "blackblades.menu.fist.state.forged"
                : (ready ? "blackblades.menu.fist.state.ready" : "blackblades.menu.fist.state.training"));
        g.drawString(font, Component.translatable("blackblades.menu.state"), contentX, y, INK_SOFT, false);
        // Green once forged, purple while training or ready.
        g.drawString(font, state, contentX + contentW - font.width(state), y, forged ? GOOD : 0xFF7B1FA2, false);
        y += 13;

        if (!forged) {
            long wield = BlackFistData.getTrainingTime(player);
            long wieldReq = BlackBladesConfig.getBlackFistTrainingTimeRequired();
            y = bar(g, y, "blackblades.menu.bar.combat_practice", fraction(wield, wieldReq),
                    minutes(wield) + " / " + minutes(wieldReq), WIELD, "blackblades.menu.hover.fist_training");

            long haki = BlackFistData.getHakiImbueTime(player);
            long hakiReq = BlackBladesConfig.getBlackFistHakiTimeRequired();
            y = bar(g, y, "blackblades.menu.bar.haki_hardening", fraction(haki, hakiReq),
                    minutes(haki) + " / " + minutes(hakiReq), HAKI, "blackblades.menu.hover.fist_haki");

            int kills = BlackFistData.getStrongKills(player);
            int killsReq = BlackBladesConfig.getBlackFistStrongKillsRequired();
            bar(g, y, "blackblades.menu.bar.strong", fraction(kills, killsReq),
                    kills + " / " + killsReq, KILLS, "blackblades.menu.hover.fist_kills");
        } else {
            BlackFistData.BlackFistRank rank = BlackFistData.getRank(player);
            // Below LEGENDARY, the label appends the kill count returned for the next rank.
            String label = rank == BlackFistData.BlackFistRank.LEGENDARY
                    ? Component.translatable("blackblades.menu.max_rank").getString()
                    : Component.translatable("blackblades.blackfist.tooltip.kills_to_next").getString()
                            + BlackFistData.getKillsForNextRank(player);
            bar(g, y, "blackblades.menu.bar.fist_ascension", BlackFistData.getRankProgress(player),
                    label, fistAccent(player), "blackblades.menu.hover.rank");
        }

        guidance(g, forged ? "blackblades.menu.fist.guide.forged"
                : (ready ? "blackblades.menu.fist.guide.ready" : "blackblades.menu.fist.guide.train"),
                forged ? GOOD : INK_SOFT);
    }

    private void renderFistAttributes(GuiGraphics g, Player player) {
        // Two sections: combat bonuses, then the mining tallies with a closing note.
        int y = section(g, contentY, "blackblades.menu.unarmed_attributes");
        y = row(g, y, "blackblades.menu.stat.fist_damage",
                "+" + DMG.format(BlackFistData.getTotalDamageBonus(player)), GOOD);
        y = row(g, y, "blackblades.menu.stat.armor_pen",
                PCT.format(BlackFistData.getTotalArmorPenetration(player) * 100.0F) + "%", WARN);
        y = row(g, y, "blackblades.menu.stat.crit",
                "+" + PCT.format(BlackFistData.getTotalCritBonus(player) * 100.0F) + "%", BAD);
        y = row(g, y, "blackblades.menu.stat.haki_resonance",
                "x" + PCT.format(BlackBladesConfig.getBlackFistHakiMultiplier()), HAKI);

        y = section(g, y + 3, "blackblades.menu.tekkai.title");
        y = row(g, y, "blackblades.menu.stat.blocks_mined",
                String.valueOf(BlackFistData.getBlocksMined(player)), INK);
        y = row(g, y, "blackblades.menu.stat.ores_mined",
                String.valueOf(BlackFistData.getOresMined(player)), 0xFF00838F);
        paragraph(g, y + 2, Component.translatable("blackblades.menu.tekkai.line1"), INK_SOFT);
    }

    private void renderFistFeats(GuiGraphics g, Player player) {
        // This chronicle belongs to the player, not to an item, so it persists regardless of what
        // is held.
        CompoundTag chronicle = WeaponChronicle.fist(player);
        int y = section(g, contentY, "blackblades.menu.feats.title");
        y = row(g, y, "blackblades.menu.feats.distinct",
                WeaponChronicle.variety(chronicle)
                        + Component.translatable("blackblades.menu.feats.types_suffix").getString(), INK);
        // The elite result is shown as translated achieved or pending text, coloured green or red.
        boolean elite = WeaponChronicle.hasEliteVictory(chronicle);
        y = row(g, y, "blackblades.menu.feats.elite",
                Component.translatable(elite ? "blackblades.menu.feats.achieved" : "blackblades.menu.feats.pending").getString(),
                elite ? GOOD : BAD);
        y = row(g, y, "blackblades.menu.stat.total_kills",
                String.valueOf(BlackFistData.getTotalKills(player)), INK);
        // Both closing paragraphs stop at textFloor. Because the feats tab is not a guided page on
        // the fist path, that floor is the board bottom.
        y = paragraph(g, y + 3, Component.translatable("blackblades.quality.feat_rules"), INK_SOFT);
        paragraph(g, y + 5,
                Component.translatable("blackblades.menu.feats.quote").withStyle(ChatFormatting.ITALIC),
                INK_FAINT);
    }

    // ── Shared row builders ──────────────────────────────────────────────────

    private int bar(GuiGraphics g, int y, String titleKey, float fraction, String value,
                    int color, String hoverKey) {
        // Clamped for both the fill and the percent text, since callers may pass fractions above
        // 1.
        float clamped = Mth.clamp(fraction, 0.0F, 1.0F);
        Component title = Component.translatable(titleKey);
        // The value and percent are separated by two spaces. When the title and label together
        // exceed the width, only the percent is kept, for example "40%".
        String label = value + "  " + Math.round(clamped * 100.0F) + "%";
        if (font.width(title) + font.width(label) + 6 > contentW) {
            label = Math.round(clamped * 100.0F) + "%";
        }
        g.drawString(font, title, contentX, y, INK, false);
        g.drawString(font, label, contentX + contentW - font.width(label), y,
                clamped >= 1.0F ? GOOD : INK_SOFT, false);
        // The bar sits 11 pixels below the title, is 5 pixels tall, and is inset by 1 pixel on
        // each side.
        MmnmUi.inkBar(g, contentX + 1, y + 11, contentW - 2, 5, clamped, color);
        // The hover zone spans y - 1 to y + 18, covering both the title and the bar.
        hoverZones.add(new HoverZone(contentX, y - 1, contentX + contentW, y + 18,
                List.of(title.copy().withStyle(ChatFormatting.WHITE),
                        Component.translatable(hoverKey).withStyle(ChatFormatting.GRAY))));
        // Each bar row takes 21 pixels.
        return y + 21;
    }

    private int section(GuiGraphics g, int y, String key) {
        g.drawString(font, Component.translatable(key), contentX, y, INK, false);
        // The rule line sits 10 pixels below the heading; the next row starts 14 pixels below it.
        g.fill(contentX, y + 10, contentX + contentW, y + 11, 0x803B2A1A);
        return y + 14;
    }

    private int row(GuiGraphics g, int y, String key, String value, int valueColor) {
        // Right column is budgeted up-front and the label is clipped to what's left, so the two
        // never collide on narrow boards or with long labels.
        String clipped = font.plainSubstrByWidth(value, contentW * 3 / 5);
        int labelRoom = contentW - font.width(clipped) - 6;
        String label = fitLabel(Component.translatable(key).getString(), labelRoom);
        g.drawString(font, label, contentX, y, INK_SOFT, false);
        g.drawString(font, clipped, contentX + contentW - font.width(clipped), y, valueColor, false);
        // Each row takes 11 pixels.
        return y + 11;
    }

    private int paragraph(GuiGraphics g, int y, Component text, int color) {
        // Wrapped lines are 10 pixels apart. The loop stops before any line that would start
        // within 10 pixels of textFloor and returns the y after the last line drawn, which is
        // unchanged if none fit.
        for (FormattedCharSequence line : font.split(text, contentW)) {
            if (y > textFloor() - 10) break;
            g.drawString(font, line, contentX, y, color, false);
            y += 10;
        }
        return y;
    }

    /** Truncates a label to fit a pixel budget, marking the cut with "..". */
    private String fitLabel(String label, int room) {
        if (font.width(label) <= room) return label;
        // A room smaller than the dots' width clamps to 0, which leaves just "..". trim removes a
        // space left dangling before the dots.
        String cut = font.plainSubstrByWidth(label, Math.max(0, room - font.width("..")));
        return cut.trim() + "..";
    }

    private int textFloor() {
        // Pages with guidance stop above it; the others only stop above any action buttons.
        boolean guided = activeTab == 0 || (!fistsMode && activeTab == 2);
        return guided ? guidanceTop() : (actionsVisible() ? sy1 - 20 : sy1);
    }

    /** "minecraft:overworld 103, 64, -212" → "Overworld 103, 64, -212". */
    private String forgePlace(String raw) {
        // Splits at the first space. With no space the whole string is the dimension id and there
        // are no coordinates; any namespace before a colon is dropped.
        int space = raw.indexOf(' ');
        String dim = space > 0 ? raw.substring(0, space) : raw;
        String coords = space > 0 ? raw.substring(space + 1) : "";
        int colon = dim.indexOf(':');
        if (colon >= 0) dim = dim.substring(colon + 1);
        StringBuilder name = new StringBuilder();
        // Words are split at underscores and slashes and each word is capitalised, so
        // "minecraft:the_nether 10, 70, 5" becomes "The Nether 10, 70, 5".
        for (String word : dim.split("[_/]")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        String full = coords.isEmpty() ? name.toString() : name + " " + coords;
        // Drop the coords when the full text does not fit beside the label.
        if (font.width(full) <= contentW - font.width(Component.translatable("blackblades.menu.stat.forged_at")) - 6) {
            return full;
        }
        return name.toString();
    }

    private int guidanceTop() {
        // With buttons, this is sy1 - 38: 16 pixels of buttons plus room for the guidance above
        // them. Without buttons, sy1 - 20 leaves two 10-pixel lines.
        return actionsVisible() ? (sy1 - 16 - 22) : (sy1 - 20);
    }

    /** Up to two lines of "what to do next", pinned above any action buttons. */
    private void guidance(GuiGraphics g, String key, int color) {
        Component text = Component.translatable(key);
        List<FormattedCharSequence> lines = font.split(text, contentW);
        int count = Math.min(2, lines.size());
        // The lines are anchored at the bottom: the baseline is 4 pixels above the button row when
        // buttons show, else the board's sy1, and the block rises 10 pixels per line. Any lines
        // after the second are dropped.
        int y = (actionsVisible() ? (sy1 - 16 - 4) : sy1) - count * 10;
        for (int i = 0; i < count; i++) {
            g.drawString(font, lines.get(i), contentX, y + i * 10, color, false);
        }
    }

    /** The practice timer at the board's top-right; hidden when no timer value is known. */
    private void practiceIndicator(GuiGraphics g) {
        int left = ClientPacketHandler.practiceTicksLeftNow();
        // A negative value means no timer is known, so nothing is drawn.
        if (left < 0) return;
        boolean active = left > 0;
        Component state = active
                ? Component.translatable("blackblades.quality.active_for", (left + 19) / 20)
                : Component.translatable("blackblades.quality.paused");
        Component text = Component.translatable("blackblades.quality.practice", state);
        // Right-aligned at sx1 on the same row as the page title.
        g.drawString(font, text, sx1 - font.width(text), sy0, active ? GOOD : INK_FAINT, false);
    }

    /** Centered text drawn without an outline. */
    private void drawCenteredInk(GuiGraphics g, Component text, int cx, int y, int color) {
        // Halving the width centres the text on cx; odd widths lean one pixel left.
        g.drawString(font, text, cx - font.width(text) / 2, y, color, false);
    }

    private void drawCenteredOutlined(GuiGraphics g, FormattedCharSequence text, int cx, int y, int color) {
        MmnmUi.outlined(g, font, text, cx - font.width(text) / 2, y, color);
    }

    // ── Formatting helpers ───────────────────────────────────────────────────

    private static float fraction(long have, long need) {
        // A zero or negative requirement counts as already met. A result above 1 is left for bar
        // to clamp.
        return need <= 0L ? 1.0F : (float) have / need;
    }

    private static String minutes(long ticks) {
        // The display format is delegated so the menu matches the shared tick formatting.
        return BlackBladeTooltipEvents.formatShortTicks(ticks);
    }

    /**
     * Unlike rankLadder, each threshold here is the increment for a single rank, and start is the
     * points already spent on earlier ranks.
     */
    private static int[] rankPointSpan(ItemStack weapon, BlackBladeData.BlackBladeRank rank) {
        int awakened = BlackBladeData.getEffectiveKillsForAwakened(weapon);
        int mastered = BlackBladeData.getEffectiveKillsForMastered(weapon);
        int legendary = BlackBladeData.getEffectiveKillsForLegendary(weapon);
        int start;
        int needed;
        switch (rank) {
            case FORGED -> {
                start = 0;
                needed = awakened;
            }
            case AWAKENED -> {
                start = awakened;
                needed = mastered;
            }
            case MASTERED -> {
                start = awakened + mastered;
                needed = legendary;
            }
            // LEGENDARY and any rank without its own case return {0, 0}, which the callers treat
            // as having no span.
            default -> {
                return new int[] { 0, 0 };
            }
        }
        // earned is clamped to 0..needed. With increments of 50 and 100, an AWAKENED blade with 80
        // post-forge kills gives start 50 and earned min(100, 30) = 30, so {30, 100}.
        int earned = Math.max(0, Math.min(needed, BlackBladeData.getPostForgeKills(weapon) - start));
        return new int[] { earned, needed };
    }
}
