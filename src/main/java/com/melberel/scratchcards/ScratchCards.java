package com.melberel.scratchcards;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;
import com.melberel.scratchcards.client.ScratchCardsClient;
import com.melberel.scratchcards.network.ClaimScratchCardPayload;
import com.melberel.scratchcards.network.OpenScratchCardPayload;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

/**
 * Scratch Cards: a lottery mini-game.
 * Right-click a scratch card and scratch it up: a configured chance it's a
 * winner, and the tiles are decided ahead of time. Three matching items
 * win that item.
 */
@Mod(ScratchCards.MODID)
public class ScratchCards {
    /** Mod id. */
    public static final String MODID = "scratchcards";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MODID);

    /**
     * Cards stack to 16, and a claim removes one from the held stack.
     */
    public static final DeferredItem<ScratchCardItem> SCRATCH_CARD =
            ITEMS.registerItem("scratch_card", ScratchCardItem::new, new Item.Properties().stacksTo(16));

    /**
     * The name here becomes the "type" ID that a global loot modifier JSON uses to select this
     * codec.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<ScratchCardLootModifier>> SCRATCH_CARDS_IN_CHESTS =
            LOOT_MODIFIERS.register("scratch_cards_in_chests", () -> ScratchCardLootModifier.CODEC);

    public ScratchCards(IEventBus modEventBus, ModContainer modContainer) {
        // Registered as COMMON: the server reads these values when rolling grids and filling
        // chests.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Deferred registers must be attached to the mod bus in the constructor, before the
        // registry events fire.
        ITEMS.register(modEventBus);
        LOOT_MODIFIERS.register(modEventBus);
        modEventBus.addListener(this::addCreative);
        modEventBus.addListener(this::registerPayloads);
        // Player events fire on the game bus, not the mod bus, so logout is hooked on
        // NeoForge.EVENT_BUS.
        // drop a player's pending grid when they log out
        NeoForge.EVENT_BUS.addListener(this::onLogout);
    }

    /** Add the scratch card to the tools & utilities tab. */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(SCRATCH_CARD);
        }
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Client and server must report the same version string to connect. Change it whenever a
        // payload's wire format changes.
        event.registrar("1")
                // server -> client: open the card and show its tiles
                .playToClient(OpenScratchCardPayload.TYPE, OpenScratchCardPayload.STREAM_CODEC,
                        (payload, context) -> {
                            // The dist check keeps client-only code from being called on a
                            // dedicated server.
                            if (FMLEnvironment.dist.isClient()) {
                                ScratchCardsClient.openCard(payload);
                            }
                        })
                // client -> server: "scratch it up"
                .playToServer(ClaimScratchCardPayload.TYPE, ClaimScratchCardPayload.STREAM_CODEC, ScratchCardServer::handleClaim);
    }

    private void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        ScratchCardServer.forget(event.getEntity());
    }
}
