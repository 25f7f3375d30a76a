// Stand-in for Minecraft's BlockPos (Minecraft is not served by any registry): a block position, compared by value.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
