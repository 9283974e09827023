/*
 * Drives the mod from a plain main method the way a player would and prints each result. Arguments
 * become options, and any option whose key matches the last path segment of a common config value
 * is written into that value before play starts. A player then uses, scratches and closes cards;
 * the last frame is saved as a PNG, and loot rolls, off-hand reuse across a relog and an
 * empty-hand claim are shown after that. The public helpers (use, open, frame, tiles, scratch,
 * pressDone) are also imported by the tests. They pass state through
 * Minecraft.getInstance().screen, which use reads back after the item opens a screen.
 */
package example;

import com.melberel.scratchcards.ScratchCardItem;
import com.melberel.scratchcards.ScratchCards;
import com.melberel.scratchcards.network.ClaimScratchCardPayload;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Loads the mod on the stand-in host and plays it as a player would, printing what comes back.
 * Arguments: any setting as key=value (lists comma-separated), cards=N, chests=N, png=FILE.
 */
public final class ScratchCardsExample {
    private ScratchCardsExample() {
    }

    public static void main(String[] args) throws IOException {
        // Defaults for the three non-config options; an argument with the same key replaces them.
        Map<String, String> options = new HashMap<>(Map.of("cards", "3", "chests", "5", "png", "target/scratch-card.png"));
        for (String arg : args) {
            // The limit of 2 keeps any further '=' in the value, so "a=b=c" sets a to "b=c"; every
            // argument is expected to contain '='.
            String[] pair = arg.split("=", 2);
            options.put(pair[0], pair[1]);
        }
        ModLoader mods = ModLoader.load();
        // The settings land in the loaded config as an edited config file would put them there.
        for (ModConfigSpec.ConfigValue<?> value : mods.containers.get(ScratchCards.MODID).getConfigs().get(ModConfig.Type.COMMON).getValues()) {
            // Only the final path segment is matched, so a setting is named by its last key alone.
            String text = options.get(value.getPath().get(value.getPath().size() - 1));
            if (text != null) {
                set(value, text);
            }
        }

        ScratchCardItem card = ScratchCards.SCRATCH_CARD.get();
        System.out.println("Registered " + BuiltInRegistries.ITEM.getKey(card) + ", stacks to " + card.getDefaultMaxStackSize());
        mods.tabs.forEach((tab, entries) -> System.out.println("Creative tab " + tab.location() + ": " + entries));
        mods.lootModifiers.forEach(modifier -> System.out.println("Loot modifier from data: " + modifier.getClass().getSimpleName()));
        // Asked with a null parent screen; the cast below relies on the result being a
        // ConfigurationScreen.
        Screen settings = mods.configScreen(ScratchCards.MODID, null);
        System.out.println("Config screen " + settings.getClass().getSimpleName() + ": " + ((ConfigurationScreen) settings).lines());

        Level level = new Level(FeatureFlagSet.of());
        ServerPlayer player = new ServerPlayer(level, 0, 64, 0);
        mods.logIn(player);
        int cards = Integer.parseInt(options.get("cards"));
        // All cards go into slot 0 as a single stack.
        player.getInventory().items.set(0, new ItemStack(card, cards));
        GuiGraphics last = null;
        for (int i = 1; i <= cards; i++) {
            Screen screen = use(player, InteractionHand.MAIN_HAND);
            // Only the first card is also closed and reopened before scratching, to print whether
            // an unclaimed card shows the same tiles again.
            if (i == 1) {
                System.out.println("Card 1 opened: " + tiles(frame(screen, 1)));
                pressDone(screen);
                screen = use(player, InteractionHand.MAIN_HAND);
                System.out.println("Closed with Done and used again: " + tiles(frame(screen, 1)));
            }
            // Sizes are taken before scratching so the sublists and the client difference below
            // print only what this card added.
            int messages = player.messages.size();
            int sounds = level.sounds.size();
            int clientSounds = Minecraft.getInstance().getSoundManager().played.size();
            GuiGraphics frame = scratch(screen, player);
            System.out.println("Card " + i + " scratched: " + tiles(frame));
            System.out.println("  the card says: " + String.join(" | ", frame.texts));
            System.out.println("  chat: " + player.messages.subList(messages, player.messages.size()));
            System.out.println("  sounds: server " + level.sounds.subList(sounds, level.sounds.size()).stream()
                    .map(SoundEvent::location).toList() + ", client " + (Minecraft.getInstance().getSoundManager().played.size() - clientSounds));
            System.out.println("  cards left: " + cardsHeld(player) + ", inventory: "
                    + player.getInventory().items.stream().filter(stack -> !stack.isEmpty()).toList()
                    + ", dropped: " + level.entities.stream().map(entity -> entity.getItem()).toList());
            last = frame;
            pressDone(screen);
        }
        // last stays null when cards is zero or negative, because the loop never runs, so no image
        // is written.
        if (last != null) {
            File png = new File(options.get("png"));
            // The path is made absolute first because a bare file name has no parent, and
            // getParentFile would return null.
            png.getAbsoluteFile().getParentFile().mkdirs();
            ImageIO.write(last.image, "png", png);
            System.out.println("Last card saved to " + png);
        }

        int chests = Integer.parseInt(options.get("chests"));
        for (int i = 1; i <= chests; i++) {
            // The parsed ids carry no namespace, so they default to minecraft. Each call starts
            // from an empty list, so the printout is only what the modifiers added.
            System.out.println("Chest " + i + " gained: " + mods.modifyLoot(ResourceLocation.parse("chests/simple_dungeon"),
                    new ObjectArrayList<>(), player.getRandom()));
        }
        System.out.println("A zombie's drops gained: " + mods.modifyLoot(ResourceLocation.parse("entities/zombie"),
                new ObjectArrayList<>(), player.getRandom()));

        // A single card goes into the off hand, and both opens use that hand, so the relog's
        // effect on that grid is what gets compared.
        player.getInventory().offhand = new ItemStack(card);
        List<Item> before = open(player, InteractionHand.OFF_HAND);
        mods.logOut(player);
        mods.logIn(player);
        List<Item> after = open(player, InteractionHand.OFF_HAND);
        System.out.println("Opened in the off hand: " + before + "; after logging out and in: " + after);

        // A claim naming the main hand, which holds no card, pays nothing and keeps the grid.
        int messages = player.messages.size();
        PacketDistributor.sendToServer(new ClaimScratchCardPayload(InteractionHand.MAIN_HAND));
        System.out.println("Claim without a card in that hand: messages " + (player.messages.size() - messages)
                + ", cards left " + cardsHeld(player) + ", grid kept: "
                + after.equals(open(player, InteractionHand.OFF_HAND)));
    }

