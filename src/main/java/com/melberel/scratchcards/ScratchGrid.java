package com.melberel.scratchcards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * The rolled content of one scratch card: nine tiles. Three equal tiles
 * anywhere on the card are a win.
 */
public record ScratchGrid(List<Item> symbols) {
    /**
     * Both layouts fill exactly nine tiles: 3 + 3×2 = 9 for a win and 4×2 + 1 = 9 for a loss.
     */
    public static final int SIZE = 9;

    /** The item you win, if the card is a winner. */
    public Optional<Item> winningItem() {
        Map<Item, Integer> counts = new HashMap<>();
        for (Item item : symbols) {
            // merge returns the new count, so the first item to reach three is returned. Because
            // pool items are distinct, a losing grid never has more than two of any item.
            if (counts.merge(item, 1, Integer::sum) >= 3) {
                return Optional.of(item);
            }
        }
        return Optional.empty();
    }

    /**
     * Builds a shuffled pool of allowed items and fills the grid from it.
     * A winning card holds one item three times and three decoys twice;
     * a losing card holds four decoys twice and one single filler.
     */
    public static ScratchGrid roll(RandomSource random, FeatureFlagSet enabledFeatures) {
        List<String> blacklist = new ArrayList<>(Config.BLACKLIST.get());
        List<String> prizeIds = new ArrayList<>(Config.PRIZE_LIST.get());
        List<Item> pool = new ArrayList<>();
        List<Item> prizes = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            // The card itself is excluded so it can never be a prize or a decoy. Items disabled by
            // feature flags are skipped as well.
            if (item == Items.AIR || item == ScratchCards.SCRATCH_CARD.get() || !item.isEnabled(enabledFeatures)) {
                continue;
            }
            String id = BuiltInRegistries.ITEM.getKey(item).toString();
            // For example, "create:*" blocks create:brass_ingot. Prizes are collected after this
            // check, so a blacklisted prize ID is never used.
            if (blacklist.contains(id) || blacklist.contains(id.substring(0, id.indexOf(':')) + ":*")) {
                continue;
            }
            pool.add(item);
            if (prizeIds.contains(id)) {
                prizes.add(item);
            }
        }
        // The shuffle is seeded from the player's RandomSource, so the order comes from that
        // stream.
        Collections.shuffle(pool, new Random(random.nextLong()));
        if (!Config.ANY_ITEM.get() && !prizes.isEmpty()) {
            // put a random configured prize first, so a winning roll uses it
            Item chosen = prizes.get(random.nextInt(prizes.size()));
            // The prize is removed and then reinserted at the front, so it cannot also appear as a
            // decoy.
            pool.remove(chosen);
            pool.add(0, chosen);
        }
        List<Item> symbols = new ArrayList<>(SIZE);
        int next = 0;
        // A win uses pool items 0 to 3 and a loss uses items 0 to 4, so the pool needs at least
        // five items.
        if (random.nextInt(100) < Config.WIN_CHANCE.get()) {
            Item prize = pool.get(next++);
            for (int i = 0; i < 3; i++) {
                symbols.add(prize);
            }
            for (int i = 0; i < 3; i++) {
                Item decoy = pool.get(next++);
                symbols.add(decoy);
                symbols.add(decoy);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                Item decoy = pool.get(next++);
                symbols.add(decoy);
                symbols.add(decoy);
            }
            symbols.add(pool.get(next));
        }
        // Shuffling the tiles stops the three prize tiles from always sitting first.
        Collections.shuffle(symbols, new Random(random.nextLong()));
        return new ScratchGrid(List.copyOf(symbols));
    }
}
