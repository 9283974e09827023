// Stands in for NeoForge's loot modifier base: runs doApply when every condition holds.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonArray;
import com.mojang.datafixers.Products;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditions) {
        this.conditions = conditions;
    }

    protected static <T extends LootModifier> Products.P1<T, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        MapCodec<LootItemCondition[]> conditions = json -> {
            // This host knows no condition types, so only an empty list decodes.
            JsonArray list = json.getAsJsonArray("conditions");
            // A missing or non-array field throws here, where NeoForge's codec gives a failed
            // decode result instead.
            if (list == null || !list.isEmpty()) {
                throw new IllegalArgumentException("conditions: expected an empty list, got " + list);
            }
            return new LootItemCondition[0];
        };
        return instance.group(conditions.forGetter(modifier -> modifier.conditions));
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) {
                return generatedLoot;
            }
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
