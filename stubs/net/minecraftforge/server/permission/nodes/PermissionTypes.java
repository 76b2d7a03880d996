// Stand-in for Forge's permission API: only the node type this mod calls.
package net.minecraftforge.server.permission.nodes;

public final class PermissionTypes {
    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>(Boolean.class, "boolean");

    private PermissionTypes() {}
}
