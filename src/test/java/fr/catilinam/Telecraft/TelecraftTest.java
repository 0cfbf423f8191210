package main.java.fr.catilinam.Telecraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TelecraftTest {

    @TempDir
    File dir;

    @Test
    void startWritesTheDefaultConfigAndReadsItsEditedValues() throws Exception {
        Telecraft plugin = (Telecraft) new Server(dir).loadPlugin();
        Path config = dir.toPath().resolve("plugins/Telecraft/config.yml");
        assertTrue(Files.isRegularFile(config));
        assertEquals("HUNGER", plugin.conf.ATR_CostToUseType);
        assertEquals(3, plugin.conf.ATR_Teleport_Radius);
        assertNotNull(plugin.stMetas.hasMemory);
        assertNotNull(plugin.stU);

        Files.writeString(config, Files.readString(config).replace("ATR_Teleport_Radius: 3", "ATR_Teleport_Radius: 7"));
        assertEquals(7, ((Telecraft) new Server(dir).loadPlugin()).conf.ATR_Teleport_Radius);
    }
}
