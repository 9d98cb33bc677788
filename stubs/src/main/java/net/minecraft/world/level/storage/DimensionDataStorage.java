// Stand-in for Minecraft's DimensionDataStorage: saved data kept in <world>/data/<key>.dat, in the
// stand-in's own format (the CompoundTag through Java serialization).
package net.minecraft.world.level.storage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };

    private final Path dataDir;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String key) {
        return (T) cache.computeIfAbsent(key, k -> {
            Path file = dataDir.resolve(k + ".dat");
            if (!Files.exists(file)) return factory.constructor().get();
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                return factory.deserializer().apply((CompoundTag) in.readObject(), REGISTRIES);
            } catch (IOException | ClassNotFoundException e) {
                // A file that cannot be read throws here, while Minecraft logs the error and
                // starts from fresh data.
                throw new IllegalStateException("Could not read " + file, e);
            }
        });
    }

    /** Writes every dirty entry. */
    public void save() {
        cache.forEach((key, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(dataDir);
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(dataDir.resolve(key + ".dat")))) {
                    out.writeObject(data.save(new CompoundTag(), REGISTRIES));
                }
            } catch (IOException e) {
                // A failed write throws and ends the loop, while Minecraft logs it and carries on.
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
