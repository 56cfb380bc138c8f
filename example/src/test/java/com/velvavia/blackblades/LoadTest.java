package com.velvavia.blackblades;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.example.ExampleServer;
import com.velvavia.blackblades.network.SBlackFistSyncPacket;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LoadTest {
    private final ExampleServer game = ExampleServer.get();

    @Test
    void modLoadsWithConfigsPayloadsSubscribersAndCommands() {
        assertEquals(2, game.container.getConfigs().size());
        assertTrue(BlackBladesConfig.COMMON.wieldTimeRequired.get() > 0);
        assertTrue(PayloadRegistrar.REGISTERED.containsKey(SBlackFistSyncPacket.TYPE.id()));
        assertEquals(4, PayloadRegistrar.REGISTERED.size());
        assertTrue(game.subscribers.size() >= 10, game.subscribers.toString());
        for (String root : List.of("blackblade", "blackfist")) {
            assertTrue(game.dispatcher.getRoot().getChild(root) != null, root);
        }
        // BlackBladeCommand, BalancePresetCommand and ProgressCommands each add under /blackblade.
        for (String sub : List.of("status", "preset", "menu")) {
            assertTrue(game.dispatcher.getRoot().getChild("blackblade").getChild(sub) != null, sub);
        }
    }

    @Test
    void everyMixinInTheConfigIsBuilt() throws Exception {
        var in = LoadTest.class.getResourceAsStream("/blackblades.mixins.json");
        JsonObject config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        int count = 0;
        for (String side : List.of("mixins", "client")) {
            for (var name : config.getAsJsonArray(side)) {
                Class.forName(config.get("package").getAsString() + "." + name.getAsString(), false, getClass().getClassLoader());
                count++;
            }
        }
        assertEquals(7, count);
    }
}
