// Stand-in for Forge's permission API: fired on the FORGE bus to collect the permission nodes.
package net.minecraftforge.server.permission.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final List<PermissionNode<?>> nodes = new ArrayList<>();

        public void addNodes(PermissionNode<?>... added) {
            Collections.addAll(nodes, added);
        }
    }
}
