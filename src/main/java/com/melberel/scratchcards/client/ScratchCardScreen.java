/*
 * Runs a scratch card for nine symbol items, keeping each cell's foil as a 12x12 array of covered
 * flags. After the first frame anchors the brush, every render and every drag stamps a circular
 * brush along the path from the last cursor position, so the card scratches on any cursor
 * movement, not only while the button is held. A cell is revealed once 60% of its flakes are gone.
 * When all nine are revealed, `finished` latches and a claim naming the hand is sent to the
 * server. Each frame draws the card body, the info panel, the grid, the symbols, and then the foil
 * and sparkles pushed forward in depth so they cover the items.
 */
package com.melberel.scratchcards.client;

import com.melberel.scratchcards.ScratchCardServer;
import com.melberel.scratchcards.ScratchGrid;
import com.melberel.scratchcards.network.ClaimScratchCardPayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The scratch-card interface: a GUI-sized card with a themed header, a
 * 3x3 grid of scratchable cells, flavour touches (twinkling stars,
 * sparkles while scratching, a flashing "WINNER" on a win) and a prize
 * line once every cell has been uncovered. When the last cell is
 * revealed a claim is sent to the server.
 */
public class ScratchCardScreen extends Screen {

    // Card geometry.
    private static final int CARD_W = 300;
    private static final int CARD_H = 156;
    private static final int CELL = 36;
    private static final int GAP = 4;
    /** Width of the grid's bordered bed: 3 cells plus 2 internal gaps. */
    private static final int GRID = 3 * CELL + 2 * GAP;
    private static final int GRID_RIGHT_MARGIN = 14;
    /** Left offset and width of the info panel (logo, ribbon, prize). */
    private static final int INFO_X = 14;
    private static final int INFO_W = 134;
    /** Screen pixels per foil flake (12 flakes across a cell). */
    private static final int FLAKE = 3;
    /**
     * 36 / 3 = 12 flakes per side, so each cell holds 144 flags.
     */
    private static final int FLAKES = CELL / FLAKE;
    /** Bristle head radius while scratching, in screen pixels. */
    private static final int BRUSH_RADIUS = 6;
    /** Cell counts as scratched once this much of its foil is gone. */
    private static final float AUTO_CLEAR = 0.6f;
    /**
     * `spawnParticle` drops new sparkles once the list reaches this size, which bounds the
     * per-frame update and draw cost.
     */
    private static final int MAX_PARTICLES = 400;

    // Palette - a purple-and-gold casino theme.
    private static final int OUTLINE = 0xFF2A1400;
    private static final int GOLD = 0xFFF2C94C;
    private static final int GOLD_DARK = 0xFFB07A10;
    private static final int GOLD_LIGHT = 0xFFFFEBA6;
    private static final int PURPLE_TOP = 0xFF5B2A9E;
    private static final int PURPLE_BOTTOM = 0xFF2A0F52;
    private static final int GRID_BG = 0xFF1A0835;
    private static final int CELL_TOP = 0xFFFFF9E6;
    private static final int CELL_BOTTOM = 0xFFF2DFA8;
    private static final int RIBBON = 0xFFD8323A;
    private static final int RIBBON_DARK = 0xFF8E1B22;
    private static final int WIN_GREEN = 0xFF4CE06A;

    private final InteractionHand hand;
    /**
     * Immutable copy kept only so `isShowing` can compare it with a later packet's list.
     */
    private final List<Item> symbolItems;
    /**
     * One stack per cell, indexed by cell number (row * 3 + column), for rendering and tooltips.
     */
    private final List<ItemStack> symbols;
    /**
     * Empty when the grid has no winning item; the info panel then shows the no-luck lines once
     * the card is finished.
     */
    private final Optional<Item> winner;
    /**
     * `floorMod` maps any hash, negative included, into 0..8,999,999, and adding 1,000,000 keeps
     * it seven digits; for example, a hash of -5 gives 8,999,995 and then 9,999,995.
     */
    private final int serial;

    /** Remaining foil per cell: 9 cells of 12x12 flakes. */
    private final boolean[][] foil = new boolean[ScratchGrid.SIZE][FLAKES * FLAKES];
    private final boolean[] revealed = new boolean[ScratchGrid.SIZE];
    private final List<Particle> particles = new ArrayList<>();
    private final RandomSource random = RandomSource.create();

