// Stands in for NeoForge's mod loader: finds the @Mod classes beside each neoforge.mods.toml and loads them as the game does.
package net.neoforged.fml;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;

public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static ModLoader loaded;
    public final Map<String, ModContainer> containers = new LinkedHashMap<>();
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
    public final List<IGlobalLootModifier> lootModifiers = new ArrayList<>();
    private final Map<String, IEventBus> buses = new HashMap<>();

    private ModLoader() {
    }

    // A game loads its mods once, so later calls answer the loader of the first.
    public static synchronized ModLoader load() {
        if (loaded == null) {
            loaded = new ModLoader();
            try {
                loaded.start();
            } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
                throw new IllegalStateException("Loading the mods failed", e);
            }
        }
        return loaded;
    }

    private void start() throws IOException, URISyntaxException, ReflectiveOperationException {
        // A single-player game: the client, with its integrated server in the same process.
        FMLEnvironment.dist = Dist.CLIENT;
        // The game's own items register before any mod's.
        Class.forName(Items.class.getName());
        ClassLoader classLoader = ModLoader.class.getClassLoader();
        for (URL toml : Collections.list(classLoader.getResources("META-INF/neoforge.mods.toml"))) {
            Path tomlFile = Path.of(toml.toURI());
            Set<String> declared = MOD_ID.matcher(Files.readString(tomlFile)).results().map(m -> m.group(1))
                    .collect(Collectors.toSet());
            Path root = tomlFile.getParent().getParent();
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(file -> file.toString().endsWith(".class")).toList();
            }
            for (Path file : classes) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, classLoader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && Arrays.asList(mod.dist()).contains(FMLEnvironment.dist)) {
                    if (!declared.contains(mod.value())) {
                        throw new IllegalStateException("Mod " + mod.value() + " is not declared in " + toml);
                    }
                    construct(type, mod.value());
                }
            }
        }
        // Only the item and loot modifier serializer registries get a RegisterEvent, where
        // NeoForge posts one for every registry.
        post(new RegisterEvent(BuiltInRegistries.ITEM));
        post(new RegisterEvent(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.TABS) {
            tabs.put(tab, post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        post(new RegisterPayloadHandlersEvent());
        // Only the first global_loot_modifiers.json on the class path is read, once at load, where
        // NeoForge merges the lists of every data pack on each reload.
        for (JsonElement entry : readJson("data/neoforge/loot_modifiers/global_loot_modifiers.json").getAsJsonArray("entries")) {
            ResourceLocation id = ResourceLocation.parse(entry.getAsString());
            try {
                JsonObject json = readJson("data/" + id.namespace() + "/loot_modifiers/" + id.getPath() + ".json");
                String type = json.get("type").getAsString();
                MapCodec<? extends IGlobalLootModifier> codec = Objects.requireNonNull(
                        NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(type)), "unknown type " + type);
                lootModifiers.add(codec.decode(json));
            } catch (RuntimeException | IOException e) {
                LOGGER.error("Could not decode loot modifier {}: {}", id, e.getMessage());
            }
        }
    }

    private void construct(Class<?> type, String modId) throws ReflectiveOperationException {
        ModContainer container = containers.computeIfAbsent(modId, id -> new ModContainer());
        IEventBus bus = buses.computeIfAbsent(modId, id -> BusBuilder.builder().build());
        Map<Class<?>, Object> injected = Map.of(IEventBus.class, bus, ModContainer.class, container, Dist.class, FMLEnvironment.dist);
        // The first public constructor is used, and any parameter other than the bus, container or
        // side gets null, where NeoForge requires exactly one public constructor and rejects other
        // parameter types.
        Constructor<?> constructor = type.getConstructors()[0];
        constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(injected::get).toArray());
    }

    private <E extends net.neoforged.bus.api.Event> E post(E event) {
        buses.values().forEach(bus -> bus.post(event));
        return event;
    }

    private static JsonObject readJson(String path) throws IOException {
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(ModLoader.class.getClassLoader().getResourceAsStream(path),
                path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // What the Mods list's config button opens.
    public Screen configScreen(String modId, Screen parent) {
        ModContainer container = containers.get(modId);
        return container.getCustomExtension(IConfigScreenFactory.class).createScreen(container, parent);
    }

    // The game runs the loot modifiers on every table that it has rolled.
    public ObjectArrayList<ItemStack> modifyLoot(ResourceLocation table, ObjectArrayList<ItemStack> loot, RandomSource random) {
        LootContext context = new LootContext(table, random);
        for (IGlobalLootModifier modifier : lootModifiers) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }

    public void logIn(ServerPlayer player) {
        Minecraft.getInstance().connection = new ClientPacketListener(player);
    }

    public void logOut(ServerPlayer player) {
        Minecraft.getInstance().setScreen(null);
        Minecraft.getInstance().connection = null;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }
}
