/*
 * Builds the mod's common config spec from one shared ModConfigSpec.Builder, with four values in a
 * "basic" section and two item-ID lists in an "advanced" section. Static initializers run in
 * source order, so the push and pop blocks interleave with the field definitions and decide which
 * section each value lands in. SPEC is built last, after every value is defined. Other classes
 * read the values through get() at use time.
 */
package com.melberel.scratchcards;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common configuration.
 *
 * Settings come in layers: the basic ones up top, with advanced ones
 * grouped below them.
 */
public final class Config {
    private Config() {
    }

    /**
     * Shared by every static initializer below, so moving a field outside its push/pop pair moves
     * it to another section.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /* ----- basic settings ----- */

    static {
        BUILDER.comment("The basics: how often you win and how often cards show up")
                .push("basic");
    }

    /**
     * Used as random.nextInt(100) < winChance, so 0 never wins and 100 always wins.
     */
    public static final ModConfigSpec.IntValue WIN_CHANCE = BUILDER
            .comment("Chance (in %) that a scratch card is a winner")
            .translation("scratchcards.configuration.win_chance")
            .defineInRange("winChance", 25, 0, 100);

    /**
     * Compared the same way in the loot modifier: 60 passes for 60 of the 100 possible rolls.
     */
    public static final ModConfigSpec.IntValue CHEST_CHANCE = BUILDER
            .comment("Chance (in %) that a loot chest contains scratch cards")
            .translation("scratchcards.configuration.chest_chance")
            .defineInRange("chestChance", 60, 0, 100);

    /**
     * A value above 0 is still capped at the item's max stack size, so 64 ender pearls pays 16.
     */
    public static final ModConfigSpec.IntValue PRIZE_AMOUNT = BUILDER
            .comment("How many of the item you win. 0 = a full stack")
            .translation("scratchcards.configuration.prize_amount")
            .defineInRange("prizeAmount", 0, 0, 64);

    /**
     * When false but no prize-list ID matches an allowed item, the roll falls back to the shuffled
     * pool of all allowed items.
     */
    public static final ModConfigSpec.BooleanValue ANY_ITEM = BUILDER
            .comment("true = any item in the game can be a prize. false = only items from the Advanced prize list")
            .translation("scratchcards.configuration.any_item")
            .define("anyItem", true);

    static {
        BUILDER.pop();
    }

    /* ----- advanced settings ----- */

    static {
        BUILDER.comment("Advanced: custom prize lists. Use item IDs like minecraft:diamond or modid:some_item (modded items work)")
                .push("advanced");
    }

    /**
     * The supplier gives the value for a newly added entry, and the validator accepts only String
     * elements.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PRIZE_LIST = BUILDER
            .comment("Prize items used when 'anyItem' is false. Item IDs, e.g. minecraft:diamond, create:brass_ingot")
            .translation("scratchcards.configuration.prize_list")
            .defineListAllowEmpty("prizeList",
                    List.of("minecraft:diamond", "minecraft:emerald", "minecraft:gold_ingot",
                            "minecraft:iron_ingot", "minecraft:golden_apple", "minecraft:ender_pearl",
                            "minecraft:experience_bottle"),
                    () -> "minecraft:diamond", o -> o instanceof String);

    /**
     * A "modid:*" entry is matched against the part of each item ID before the colon.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLIST = BUILDER
            .comment("Items that can never be prizes. Item IDs, or a whole mod with modid:*")
            .translation("scratchcards.configuration.blacklist")
            .defineListAllowEmpty("blacklist",
                    List.of("minecraft:command_block", "minecraft:chain_command_block", "minecraft:repeating_command_block",
                            "minecraft:command_block_minecart", "minecraft:structure_block", "minecraft:jigsaw",
                            "minecraft:barrier", "minecraft:debug_stick", "minecraft:light"),
                    () -> "minecraft:barrier", o -> o instanceof String);

    static {
        BUILDER.pop();
    }

    /**
     * Must stay after every define call and the last pop.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
