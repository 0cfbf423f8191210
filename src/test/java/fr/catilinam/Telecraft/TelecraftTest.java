package main.java.fr.catilinam.Telecraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TelecraftTest {

    /**
     * JUnit supplies a new empty folder per test, so the config written by saveDefaultConfig never
     * carries over between tests.
     */
    @TempDir
    File dir;
    Server server;
    World world;
    Telecraft plugin;
    ItemMeta rune;
    Player player;

    @BeforeEach
    void load() throws Exception {
        server = new Server(dir);
        world = server.addWorld("world");
        plugin = (Telecraft) server.loadPlugin();
        // Only metadata with a destination; tests that need an item put it on one with
        // setItemMeta.
        rune = runeTo("world");
        // This stone is the ground under the destination 100,65,0, which is what makes that spot
        // pass isSafeLocation.
        world.getBlockAt(100, 64, 0).setType(Material.STONE);
        player = new Player("Alex", at(0, 0));
    }

    /**
     * Writes the destination 100,65,0 and the given world name into a fresh meta; a name the
     * server lacks, such as nether, makes TeleportLoc return a location with a null world.
     */
    ItemMeta runeTo(String worldName) {
        ItemMeta meta = new ItemStack(Material.EMERALD).getItemMeta();
        PersistentDataContainer data = meta.getPersistentDataContainer();
        data.set(plugin.stMetas.coordsX, PersistentDataType.DOUBLE, 100.0);
        data.set(plugin.stMetas.coordsY, PersistentDataType.DOUBLE, 65.0);
        data.set(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE, 0.0);
        data.set(plugin.stMetas.coordworld, PersistentDataType.STRING, worldName);
        return meta;
    }

    Location at(double x, double z) {
        return new Location(world, x, 65, z);
    }

    /**
     * Every destination here has x 100 and no starting point does (starts are at x 0, 1, -1 or
     * 50), so x alone shows whether an entity moved.
     */
    static boolean arrived(Entity entity) {
        return entity.getLocation().getX() == 100;
    }

    /**
     * Matches the data folder Server.loadPlugin builds from the plugin.yml name.
     */
    Path config() {
        return dir.toPath().resolve("plugins/Telecraft/config.yml");
    }

    @Test
    void startWritesTheDefaultConfigAndReadsItsEditedValues() throws Exception {
        assertTrue(Files.isRegularFile(config()));
        assertEquals("HUNGER", plugin.conf.ATR_CostToUseType);
        assertEquals(3, plugin.conf.ATR_Teleport_Radius);
        assertNotNull(plugin.stMetas.hasMemory);
        assertNotNull(plugin.stU);

        // Edits the written file and loads a second plug-in on the same folder; the 7 is read only
        // because saveDefaultConfig leaves the existing file as it is.
        Files.writeString(config(), Files.readString(config()).replace("ATR_Teleport_Radius: 3", "ATR_Teleport_Radius: 7"));
        assertEquals(7, ((Telecraft) new Server(dir).loadPlugin()).conf.ATR_Teleport_Radius);
    }

    @Test
    void blockIsBreakableUnlessAListenerCancelsTheProbe() {
        // The air block at the player's feet, 0,65,0.
        Block block = player.getLocation().getBlock();
        // isBreakable probes by firing a block-break event; with no listener it returns true and
        // leaves the testbuild metadata on the block.
        assertTrue(plugin.stU.isBreakable(block, player));
        assertTrue(block.hasMetadata("testbuild"));
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void protect(BlockBreakEvent event) {
                // Cancels only for this block and only for players without the build permission,
                // which Alex lacks, so the second probe returns false.
                event.setCancelled(event.getBlock() == block && !event.getPlayer().hasPermission("build"));
            }
        }, plugin);
        assertFalse(plugin.stU.isBreakable(block, player));
    }

    /**
     * Builds an item whose meta carries hasMemory 2, written back through setItemMeta because
     * getItemMeta hands out a copy.
     */
    ItemStack remembering(Material type) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(plugin.stMetas.hasMemory, PersistentDataType.INTEGER, 2);
        item.setItemMeta(meta);
        return item;
    }

    @Test
    void runeMemoryIsReadOnlyFromRuneItems() {
        // The same stored value reads back as 2 from obsidian but as -1 from a stick, and an
        // emerald without the key also gives -1, so both the material and the key decide.
        assertEquals(2, plugin.stU.RuneHaveMemory(remembering(Material.OBSIDIAN)));
        assertEquals(-1, plugin.stU.RuneHaveMemory(remembering(Material.STICK)));
        assertEquals(-1, plugin.stU.RuneHaveMemory(new ItemStack(Material.EMERALD)));
    }

    @Test
    void runeCopyCarriesThePlaceAndOnlyACustomName() {
        ItemStack source = new ItemStack(Material.EMERALD);
        rune.getPersistentDataContainer().set(plugin.stMetas.runeid, PersistentDataType.STRING, "source");
        rune.setLore(List.of("Home"));
        rune.setDisplayName("Home rune");
        source.setItemMeta(rune);

        // Copies destination, lore and custom name onto a ghast tear, sets hasMemory to the count
        // given (3) and gives the copy a runeid other than the source's.
        ItemMeta copy = plugin.stU.TransectMetaHolderCords(source, new ItemStack(Material.GHAST_TEAR), 3).getItemMeta();
        assertEquals("Location{world=world,x=100.0,y=65.0,z=0.0}", plugin.stU.TeleportLoc(copy).toString());
        assertEquals(List.of("Home"), copy.getLore());
        assertEquals(3, copy.getPersistentDataContainer().get(plugin.stMetas.hasMemory, PersistentDataType.INTEGER));
        assertNotEquals("source", copy.getPersistentDataContainer().get(plugin.stMetas.runeid, PersistentDataType.STRING));
        assertEquals("Home rune", copy.getDisplayName());

        // Once the source bears the configured rune name, that name is not copied and the potion
        // keeps the empty default name.
        rune.setDisplayName(plugin.conf.NAME_StrangeRune);
        source.setItemMeta(rune);
        assertEquals("", plugin.stU.TransectMetaHolderCords(source, new ItemStack(Material.POTION), 4).getItemMeta().getDisplayName());
        // An unloaded world gives a location with a null world rather than an exception.
        assertNull(plugin.stU.TeleportLoc(runeTo("nether")).getWorld());
    }

    @Test
    void useIsThrottledForTenTicksAndRefusedWhileConfused() {
        // The first use records the time and passes; a second use in the same tick is refused.
        assertFalse(plugin.stU.isStun(player));
        assertTrue(plugin.stU.isStun(player));
        // After ten ticks the throttle has lapsed and use passes again.
        server.tick(10);
        assertFalse(plugin.stU.isStun(player));

        // Ten more ticks clear the throttle, so the refusal that follows comes from the confusion
        // effect alone, which also sends the gold message.
        server.tick(10);
        player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 100, 1));
        assertTrue(plugin.stU.isStun(player));
        assertEquals(List.of(ChatColor.GOLD + plugin.conf.MSG_CannotTeleport), player.messages);
    }

    @Test
    void costIsChargedOrRefusedBelowZero() {
        // With the second argument false nothing is charged and the call passes; with it true the
        // bundled HUNGER cost takes food from 20 to 18.
        assertTrue(plugin.stU.RuneCost(player, false, true));
        assertEquals(20, player.getFoodLevel());
        assertTrue(plugin.stU.RuneCost(player, true, true));
        assertEquals(18, player.getFoodLevel());
        // The change to the live config object takes effect at once; at level 0 a 2-level cost
        // would go below zero, so it is refused with the dark gray message and nothing is taken.
        plugin.conf.ATR_CostToUseType = "EXP";
        assertFalse(plugin.stU.RuneCost(player, true, true));
        assertEquals(List.of(ChatColor.DARK_GRAY + plugin.conf.MSG_CostToUse), player.messages);
        // Level 5 pays 2 and keeps 3.
        player.setLevel(5);
        assertTrue(plugin.stU.RuneCost(player, true, true));
        assertEquals(3, player.getLevel());
        // LIFE takes health from 20 to 18.
        plugin.conf.ATR_CostToUseType = "LIFE";
        assertTrue(plugin.stU.RuneCost(player, true, true));
        assertEquals(18, player.getHealth());
    }

    @Test
    void costIsFreeWhenDisabledOrForExemptPlayers() throws Exception {
        // Food 0 cannot pay, so the creative-only permission fails in survival and passes once the
        // player is in creative; nocost.all passes in survival too.
        player.setFoodLevel(0);
        player.permissions.add("telecraft.nocost.creative");
        assertFalse(plugin.stU.RuneCost(player, true, true));
        player.setGameMode(GameMode.CREATIVE);
        assertTrue(plugin.stU.RuneCost(player, true, true));
        player.setGameMode(GameMode.SURVIVAL);
        player.permissions.add("telecraft.nocost.all");
        assertTrue(plugin.stU.RuneCost(player, true, true));
        // Drops both exemptions before the reload check, so only the disabled cost can explain the
        // pass.
        player.permissions.clear();

        Files.writeString(config(), Files.readString(config()).replace("ATR_CostToUse: true", "ATR_CostToUse: false"));
        // With ATR_CostToUse false in the reloaded plug-in the charge passes and food stays at 0.
        assertTrue(((Telecraft) new Server(dir).loadPlugin()).stU.RuneCost(player, true, true));
        assertEquals(0, player.getFoodLevel());
    }

    @Test
    void runeMovesNearbyCreaturesAndPlayersWithCostStunAndEffects() {
        Creature creature = new Creature("Pig", at(1, 0));
        Entity item = new Entity("Item", at(0, 1));
        // Mode 0 with the player as source: the player and the pig one block away arrive, the
        // plain entity one block away stays, 2 food is charged, and sound and particles play at
        // both ends with lightning at the destination.
        plugin.stU.EntityTeleport(player, player, rune, true, 0);
        assertTrue(arrived(player) && arrived(creature));
        assertFalse(arrived(item));
        assertEquals(18, player.getFoodLevel());
        // The player had no effects before, so the first one is the stun the teleport applied:
        // confusion for 100 ticks at amplifier 1.
        PotionEffect stun = player.getActivePotionEffects().iterator().next();
        assertEquals("CONFUSION", stun.getType().getName());
        assertEquals(100, stun.getDuration());
        assertEquals(1, stun.getAmplifier());
        assertTrue(world.effects.containsAll(List.of("ENTITY_ENDERMAN_TELEPORT 0.0 65.0 0.0", "PORTAL 0.0 65.0 0.0",
                "ENTITY_ENDERMAN_TELEPORT 100.0 65.0 0.0", "PORTAL 100.0 65.0 0.0", "LIGHTNING 100.0 65.0 0.0")));
    }

    @Test
    void riderArrivesWithItsMountAndTheEffectsPlay() {
        Creature horse = new Creature("Horse", at(0, 0));
        // Both rider and horse end at x 100, and food drops by 2 only, so the pair travels
        // together for a single charge.
        horse.addPassenger(player);
        plugin.stU.EntityTeleport(player, player, rune, true, 0);
        assertTrue(arrived(player) && arrived(horse));
        assertEquals(18, player.getFoodLevel());
        assertTrue(world.effects.contains("LIGHTNING 100.0 65.0 0.0"));
    }

    @Test
    void splashPotionNeedsThePermissionForPlayers() {
        player.permissions.add("telecraft.player.splashpotion.mobs");
        Player other = new Player("Sam", at(0, 1));
        Creature creature = new Creature("Pig", at(-1, 0));
        // Mode 1 with a potion entity as source: the mobs permission lets the pig one block away
        // move, while neither player moves and the thrower is sent the no-permission message.
        plugin.stU.EntityTeleport(player, new Entity("Potion", at(0, 0)), rune, true, 1);
        assertTrue(arrived(creature));
        assertFalse(arrived(player) || arrived(other));
        assertTrue(player.messages.contains(ChatColor.DARK_PURPLE + plugin.conf.MSG_NoPermsTPRune));
    }

    @Test
    void arrowMovesItsTargetButNeverTheShooter() {
        Creature target = new Creature("Pig", at(1, 0));
        // Mode 3 moves the hit entity only; the shooter, one block away, stays put.
        plugin.stU.EntityTeleport(player, target, rune, true, 3);
        assertTrue(arrived(target));
        assertFalse(arrived(player));
    }

    @Test
    void nothingToMoveOrNoLoadedWorldIsTold() {
        // A source at 50,50 has no one near it, so the player is told the teleport is cancelled.
        plugin.stU.EntityTeleport(player, new Entity("Rune", at(50, 50)), rune, true, 0);
        // An unloaded destination world sends the red location error.
        plugin.stU.EntityTeleport(player, player, runeTo("nether"), true, 0);
        // With a null player nothing is sent and nothing throws, which the two-entry message list
        // confirms.
        plugin.stU.EntityTeleport(null, player, runeTo("nether"), true, 5);
        assertFalse(arrived(player));
        assertEquals(List.of(ChatColor.DARK_PURPLE + plugin.conf.MSG_CancelTeleport, ChatColor.RED + "Location error"),
                player.messages);
    }

    /**
     * Fills blocks from fromY to toY inclusive at the given x, at z 0.
     */
    void column(int x, int fromY, int toY, Material type) {
        for (int y = fromY; y <= toY; y++) {
            world.getBlockAt(x, y, 0).setType(type);
        }
    }

    @Test
    void safeLocationNeedsRoomAndSolidGroundBelow() {
        // Stone at y 64 under free air at 100,65,0 is safe; at z 1 there is only air below, and
        // filling y 65 and 66 with stone makes the first spot unsafe too.
        assertTrue(plugin.stU.isSafeLocation(at(100, 0)));
        assertFalse(plugin.stU.isSafeLocation(at(100, 1)));
        column(100, 65, 66, Material.STONE);
        assertFalse(plugin.stU.isSafeLocation(at(100, 0)));
    }

    @Test
    void safeLocationFallsBackOnTheHighestBlockThenOnGroundNearby() {
        Location dest = at(100, 0);
        // A spot that is already safe comes back as the same object, not a copy.
        assertSame(dest, plugin.stU.getSafeLocation(dest));
        // From y 90 the highest non-air block of the column is the stone at 64, so the landing
        // drops to y 65.
        assertEquals(65, plugin.stU.getSafeLocation(new Location(world, 100, 90, 0)).getY());
        column(20, 0, 69, Material.STONE);
        // The start at x 20 lies inside stone reaching up to y 69, so it rises to y 70 above the
        // top.
        assertEquals(70, plugin.stU.getSafeLocation(at(20, 0)).getY());
        for (int x = -2; x <= 0; x++) {
            column(x, 50, 59, Material.WATER);
        }
        column(-3, 50, 61, Material.STONE);
        // Water under 0,60,0 is not solid, and the top of that column is the same spot, so the
        // search moves sideways: x -1 and -2 also stand on water, nothing else nearby has ground,
        // and the stone at x -3 gives a landing on its top at y 62.
        Location landing = plugin.stU.getSafeLocation(new Location(world, 0, 60, 0));
        assertEquals("-3.0 62.0 0.0", landing.getX() + " " + landing.getY() + " " + landing.getZ());
    }
}