    @SuppressWarnings("unchecked")
    private static void set(ModConfigSpec.ConfigValue<?> value, String text) {
        Object old = value.getDefault();
        // The type comes from the default value: an Integer default parses the text as a number
        // (non-numbers throw), a Boolean default gives true only for "true" in any case, and
        // anything else is read as a string list, where "" gives an empty list and "x,y" gives [x,
        // y].
        Object parsed = old instanceof Integer ? Integer.valueOf(text) : old instanceof Boolean ? Boolean.valueOf(text)
                : text.isEmpty() ? List.of() : List.of(text.split(","));
        ((ModConfigSpec.ConfigValue<Object>) value).set(parsed);
    }

    /** Right-clicks the item in the hand, as the game does, and answers the screen that it opened. */
    public static Screen use(ServerPlayer player, InteractionHand hand) {
        // Item.use is called directly rather than through any click handling, and the result
        // holder is ignored.
        player.getItemInHand(hand).getItem().use(player.level(), player, hand);
        // Whatever screen is current is returned, which may be one left open from earlier, or null
        // if nothing opened.
        return Minecraft.getInstance().screen;
    }

    /** Uses the item in the hand and answers the tiles of the card that it opened. */
    public static List<Item> open(ServerPlayer player, InteractionHand hand) {
        return tiles(frame(use(player, hand), 1));
    }

    /** Draws one frame of the screen with the mouse resting at its top-left corner. */
    public static GuiGraphics frame(Screen screen, int scale) {
        GuiGraphics graphics = new GuiGraphics(screen.width, screen.height, scale);
        // The mouse sits at (0, 0) with a partial tick of 0.
        screen.render(graphics, 0, 0, 0);
        return graphics;
    }

    /** The nine tiles: the last nine items that a frame drew, after the prize beside the card. */
    public static List<Item> tiles(GuiGraphics frame) {
        // This needs at least nine drawn items; with ten (the prize plus nine tiles) it takes
        // subList(1, 10).
        return frame.items.subList(frame.items.size() - 9, frame.items.size()).stream().map(ItemStack::getItem).toList();
    }

    /** Holds the mouse down on the card and drags across it row by row until a card is claimed; answers the last frame. */
    public static GuiGraphics scratch(Screen screen, ServerPlayer player) {
        // The count before scratching lets the loop stop as soon as a claim has taken a card.
        int cards = cardsHeld(player);
        // Pressing at the centre of the screen starts the held drag.
        screen.mouseClicked(screen.width / 2.0, screen.height / 2.0, 0);
        // Rows are 8 GUI pixels apart, so the 240-pixel-high screen gets at most 30 passes.
        for (int y = 0; y < screen.height && cardsHeld(player) == cards; y += 8) {
            screen.mouseDragged(0, y, 0, 0, 0);
            // Each row is a drag from the left edge to the right edge, with the horizontal delta
            // equal to the full width.
            screen.mouseDragged(screen.width, y, 0, screen.width, 0);
            // A throwaway frame at scale 1 is drawn after each row, with the mouse at the row's
            // right end, so the screen renders between drags.
            screen.render(new GuiGraphics(screen.width, screen.height, 1), screen.width, y, 0);
        }
        screen.mouseReleased(screen.width, screen.height, 0);
        // Scale 3 gives three image pixels per GUI pixel, which is the scale used for the saved
        // PNG.
        GuiGraphics graphics = new GuiGraphics(screen.width, screen.height, 3);
        screen.render(graphics, screen.width, screen.height, 0);
        return graphics;
    }

    /** Clicks the screen's Done button. */
    public static void pressDone(Screen screen) {
        // The first child is taken to be the Done button.
        Button done = screen.children().get(0);
        // The click lands one pixel inside the button's top-left corner, so it falls within its
        // bounds.
        screen.mouseClicked(done.getX() + 1, done.getY() + 1, 0);
    }

    private static int cardsHeld(ServerPlayer player) {
        // Only the main inventory and the off hand are counted. scratch uses a drop in this sum as
        // its sign that a claim went through.
        return Stream.concat(player.getInventory().items.stream(), Stream.of(player.getInventory().offhand))
                .filter(stack -> stack.is(ScratchCards.SCRATCH_CARD.get())).mapToInt(ItemStack::getCount).sum();
    }
}
