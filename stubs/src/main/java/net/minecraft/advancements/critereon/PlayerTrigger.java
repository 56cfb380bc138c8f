// Stand-in for Minecraft (not served here): a trigger fired for a player with no conditions; firing records it on the player,
// where the player's advancements that list it would be granted.
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public class PlayerTrigger implements CriterionTrigger<Void> {
    public void trigger(ServerPlayer player) {
        player.firedTriggers().add(this);
    }
}
