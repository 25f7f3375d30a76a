// Stand-in for Minecraft's ResourceKey (Minecraft is not served by any registry). As in Minecraft, each key is
// created once and compared by identity.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final String location;

    private ResourceKey(String location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> create(String location) {
        return new ResourceKey<>(location);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + this.location + "]";
    }
}
