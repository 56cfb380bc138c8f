package com.velvavia.blackblades;

import com.velvavia.blackblades.client.BlackBladeMenuScreen;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackBladeData.BlackBladeCurse;
import com.velvavia.blackblades.example.ExampleServer;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The client side of the one process: payloads both ways and the menu screen. */
class ClientTest {
    private final ExampleServer game = ExampleServer.get();

    @Test
    void curseButtonOnTheMenuReachesTheServer() {
        ItemStack blade = game.player.getMainHandItem();
        game.run(game.player, "blackblade forge");
        BlackBladeData.setCurse(blade, BlackBladeCurse.NONE);
        BlackBladeData.setPendingCurse(blade, BlackBladeCurse.DEATH_OMEN);
        Minecraft.getInstance().setScreen(null);
        game.run(game.player, "blackblade menu");
        assertTrue(Minecraft.getInstance().screen instanceof BlackBladeMenuScreen);
        assertTrue(game.press("Tab curses"));
        assertTrue(ExampleServer.describe(Minecraft.getInstance().screen).contains("[Curse accept]"));
        assertTrue(game.press("Curse accept"));
        assertEquals(BlackBladeCurse.DEATH_OMEN, BlackBladeData.getCurse(blade));
        assertEquals(BlackBladeCurse.NONE, BlackBladeData.getPendingCurse(blade));
    }
}
