// Stand-in for Forge's permission API: extra context for a permission check, a type only.
package net.minecraftforge.server.permission.nodes;

public class PermissionDynamicContext<T> {
}
