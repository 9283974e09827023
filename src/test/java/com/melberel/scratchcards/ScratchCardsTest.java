/*
 * JUnit tests that load the mod once and check its behaviour through the example's player helpers.
 * A static block wraps the registered claim handler with a counter and registers five items under
 * another namespace before any test runs. Before each test, every config value is reset to its
 * default, while the loader, the claim counter, the item registry and the Minecraft screen
 * singleton carry over between tests. Tests therefore read the claim counter as a difference, and
 * each one builds its own player and level. Nested groups cover the user-visible jobs, grid
 * rolling, prize payment and loot-modifier decoding, plus payload codec round trips.
 */
package com.melberel.scratchcards;

import static example.ScratchCardsExample.frame;
import static example.ScratchCardsExample.open;
import static example.ScratchCardsExample.pressDone;
import static example.ScratchCardsExample.scratch;
import static example.ScratchCardsExample.tiles;
import static example.ScratchCardsExample.use;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.melberel.scratchcards.client.ScratchCardScreen;
import com.melberel.scratchcards.network.ClaimScratchCardPayload;
import com.melberel.scratchcards.network.OpenScratchCardPayload;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** The mod loaded once by the stand-in loader and played through its own classes. */
class ScratchCardsTest {
    /**
     * Static fields and the static block run in textual order, so the mod is loaded and its claim
     * handler registered before the block below replaces it.
     */
    private static final ModLoader MODS = ModLoader.load();
    /**
     * This counter is shared by every test, so tests only compare it before and after.
     */
    private static final AtomicInteger CLAIMS = new AtomicInteger();