    /**
     * Latches true in `checkFinished`, which stops further scratching and sends the claim only
     * once.
     */
    private boolean finished;
    /**
     * Set by a left click and cleared on release; drags scratch only while it is true.
     */
    private boolean scratching;
    /**
     * Previous brush position; `scratchTo` interpolates from here and then updates it.
     */
    private double lastX;
    private double lastY;
    /**
     * Wall-clock time in milliseconds before which scratch sounds are suppressed.
     */
    private long nextScratchSound;
    private long lastFrame = System.currentTimeMillis();
    /**
     * Time of completion, the phase origin for the winner flash and the halo pulse.
     */
    private long finishedAt;
    private int left;
    private int top;
    /**
     * False until the first render, which only anchors the brush so the cursor's start position
     * does not scratch.
     */
    private boolean hasCursor;

    public ScratchCardScreen(InteractionHand hand, List<Item> symbols) {
        super(Component.translatable("screen.scratchcards.title"));
        this.hand = hand;
        this.symbolItems = List.copyOf(symbols);
        this.symbols = symbols.stream().map(ItemStack::new).toList();
        this.winner = new ScratchGrid(symbols).winningItem();
        this.serial = Math.floorMod(symbols.hashCode(), 9_000_000) + 1_000_000;
        // Every flake starts covered.
        for (boolean[] cell : foil) {
            Arrays.fill(cell, true);
        }
    }

    /**
     * Whether this screen is already showing the card a given open
     * packet describes - guards against duplicate open packets flicker-
     * ing a rebuilt, blank card over one the player has scratched.
     */
    public boolean isShowing(InteractionHand hand, List<Item> symbols) {
        // The hand is compared by reference and the symbol lists element by element in order, so
        // the same items in a different layout count as a different card.
        return this.hand == hand && symbolItems.equals(symbols);
    }

    @Override
    protected void init() {
        left = (width - CARD_W) / 2;
        // Centres the card and leaves 26 pixels below it for the button, never closer than 4 to
        // the top; at height 240 this gives (240 - 156 - 26) / 2 = 29.
        top = Math.max(4, (height - CARD_H - 26) / 2);
        // With top 29, the button sits at 29 + 156 + 6 = 191, pulled up to 22 above the bottom
        // edge on short screens.
        int buttonY = Math.min(height - 22, top + CARD_H + 6);
        addRenderableWidget(Button.builder(Component.translatable("screen.scratchcards.done"),
                b -> onClose()).bounds(width / 2 - 50, buttonY, 100, 20).build());
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running behind the card.
        return false;
    }

    private int gridX() {
        // Right-aligns the grid inside the card: left + 300 - 14 - 116 = left + 170.
        return left + CARD_W - GRID_RIGHT_MARGIN - GRID;
    }

    private int gridY() {
        return top + 20;
    }

    private int cellX(int cell) {
        // Column is cell % 3 and row is cell / 3; for example, cell 5 lands at gridX + 80, gridY +
        // 40.
        return gridX() + (cell % 3) * (CELL + GAP);
    }

    private int cellY(int cell) {
        return gridY() + (cell / 3) * (CELL + GAP);
    }

