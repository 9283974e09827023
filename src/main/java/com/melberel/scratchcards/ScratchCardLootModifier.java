/*
 * Adds a stack of scratch cards to generated loot when the loot table is a chest table and a roll
 * under the configured chest chance succeeds. The codec decodes the loot conditions plus optional
 * chance, min_count and max_count fields. The constructor keeps max at least min, and doApply
 * draws a count between them.
 */
package com.melberel.scratchcards;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Drops scratch cards into loot chests. Only fires for loot tables whose
 * path starts with "chests/".
 */
public class ScratchCardLootModifier extends LootModifier {
    /**
     * codecStart decodes the conditions, and values outside the declared ranges fail to decode.
     */
    public static final MapCodec<ScratchCardLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .and(inst.group(
                    // The chest chance actually used is read from the config
                    // (chestChance); this field is only kept in the codec.
                    Codec.floatRange(0.0F, 1.0F).optionalFieldOf("chance", 0.6F)
                            .forGetter(m -> m.chance),
                    Codec.intRange(1, 64).optionalFieldOf("min_count", 1).forGetter(m -> m.minCount),
                    Codec.intRange(1, 64).optionalFieldOf("max_count", 2).forGetter(m -> m.maxCount)))
            .apply(inst, ScratchCardLootModifier::new));

    private final float chance;
    private final int minCount;
    private final int maxCount;

    public ScratchCardLootModifier(LootItemCondition[] conditions, float chance, int minCount, int maxCount) {
        super(conditions);
        this.chance = chance;
        this.minCount = minCount;
        // Keeps the nextInt bound in doApply positive: min 3 with max 1 becomes max 3, so the
        // count is always 3.
        this.maxCount = Math.max(minCount, maxCount);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // A path such as "chests/simple_dungeon" passes, while "entities/zombie" returns the loot
        // untouched.
        if (!context.getQueriedLootTableId().getPath().startsWith("chests/")) {
            return generatedLoot;
        }
        RandomSource random = context.getRandom();
        if (random.nextInt(100) < Config.CHEST_CHANCE.get()) {
            // With min 1 and max 2, nextInt(2) gives 0 or 1, so the count is 1 or 2.
            int count = minCount + random.nextInt(maxCount - minCount + 1);
            generatedLoot.add(new ItemStack(ScratchCards.SCRATCH_CARD.get(), count));
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