    static {
        // Counts every claim that reaches the server, then hands it on to the mod's handler.
        @SuppressWarnings("unchecked")
        PayloadRegistrar.Handler<ClaimScratchCardPayload> handler =
                (PayloadRegistrar.Handler<ClaimScratchCardPayload>) PayloadRegistrar.TO_SERVER.get(ClaimScratchCardPayload.TYPE);
        // The wrapper keeps the original codec so decoding is unchanged, then counts the claim
        // before delegating.
        PayloadRegistrar.TO_SERVER.put(ClaimScratchCardPayload.TYPE, new PayloadRegistrar.Handler<>(handler.codec(),
                (payload, context) -> {
                    CLAIMS.incrementAndGet();
                    handler.handler().accept(payload, context);
                }));
        // Another mod's items, for the namespace blacklist.
        for (int i = 0; i < 5; i++) {
            // These five items are what remains when a blacklist removes all of minecraft. That is
            // enough for either grid shape, since a win uses four distinct items and a loss uses
            // five.
            BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("othermod", "gem_" + i), new Item(new Item.Properties()));
        }
    }

    @BeforeEach
    @SuppressWarnings("unchecked")
    void defaultSettings() {
        // Tests change settings freely and run in no fixed order, so each one starts from the
        // defaults.
        for (ModConfigSpec.ConfigValue<?> value : Config.SPEC.getValues()) {
            ((ModConfigSpec.ConfigValue<Object>) value).set(value.getDefault());
        }
    }

    private static ServerPlayer player(int cards) {
        // A fresh Level per player keeps the sounds and entities lists empty at the start of each
        // test, which later assertions on whole lists and on entities.get(0) rely on.
        ServerPlayer player = new ServerPlayer(new Level(FeatureFlagSet.of()), 0, 64, 0);
        MODS.logIn(player);
        player.getInventory().items.set(0, new ItemStack(ScratchCards.SCRATCH_CARD.get(), cards));
        return player;
    }

    private static void claim() {
        PacketDistributor.sendToServer(new ClaimScratchCardPayload(MAIN_HAND));
    }

    private static ScratchGrid roll() {
        return ScratchGrid.roll(RandomSource.create(), FeatureFlagSet.of());
    }

    private static ObjectArrayList<ItemStack> loot(String table) {
        return MODS.modifyLoot(ResourceLocation.parse(table), new ObjectArrayList<>(), RandomSource.create());
    }

    @Nested
    class Jobs {
        @Test
        void loadingRegistersTheCardItsTabTheLootModifierAndTheConfigScreen() {
            Item card = BuiltInRegistries.ITEM.get(ResourceLocation.parse("scratchcards:scratch_card"));
            assertSame(ScratchCards.SCRATCH_CARD.get(), card);
            assertEquals(16, card.getDefaultMaxStackSize());
            // For every tab, the card must be present exactly when the tab is tools-and-utilities;
            // the tab name is the failure message.
            MODS.tabs.forEach((tab, entries) -> assertEquals(tab == CreativeModeTabs.TOOLS_AND_UTILITIES,
                    entries.stream().anyMatch(stack -> stack.is(card)), tab.toString()));
            assertSame(ScratchCardLootModifier.CODEC, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS
                    .get(ResourceLocation.parse("scratchcards:scratch_cards_in_chests")));
            assertInstanceOf(ConfigurationScreen.class, MODS.configScreen(ScratchCards.MODID, null));
        }

        @Test
        void usingACardShowsItsTilesAndShowsTheSameOnesUntilClaimed() {
            ServerPlayer player = player(1);
            Screen screen = use(player, MAIN_HAND);
            List<Item> tiles = tiles(frame(screen, 1));
            assertTrue(assertInstanceOf(ScratchCardScreen.class, screen).isShowing(MAIN_HAND, tiles));
            // Using the card again while its screen is open must return the same screen object,
            // not a new one.
            assertSame(screen, use(player, MAIN_HAND), "a second delivery keeps the open screen");
            pressDone(screen);
            assertNull(Minecraft.getInstance().screen);
            // The card is still unclaimed after Done, so reopening must show the same tiles.
            assertEquals(tiles, open(player, MAIN_HAND));
        }

        @Test
        void scratchingEveryTileSendsOneClaimThatTakesACardAndPaysThePrize() {
            // A chance of 100 makes every roll a win, so the prize below always exists.
            Config.WIN_CHANCE.set(100);
            ServerPlayer player = player(2);
            int claims = CLAIMS.get();
            Screen screen = use(player, MAIN_HAND);
            // The first scratch claims the card, and the prize is recomputed from the tiles it
            // showed.
            Item prize = new ScratchGrid(tiles(scratch(screen, player))).winningItem().orElseThrow();
            // Scratching the already-claimed screen again must send no second claim, which the
            // counter checks.
            scratch(screen, player);
            assertEquals(claims + 1, CLAIMS.get());
            // Two cards minus one claim leaves one in slot 0, so the prize lands in slot 1. With
            // the default amount it is a full stack, for example 64 for a diamond.
            assertEquals(1, player.getInventory().items.get(0).getCount());
            assertEquals(prize.getDefaultMaxStackSize(), player.getInventory().items.get(1).getCount());
            assertTrue(player.getInventory().items.get(1).is(prize));
        }

        @Test
        void chestTablesGainOneOrTwoCardsAndOtherTablesNone() {
            Config.CHEST_CHANCE.set(100);
            Set<Integer> counts = new HashSet<>();
            // Over 40 loots, both 1 and 2 cards must show up and no other count. Each loot starts
            // empty, so the card is entry 0.
            for (int i = 0; i < 40; i++) {
                ObjectArrayList<ItemStack> loot = loot("minecraft:chests/simple_dungeon");
                assertTrue(loot.get(0).is(ScratchCards.SCRATCH_CARD.get()));
                counts.add(loot.get(0).getCount());
            }
            assertEquals(Set.of(1, 2), counts);
            assertTrue(loot("minecraft:entities/zombie").isEmpty());
        }

        @Test
        void afterLogoutTheNextUseRollsANewGrid() {
            ServerPlayer player = player(1);
            List<Item> before = open(player, MAIN_HAND);
            MODS.logOut(player);
            MODS.logIn(player);
            assertNotEquals(before, open(player, MAIN_HAND));
        }
    }

    @Nested
    class Rolling {
        private Map<Item, Long> counts(ScratchGrid grid) {
            return grid.symbols().stream().collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
        }

        @Test
        void aWinHoldsOneItemThreeTimesAndThreeOthersTwiceWhileALossHoldsNoneThrice() {
            Config.WIN_CHANCE.set(100);
            for (int i = 0; i < 20; i++) {
                ScratchGrid grid = roll();
                // A win has four distinct items, one three times and three twice: 3 + 2·3 = 9
                // tiles.
                assertEquals(List.of(2L, 2L, 2L, 3L), counts(grid).values().stream().sorted().toList());
                assertEquals(3L, counts(grid).get(grid.winningItem().orElseThrow()));
            }
            Config.WIN_CHANCE.set(0);
            for (int i = 0; i < 20; i++) {
                ScratchGrid grid = roll();
                // A loss has five distinct items, one once and four twice: 1 + 2·4 = 9 tiles, with
                // none three times.
                assertEquals(List.of(1L, 2L, 2L, 2L, 2L), counts(grid).values().stream().sorted().toList());
                assertTrue(grid.winningItem().isEmpty());
            }
        }

        @Test
        void withAnyItemOffOnlyUsablePrizeIdsWinElseAnyAllowedItem() {
            Config.WIN_CHANCE.set(100);
            Config.ANY_ITEM.set(false);
            // With ANY_ITEM off, only the ender pearl is a usable prize here: one id names no
            // item, and the test name treats barrier as unusable.
            Config.PRIZE_LIST.set(List.of("minecraft:ender_pearl", "minecraft:no_such_item", "minecraft:barrier"));
            for (int i = 0; i < 20; i++) {
                assertSame(Items.ENDER_PEARL, roll().winningItem().orElseThrow());
            }
            // With no usable id left, wins must fall back to any allowed item; more than one
            // distinct winner in 20 rolls shows this.
            Config.PRIZE_LIST.set(List.of("minecraft:no_such_item", "minecraft:barrier"));
            Set<Item> winners = new HashSet<>();
            for (int i = 0; i < 20; i++) {
                winners.add(roll().winningItem().orElseThrow());
            }
            assertTrue(winners.size() > 1, winners.toString());
        }

        @Test
        void blacklistedNamespacesAirTheCardAndDisabledItemsNeverAppear() {
            // The pattern "minecraft:*" removes every vanilla item, leaving only the five othermod
            // items.
            Config.BLACKLIST.set(List.of("minecraft:*"));
            assertTrue(roll().symbols().stream().allMatch(item -> BuiltInRegistries.ITEM.getKey(item).namespace().equals("othermod")));
            Config.BLACKLIST.set(List.of());
            for (int i = 0; i < 100; i++) {
                List<Item> symbols = roll().symbols();
                // BUNDLE stands in for the disabled item, since roll() passes an empty
                // FeatureFlagSet.
                assertFalse(symbols.contains(Items.AIR) || symbols.contains(ScratchCards.SCRATCH_CARD.get())
                        || symbols.contains(Items.BUNDLE), symbols.toString());
            }
        }
    }

    @Nested
    class Paying {
        @Test
        void prizeAmountZeroPaysAFullStackAndOtherAmountsAreCappedAtTheStackSize() {
            // The default amount pays a full stack, which is 64 for a diamond.
            assertEquals(64, ScratchCardServer.prizeCount(Items.DIAMOND));
            Config.PRIZE_AMOUNT.set(32);
            assertEquals(32, ScratchCardServer.prizeCount(Items.DIAMOND));
            // An amount of 32 is capped at the stack size: ender pearls stack to 16 and swords to
            // 1.
            assertEquals(16, ScratchCardServer.prizeCount(Items.ENDER_PEARL));
            assertEquals(1, ScratchCardServer.prizeCount(Items.DIAMOND_SWORD));
        }

        @Test
        void theCardTheMessageAndTheInventoryShowTheCountPaid() {
            Config.WIN_CHANCE.set(100);
            Config.PRIZE_AMOUNT.set(5);
            Config.ANY_ITEM.set(false);
            Config.PRIZE_LIST.set(List.of("minecraft:diamond"));
            ServerPlayer player = player(1);
            GuiGraphics frame = scratch(use(player, MAIN_HAND), player);
            assertTrue(frame.texts.contains("5 x Diamond"), frame.texts.toString());
            assertEquals("You won 5 x Diamond!", player.messages.get(0).getString());
            // A single card leaves slot 0 empty once claimed, so the five diamonds land there.
            assertEquals("5 minecraft:diamond", player.getInventory().items.get(0).toString());
        }

        @Test
        void whatAFullInventoryCannotTakeLandsAtThePlayersFeet() {
            Config.WIN_CHANCE.set(100);
            ServerPlayer player = player(2);
            // Slots 1–35 hold unstackable swords, and slot 0 still holds one card after the claim,
            // so all 36 main slots are taken.
            for (int i = 1; i < 36; i++) {
                player.getInventory().items.set(i, new ItemStack(Items.DIAMOND_SWORD));
            }
            // The card is opened but not scratched; the prize is read from its tiles before
            // claim() sends the claim directly.
            Item prize = new ScratchGrid(open(player, MAIN_HAND)).winningItem().orElseThrow();
            claim();
            ItemStack dropped = player.level().entities.get(0).getItem();
            assertTrue(dropped.is(prize));
            assertEquals(ScratchCardServer.prizeCount(prize), dropped.getCount());
            // The dropped stack must be free to pick up straight away.
            assertFalse(player.level().entities.get(0).hasPickUpDelay());
        }

        @Test
        void aLosingCardPaysNothingAndSoundsARefusal() {
            Config.WIN_CHANCE.set(0);
            ServerPlayer player = player(1);
            open(player, MAIN_HAND);
            claim();
            // The whole sound list must equal the refusal, so a loss plays exactly that one sound
            // at the server.
            assertEquals(List.of(SoundEvents.VILLAGER_NO), player.level().sounds);
            // An empty inventory means the card was taken even though nothing was paid.
            assertTrue(player.getInventory().items.stream().allMatch(ItemStack::isEmpty));
        }
    }

    @Test
    void claimsWithoutACardInThatHandOrForAClaimedGridPayNothing() {
        Config.WIN_CHANCE.set(100);
        ServerPlayer player = player(2);
        List<Item> tiles = open(player, MAIN_HAND);
        // The card is in the main hand, so an off-hand claim must pay nothing and leave the grid
        // unchanged.
        PacketDistributor.sendToServer(new ClaimScratchCardPayload(OFF_HAND));
        assertTrue(player.messages.isEmpty());
        assertEquals(tiles, open(player, MAIN_HAND), "the grid is kept");
        // Of two main-hand claims, only the first pays: one message, and the card count goes from
        // 2 to 1.
        claim();
        claim();
        assertEquals(1, player.messages.size());
        assertEquals(1, player.getInventory().items.get(0).getCount());
    }

    @Nested
    class LootData {
        private ScratchCardLootModifier decode(int min, int max) {
            return ScratchCardLootModifier.CODEC.decode(JsonParser.parseString(
                    "{\"conditions\": [], \"min_count\": " + min + ", \"max_count\": " + max + "}").getAsJsonObject());
        }

        @Test
        void countsOutsideOneTo64FailToDecode() {
            // A min_count of 0 is below the range, and below 513 a max_count of 65 is above it.
            assertThrows(IllegalArgumentException.class, () -> decode(0, 2));
            assertThrows(IllegalArgumentException.class, () -> decode(1, 65));
        }

        @Test
        void aMaxBelowTheMinAlwaysDropsTheMin() {
            Config.CHEST_CHANCE.set(100);
            // With min 3 above max 1, every drop must hold exactly 3 cards.
            ScratchCardLootModifier modifier = decode(3, 1);
            for (int i = 0; i < 20; i++) {
                // The context names an igloo chest table, which the modifier must treat as a
                // chest.
                LootContext context = new LootContext(ResourceLocation.parse("chests/igloo"), RandomSource.create());
                assertEquals(3, modifier.apply(new ObjectArrayList<>(), context).get(0).getCount());
            }
        }

        @Test
        void chestChanceZeroNeverDrops() {
            Config.CHEST_CHANCE.set(0);
            for (int i = 0; i < 50; i++) {
                assertTrue(loot("minecraft:chests/simple_dungeon").isEmpty());
            }
        }
    }

    @Test
    void payloadsComeBackThroughTheirCodecsEqual() {
        // A list with a repeated item and an empty list both have to survive the round trip.
        for (List<Item> symbols : List.of(List.of(Items.ENDER_PEARL, Items.DIAMOND, Items.ENDER_PEARL), List.<Item>of())) {
            OpenScratchCardPayload open = new OpenScratchCardPayload(OFF_HAND, symbols);
            assertEquals(open, roundTrip(OpenScratchCardPayload.STREAM_CODEC, open));
        }
        ClaimScratchCardPayload claim = new ClaimScratchCardPayload(OFF_HAND);
        assertEquals(claim, roundTrip(ClaimScratchCardPayload.STREAM_CODEC, claim));
    }

    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        // The value is encoded into a fresh buffer and decoded from that same buffer.
        codec.encode(buffer, value);
        return codec.decode(buffer);
    }
}
