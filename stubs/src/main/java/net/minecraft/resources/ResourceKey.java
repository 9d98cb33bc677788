// Stand-in for Minecraft's ResourceKey: a typed key naming a registry or a dimension.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> create(String path) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace(path));
    }

    @Override public String toString() { return "ResourceKey[" + location + "]"; }
}
