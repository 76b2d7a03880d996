// Stand-in for Forge's permission API: the value type of a permission node.
package net.minecraftforge.server.permission.nodes;

public record PermissionType<T>(Class<T> typeToken, String typeName) {
}