    // --- Input ---

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets such as the Done button get the click first, so pressing it never scratches.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        if (button == 0 && !finished) {
            scratching = true;
            // If the cursor has not moved since the last frame, `scratchTo` returns without
            // stamping, so a still click clears nothing new.
            scratchTo(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (scratching) {
            scratchTo(mouseX, mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            scratching = false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /** Scratch at every brush stamp between the last cursor position and here. */
    private void scratchTo(double x, double y) {
        double dx = x - lastX;
        double dy = y - lastY;
        if (dx == 0 && dy == 0) {
            return;
        }
        // Stamps are spaced at most a quarter of the brush radius (1.5 px) apart, leaving no gaps
        // on fast strokes; a 10 px move gives ceil(10 / 1.5) = 7 stamps.
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(dx * dx + dy * dy) / (BRUSH_RADIUS * 0.25)));
        // The count starts at 1 because the previous position was already stamped, or is where the
        // first frame anchored the brush. The last stamp lands exactly on (x, y).
        for (int i = 1; i <= steps; i++) {
            scratchAt(lastX + dx * i / steps, lastY + dy * i / steps);
        }
        lastX = x;
        lastY = y;
    }

    private void scratchAt(double mouseX, double mouseY) {
        if (finished) {
            return;
        }
        boolean scratchedAny = false;
        for (int cell = 0; cell < ScratchGrid.SIZE; cell++) {
            if (revealed[cell]) {
                continue;
            }
            int cx0 = cellX(cell);
            int cy0 = cellY(cell);
            double localX = mouseX - cx0;
            double localY = mouseY - cy0;
            // Skips any cell whose box, grown by the brush radius, does not contain the point,
            // which avoids the per-flake loop for distant cells.
            if (localX < -BRUSH_RADIUS || localY < -BRUSH_RADIUS
                    || localX > CELL + BRUSH_RADIUS || localY > CELL + BRUSH_RADIUS) {
                continue;
            }
            boolean[] flakes = foil[cell];
            for (int fy = 0; fy < FLAKES; fy++) {
                for (int fx = 0; fx < FLAKES; fx++) {
                    int index = fy * FLAKES + fx;
                    if (!flakes[index]) {
                        continue;
                    }
                    // Distance from the flake centre to the brush in cell-local pixels; flake (0,
                    // 0) has its centre at (1.5, 1.5) and is cleared when within 6 px.
                    double ddx = fx * FLAKE + FLAKE / 2.0 - localX;
                    double ddy = fy * FLAKE + FLAKE / 2.0 - localY;
                    if (ddx * ddx + ddy * ddy <= BRUSH_RADIUS * (double) BRUSH_RADIUS) {
                        flakes[index] = false;
                        scratchedAny = true;
                        // Occasional sparkle at the scratched flake.
                        if (random.nextInt(3) == 0) {
                            spawnParticle(cx0 + fx * FLAKE + FLAKE / 2.0f,
                                    cy0 + fy * FLAKE + FLAKE / 2.0f);
                        }
                    }
                }
            }
            // 0.6 of 144 is 86.4, so the 87th cleared flake reveals the cell and strips the rest.
            if (scratchedFraction(cell) >= AUTO_CLEAR) {
                revealCell(cell);
            }
        }
        long now = System.currentTimeMillis();
        // Sound plays only when this stamp cleared something and at least 90 ms have passed; pitch
        // varies between 1.3 and 1.8 at volume 0.8.
        if (scratchedAny && now >= nextScratchSound && minecraft != null) {
            // Random sample and jittered pitch, rate-limited.
            SoundEvent[] scratchSounds = {SoundEvents.BRUSH_GENERIC, SoundEvents.BRUSH_SAND, SoundEvents.BRUSH_GRAVEL};
            SoundEvent sound = scratchSounds[random.nextInt(scratchSounds.length)];
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound,
                    1.3f + random.nextFloat() * 0.5f, 0.8f));
            nextScratchSound = now + 90;
        }
        // Runs after every stamp; after the first completion it returns at once through the
        // `finished` check.
        checkFinished();
    }

    private float scratchedFraction(int cell) {
        int cleared = 0;
        for (boolean covered : foil[cell]) {
            if (!covered) {
                cleared++;
            }
        }
        // Cleared flakes over all 144, giving 0.0 to 1.0.
        return (float) cleared / foil[cell].length;
    }

