// Stand-in for Minecraft's Vec3 (Minecraft is not served by any registry): a point, compared by value.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
}