    private void revealCell(int cell) {
        // The guard keeps a cell from replaying its burst and sound if reveal is reached again.
        if (revealed[cell]) {
            return;
        }
        revealed[cell] = true;
        boolean[] flakes = foil[cell];
        for (int i = 0; i < flakes.length; i++) {
            // Each still-covered flake has a half chance to burst into a sparkle, subject to the
            // particle cap.
            if (flakes[i] && random.nextInt(2) == 0) {
                spawnParticle(cellX(cell) + (i % FLAKES) * FLAKE + FLAKE / 2.0f,
                        cellY(cell) + (i / FLAKES) * FLAKE + FLAKE / 2.0f);
            }
        }
        Arrays.fill(flakes, false);
        if (minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.EXPERIENCE_ORB_PICKUP, 1.1f + random.nextFloat() * 0.3f, 0.25f));
        }
    }

    private void checkFinished() {
        if (finished) {
            return;
        }
        for (boolean r : revealed) {
            if (!r) {
                return;
            }
        }
        // Set before sending, so the claim cannot be sent twice.
        finished = true;
        finishedAt = System.currentTimeMillis();
        scratching = false;
        // Without a server connection the card still finishes locally, but no claim is sent.
        if (minecraft != null && minecraft.getConnection() != null) {
            PacketDistributor.sendToServer(new ClaimScratchCardPayload(hand));
        }
    }

    /**
     * Recounted on demand rather than stored; the pip loop calls it once per pip.
     */
    private int revealedCount() {
        int n = 0;
        for (boolean r : revealed) {
            if (r) {
                n++;
            }
        }
        return n;
    }

    // --- Particles ---

    private void spawnParticle(float x, float y) {
        if (particles.size() >= MAX_PARTICLES) {
            return;
        }
        // Horizontal speed is -30..30 px/s and vertical speed is 0..40 px/s upward, because screen
        // y grows downward.
        float vx = (random.nextFloat() - 0.5f) * 60f;
        float vy = -random.nextFloat() * 40f;
        int colour = random.nextBoolean() ? 0xFFD9DEE5 : 0xFFA3ABB6;
        // Lifetime is 0.6 to 1.1 seconds, in one of two silver tones.
        particles.add(new Particle(x, y, vx, vy, 0.6f + random.nextFloat() * 0.5f, colour));
    }

    private void updateParticles(float seconds) {
        particles.removeIf(p -> {
            p.life -= seconds;
            // Constant downward acceleration of 240 px/s² makes sparkles arc and fall.
            p.vy += 240f * seconds;
            p.x += p.vx * seconds;
            p.y += p.vy * seconds;
            // Ageing, motion and removal happen in one pass over the list.
            return p.life <= 0f;
        });
    }

    private static final class Particle {
        float x;
        float y;
        float vx;
        float vy;
        float life;
        final int colour;

        Particle(float x, float y, float vx, float vy, float life, int colour) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.life = life;
            this.colour = colour;
        }
    }

    // --- Rendering ---

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        long now = System.currentTimeMillis();
        // Clamped to 0.1 s, so a long stall does not fling the particles far in one frame.
        float seconds = Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;
        // The cursor scratches wherever it moves; the first frame only
        // anchors the brush at the current position.
        if (!hasCursor) {
            hasCursor = true;
            lastX = mouseX;
            lastY = mouseY;
        } else {
            // Movement alone scratches here, with no button check.
            scratchTo(mouseX, mouseY);
        }
        updateParticles(seconds);

        drawCardBody(g, now);
        drawInfoPanel(g, now);

        // Grid bed: gold bezel with a dark playfield behind the 3x3.
        int gx = gridX();
        int gy = gridY();
        // Three layers at 6, 5 and 3 px around the 116 px grid make an outline, a gold bezel and a
        // dark bed.
        roundedRect(g, gx - 6, gy - 6, gx + GRID + 6, gy + GRID + 6, OUTLINE);
        roundedRect(g, gx - 5, gy - 5, gx + GRID + 5, gy + GRID + 5, GOLD);
        g.fill(gx - 3, gy - 3, gx + GRID + 3, gy + GRID + 3, GRID_BG);

        for (int cell = 0; cell < ScratchGrid.SIZE; cell++) {
            drawSymbol(g, cell, now, mouseX, mouseY);
        }

        // Foil toward the player, then sparkles toward the player.
        g.pose().pushPose();
        // Lifts the foil and sparkles 250 units toward the viewer so they are drawn over the item
        // icons rendered before them.
        g.pose().translate(0, 0, 250);
        for (int cell = 0; cell < ScratchGrid.SIZE; cell++) {
            drawFoil(g, cell, now);
        }
        for (Particle p : particles) {
            // Alpha is life * 2 clamped to 1, so a sparkle fades over its last half second; life
            // 0.25 gives alpha 127.
            int alpha = (int) (Math.min(1f, p.life * 2f) * 255) << 24;
            int colour = alpha | (p.colour & 0xFFFFFF);
            g.fill((int) p.x, (int) p.y, (int) p.x + 2, (int) p.y + 2, colour);
        }
        g.pose().popPose();
    }

    private void drawCardBody(GuiGraphics g, long now) {
        int x1 = left;
        int y1 = top;
        int x2 = left + CARD_W;
        int y2 = top + CARD_H;
        // Soft drop shadow, outline, gold bezel, purple face.
        roundedRect(g, x1 + 3, y1 + 4, x2 + 3, y2 + 4, 0x66000000);
        roundedRect(g, x1, y1, x2, y2, OUTLINE);
        roundedRect(g, x1 + 1, y1 + 1, x2 - 1, y2 - 1, GOLD);
        g.fill(x1 + 3, y1 + 2, x2 - 3, y1 + 3, GOLD_LIGHT);
        g.fillGradient(x1 + 4, y1 + 4, x2 - 4, y2 - 4, PURPLE_TOP, PURPLE_BOTTOM);

        // Diagonal stripe watermark on the purple field.
        for (int i = -CARD_H; i < CARD_W; i += 12) {
            for (int j = 0; j < CARD_H - 8; j += 2) {
                int px = x1 + 4 + i + j;
                if (px < x1 + 4 || px >= x2 - 5) {
                    continue;
                }
                g.fill(px, y1 + 4 + j, px + 1, y1 + 6 + j, 0x14FFFFFF);
            }
        }

        // Thin inner frame line.
        outline(g, x1 + 6, y1 + 6, x2 - 6, y2 - 6, 0x55FFEBA6);

        // Dotted perforation between the info panel and the grid bed.
        int perfX = gridX() - 14;
        for (int y = y1 + 10; y < y2 - 10; y += 4) {
            g.fill(perfX, y, perfX + 1, y + 2, 0x66FFEBA6);
        }

        // Corner stars (two twinkle out of phase).
        drawStar(g, x1 + 12, y1 + 12, twinkle(now, 0), GOLD_LIGHT);
        // The 700 ms offset puts the second star's twinkle out of phase with the first.
        drawStar(g, perfX - 8, y2 - 14, twinkle(now, 700), GOLD_LIGHT);
    }

    private void drawInfoPanel(GuiGraphics g, long now) {
        int x = left + INFO_X;
        int centre = x + INFO_W / 2;
        int y = top + 16;

        // Logo: dual-tone two-line header.
        drawScaledCentred(g, Component.translatable("screen.scratchcards.logo_top"), centre, y, 2f, GOLD, true);
        drawScaledCentred(g, Component.translatable("screen.scratchcards.logo_bottom"), centre, y + 19, 2f, 0xFFFFFFFF, true);

        // The promo ribbon, with shadowed ends and a highlight line.
        int ribbonY = y + 42;
        g.fill(x - 4, ribbonY + 2, x, ribbonY + 14, RIBBON_DARK);
        g.fill(x + INFO_W, ribbonY + 2, x + INFO_W + 4, ribbonY + 14, RIBBON_DARK);
        g.fill(x, ribbonY, x + INFO_W, ribbonY + 12, RIBBON);
        g.fill(x, ribbonY, x + INFO_W, ribbonY + 1, 0xFFFF6A70);
        drawScaledCentred(g, Component.translatable("screen.scratchcards.hint"), centre, ribbonY + 2, 1f, 0xFFFFFFFF, true);

        // Status / prize area below the ribbon.
        int statusY = ribbonY + 22;
        if (!finished) {
            drawScaledCentred(g, Component.translatable("screen.scratchcards.scratch"), centre, statusY, 1f, GOLD_LIGHT, false);
            // Progress pips fill in as cells are revealed.
            int pipsW = 70;
            int px = centre - pipsW / 2;
            for (int i = 0; i < ScratchGrid.SIZE; i++) {
                // The first `revealedCount()` pips are gold and the rest faint, 8 px apart.
                int colour = i < revealedCount() ? GOLD : 0x55FFFFFF;
                g.fill(px + i * 8, statusY + 14, px + i * 8 + 6, statusY + 20, colour);
            }
        } else if (winner.isPresent()) {
            ItemStack prize = new ItemStack(winner.get());
            // Integer division toggles the flash every 250 ms after completion.
            boolean flash = ((now - finishedAt) / 250) % 2 == 0;
            drawScaledCentred(g, Component.translatable("screen.scratchcards.winner"), centre, statusY - 2,
                    1.5f, flash ? WIN_GREEN : 0xFFFFFFFF, true);
            Component prizeText = Component.translatable("screen.scratchcards.prize",
                    ScratchCardServer.prizeCount(winner.get()), prize.getHoverName());
            // Measure the localised text, not the raw key.
            String clipped = clip(prizeText.getString(), INFO_W - 20);
            int textW = font.width(clipped);
            // Centres the icon and text together as one block.
            int startX = centre - (textW + 20) / 2;
            g.renderItem(prize, startX, statusY + 12);
            g.drawString(font, clipped, startX + 20, statusY + 16, 0xFFFFFFFF, true);
        } else {
            drawScaledCentred(g, Component.translatable("screen.scratchcards.no_luck"), centre, statusY - 2,
                    1.5f, 0xFFFF7A7A, true);
            drawScaledCentred(g, Component.translatable("screen.scratchcards.try_again"), centre, statusY + 14,
                    1f, GOLD_LIGHT, false);
        }

        // Serial number at the bottom of the info panel.
        drawScaledCentred(g, Component.translatable("screen.scratchcards.serial", serial), centre,
                top + CARD_H - 16, 0.75f, 0x99FFEBA6, false);
    }

    private void drawSymbol(GuiGraphics g, int cell, long now, int mouseX, int mouseY) {
        int x = cellX(cell);
        int y = cellY(cell);
        ItemStack stack = symbols.get(cell);
        // Halos appear only after completion and on every cell holding the winning item.
        boolean winningCell = finished && winner.isPresent() && stack.is(winner.get());

        // Winning cells pulse a gold-to-green halo; every cell gets a
        // paper square behind its item.
        if (winningCell) {
            // Sine maps into 0..1 with a period of about 942 ms (2π × 150).
            float pulse = (float) (0.5 + 0.5 * Math.sin((now - finishedAt) / 150.0));
            int halo = lerpColour(GOLD, WIN_GREEN, pulse);
            g.fill(x - 2, y - 2, x + CELL + 2, y + CELL + 2, halo);
        }
        g.fillGradient(x, y, x + CELL, y + CELL, CELL_TOP, CELL_BOTTOM);
        outline(g, x, y, x + CELL, y + CELL, 0x40000000);

        // 2x item, centred in the paper square.
        g.pose().pushPose();
        // At scale 2 the 16 px item becomes 32 px, and the 2 px offset centres it in the 36 px
        // cell.
        g.pose().translate(x + 2f, y + 2f, 0);
        g.pose().scale(2f, 2f, 1f);
        g.renderItem(stack, 0, 0);
        g.pose().popPose();

        // Tooltip over scratched cells.
        if (revealed[cell] && mouseX >= x && mouseX < x + CELL && mouseY >= y && mouseY < y + CELL) {
            g.renderTooltip(font, stack, mouseX, mouseY);
        }
    }

    /** Foil coat for one cell: checkered flakes with a sweeping sheen. */
    private void drawFoil(GuiGraphics g, int cell, long now) {
        if (revealed[cell]) {
            return;
        }
        int x = cellX(cell);
        int y = cellY(cell);
        boolean[] flakes = foil[cell];
        // A diagonal sheen sweeps the cell every few seconds.
        float sweep = (now % 3000L) / 3000f * (CELL + 4) - 8;
        // Adds (column + row) * 3 so the band continues across neighbouring cells; cell 4 gets 6.
        int cellOffset = (cell % 3) * 3 + (cell / 3) * 3;
        boolean untouched = true;
        for (int fy = 0; fy < FLAKES; fy++) {
            for (int fx = 0; fx < FLAKES; fx++) {
                if (!flakes[fy * FLAKES + fx]) {
                    untouched = false;
                    continue;
                }
                float diag = fx + fy + cellOffset;
                // Shine is 1 on the band and falls to 0 four diagonal units away.
                float shine = Math.max(0f, 1f - Math.abs(diag - sweep) / 4f);
                // Every flake with (fx * 7 + fy * 13) % 5 == 0 gets a darker speck; the rest
                // alternate between two checker greys.
                int base = ((fx * 7 + fy * 13) % 5 == 0) ? 0xFFAEB5BF
                        : ((fx + fy) % 2 == 0 ? 0xFFC8CDD5 : 0xFFBCC2CB);
                int colour = lerpColour(base, 0xFFF4F6F9, shine * 0.8f);
                int px = x + fx * FLAKE;
                int py = y + fy * FLAKE;
                g.fill(px, py, px + FLAKE, py + FLAKE, colour);
            }
        }
        // An untouched cell carries a question mark on a rounded tag.
        if (untouched) {
            int cx = x + CELL / 2;
            int cy = y + CELL / 2;
            g.fill(cx - 7, cy - 6, cx + 7, cy + 6, 0xFF9AA2AD);
            g.fill(cx - 6, cy - 7, cx + 6, cy + 7, 0xFF9AA2AD);
            g.fill(cx - 6, cy - 5, cx + 6, cy + 5, 0xFFB7BEC8);
            g.fill(cx - 5, cy - 6, cx + 5, cy + 6, 0xFFB7BEC8);
            Component q = Component.literal("?");
            g.drawString(font, q.getVisualOrderText(), cx - font.width(q) / 2 + 1, cy - 3, 0xFF6E7682, false);
        }
    }

    // --- Helpers ---

    private String clip(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        String trimmed = text;
        // Drops one character at a time until text plus ellipsis fits; if nothing fits, only "..."
        // remains.
        while (!trimmed.isEmpty() && font.width(trimmed + "...") > maxWidth) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed + "...";
    }

    private void drawScaledCentred(GuiGraphics g, Component text, int centreX, int y,
                                   float scale, int colour, boolean shadow) {
        g.pose().pushPose();
        g.pose().translate(centreX, y, 0);
        g.pose().scale(scale, scale, 1f);
        // The -width / 2 offset is applied in scaled space, so the text stays centred on `centreX`
        // at any scale.
        g.drawString(font, text.getVisualOrderText(), -font.width(text) / 2, 0, colour, shadow);
        g.pose().popPose();
    }

    private static void roundedRect(GuiGraphics g, int x1, int y1, int x2, int y2, int colour) {
        // The full-height middle plus two narrower side columns on each side cut a two-pixel
        // stepped corner.
        g.fill(x1 + 2, y1, x2 - 2, y2, colour);
        g.fill(x1 + 1, y1 + 1, x1 + 2, y2 - 1, colour);
        g.fill(x2 - 2, y1 + 1, x2 - 1, y2 - 1, colour);
        g.fill(x1, y1 + 2, x1 + 1, y2 - 2, colour);
        g.fill(x2 - 1, y1 + 2, x2, y2 - 2, colour);
    }

    private static void outline(GuiGraphics g, int x1, int y1, int x2, int y2, int colour) {
        // A one-pixel frame inside the given bounds; the side strokes skip the corner pixels
        // already covered by the top and bottom.
        g.fill(x1, y1, x2, y1 + 1, colour);
        g.fill(x1, y2 - 1, x2, y2, colour);
        g.fill(x1, y1 + 1, x1 + 1, y2 - 1, colour);
        g.fill(x2 - 1, y1 + 1, x2, y2 - 1, colour);
    }

    private static void drawStar(GuiGraphics g, int cx, int cy, int size, int colour) {
        // A plus shape with arms of length `size` and a 3x3 core.
        g.fill(cx - size, cy, cx + size + 1, cy + 1, colour);
        g.fill(cx, cy - size, cx + 1, cy + size + 1, colour);
        g.fill(cx - 1, cy - 1, cx + 2, cy + 2, colour);
    }

    private static int twinkle(long now, long offset) {
        // 1.5 * (1 + sin) spans 0..3 and truncates to 0..3, giving star sizes 2 to 5.
        return 2 + (int) (1.5 * (1 + Math.sin((now + offset) / 300.0)));
    }

    private static int lerpColour(int a, int b, float t) {
        // Blends each ARGB channel linearly after clamping t; halfway from GOLD to WIN_GREEN, red
        // goes 242 to 76 and comes out 159.
        t = Math.max(0f, Math.min(1f, t));
        // `>>>` keeps alpha unsigned, since a full alpha sets the int's sign bit.
        int aa = a >>> 24, ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int ba = b >>> 24, br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int ca = (int) (aa + (ba - aa) * t);
        int cr = (int) (ar + (br - ar) * t);
        int cg = (int) (ag + (bg - ag) * t);
        int cb = (int) (ab + (bb - ab) * t);
        return (ca << 24) | (cr << 16) | (cg << 8) | cb;
    }
}
