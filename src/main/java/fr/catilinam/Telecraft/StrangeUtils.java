/*
 * Teleport helpers for items that store a destination in their persistent data. EntityTeleport
 * reads that destination through TeleportLoc, gathers the entities to move according to a mode
 * number, checks a configured cost through RuneCost, and moves each entity via EntityTeleportexe
 * and getSafeLocation. A per-player integer flag in persistent data is set by isStun and cleared
 * by a scheduled task, so isStun refuses a second call within that window. TransectMetaHolderCords
 * copies a stored destination from one item to another, and RuneHaveMemory reads back which memory
 * type an item holds. All settings, message texts and data keys come from the shared plugin
 * instance.
 */
package main.java.fr.catilinam.Telecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class StrangeUtils {

    /**
     * Plugin instance that supplies config values (conf), persistent data keys (stMetas), the
     * server and its scheduler.
     */
    Telecraft plugin;

    public StrangeUtils(Telecraft instance) {
        plugin = instance;
    }

    public boolean isBreakable(Block block, Player player)
    {
        // The metadata value is attached before the event fires and is not removed here, so it
        // stays on the block afterwards.
        block.setMetadata("testbuild", new FixedMetadataValue(plugin, "crushyou"));
        // A synthetic break event goes through every registered listener. If any listener cancels
        // it, the player is treated as unable to break the block.
        BlockBreakEvent blockBreakEvent = new BlockBreakEvent(block, player);
        plugin.getServer().getPluginManager().callEvent(blockBreakEvent);
        if (blockBreakEvent.isCancelled())
        {
            return false;
        }
        return true;
    }

    /**
     * Random UUID as text. TransectMetaHolderCords stores it as the new item's rune id, so each
     * copy gets its own id.
     */
    public String genUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }



    /**
     * Returns -1 for items of any other type or with no stored memory value. Otherwise it returns
     * the integer stored under hasMemory, which TransectMetaHolderCords writes from its memoryType
     * argument.
     */
    public Integer RuneHaveMemory(ItemStack curitem) {
        Integer runememory = -1;


        if ((curitem.getType() == Material.EMERALD) || (curitem.getType() == Material.OBSIDIAN)||
                (curitem.getType() == Material.GHAST_TEAR)||(curitem.getType() == Material.TIPPED_ARROW)||
                (curitem.getType() == Material.POTION)|| (curitem.getType() == Material.SPLASH_POTION)||
                (curitem.getType() == Material.LINGERING_POTION)) {
            ItemMeta itemMeta = curitem.getItemMeta();
            // The assert is checked only when the JVM runs with assertions enabled; otherwise a
            // null meta fails on the next line.
            assert itemMeta != null;
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            if (container.has(plugin.stMetas.hasMemory, PersistentDataType.INTEGER)) {
                runememory = container.get(plugin.stMetas.hasMemory, PersistentDataType.INTEGER);
            }

        }
        return runememory;

    }


    /**
     * Copies the destination from item1 onto item2's metadata and returns item2 itself, modified
     * in place. item1 must hold all three coordinates, because the reads unbox into primitive
     * doubles and a missing value throws NullPointerException.
     */
    public ItemStack TransectMetaHolderCords (ItemStack item1, ItemStack item2, int memoryType) {

        // récupère les informations sur le runolithe

        ItemMeta item1Meta = item1.getItemMeta();
        ItemMeta item2Meta = item2.getItemMeta();
        PersistentDataContainer runeItemContainer = item1Meta.getPersistentDataContainer();
        double setX;
        double setY;
        double setZ;
        String setWorld;
        setX = runeItemContainer.get(plugin.stMetas.coordsX, PersistentDataType.DOUBLE);
        setY = runeItemContainer.get(plugin.stMetas.coordsY, PersistentDataType.DOUBLE);
        setZ = runeItemContainer.get(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE);
        setWorld = runeItemContainer.get(plugin.stMetas.coordworld, PersistentDataType.STRING);

        // enregistre les informations dans la runolithe

        item2Meta.getPersistentDataContainer().set(plugin.stMetas.coordsX, PersistentDataType.DOUBLE, setX);
        item2Meta.getPersistentDataContainer().set(plugin.stMetas.coordsY, PersistentDataType.DOUBLE, setY);
        item2Meta.getPersistentDataContainer().set(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE, setZ);
        item2Meta.getPersistentDataContainer().set(plugin.stMetas.coordworld, PersistentDataType.STRING, setWorld);

        // memoryType is stored as given, and a fresh rune id is generated on each call, so two
        // items filled from the same source still get different ids.
        item2Meta.getPersistentDataContainer().set(plugin.stMetas.hasMemory, PersistentDataType.INTEGER, memoryType);
        item2Meta.getPersistentDataContainer().set(plugin.stMetas.runeid, PersistentDataType.STRING, plugin.stU.genUUID());

        // Lore is copied as a whole and replaces any lore item2 had.
        item2Meta.setLore(item1Meta.getLore());

        // A custom name on the source is carried over. The default rune and arrow names are not,
        // so item2 keeps its own name in those cases.
        if (!item1Meta.getDisplayName().equals(plugin.conf.NAME_StrangeRune) && !item1Meta.getDisplayName().equals(plugin.conf.NAME_StrangeArrow)) {
            item2Meta.setDisplayName(item1Meta.getDisplayName());
        }


        // Meta changes take effect only once they are written back to the stack.
        item2.setItemMeta(item2Meta);

        return item2;
    }

    /**
     * Rebuilds the destination written by TransectMetaHolderCords. The world comes from a name
     * lookup and is null when no loaded world has that name; EntityTeleport checks for that case.
     * The Location constructor unboxes the coordinates, so a missing one throws.
     */
    public Location TeleportLoc(ItemMeta meta) {
        Double setX;
        Double setY;
        Double setZ;
        String setWorld;

        PersistentDataContainer container = meta.getPersistentDataContainer();

        setX = container.get(plugin.stMetas.coordsX, PersistentDataType.DOUBLE);
        setY = container.get(plugin.stMetas.coordsY, PersistentDataType.DOUBLE);
        setZ = container.get(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE);
        setWorld = container.get(plugin.stMetas.coordworld, PersistentDataType.STRING);

        assert setWorld != null;

        World worldToGo = plugin.getServer().getWorld(setWorld);

        return new Location(worldToGo, setX, setY, setZ);
    }

    /**
     * Reads the player's timeout flag, where 1 means a recent attempt is still in its cooldown. A
     * player with no flag yet gets 0 written, so later reads find a value.
     */
    public boolean GetTimeOut(Player p) {

        boolean timeOut = false;
        int timeOutDt = 0;

        if (p.getPersistentDataContainer().get(plugin.stMetas.timeOut, PersistentDataType.INTEGER) != null) {
            timeOutDt = p.getPersistentDataContainer().get(plugin.stMetas.timeOut, PersistentDataType.INTEGER);
        } else
        {
            p.getPersistentDataContainer().set(plugin.stMetas.timeOut, PersistentDataType.INTEGER, 0);
        }

        if (timeOutDt == 1)
        {
            timeOut = true;
        }

        return timeOut;
    }

    /**
     * Writes 1 or 0 to the same flag that GetTimeOut reads.
     */
    public void pSetTimeOut(Player p, Boolean activate)
    {
        if (activate) {
            p.getPersistentDataContainer().set(plugin.stMetas.timeOut, PersistentDataType.INTEGER, 1);
        } else
        {
            p.getPersistentDataContainer().set(plugin.stMetas.timeOut, PersistentDataType.INTEGER, 0);
        }

    }

    /**
     * Returns true when the player must not teleport now. While the flag is set, it returns true
     * at once without touching the flag. Otherwise it looks for an active nausea (CONFUSION)
     * effect, which EntityTeleportexe gives to teleported players, and then sets the flag for 10
     * ticks. A second call inside those ticks is refused even without nausea.
     */
    public Boolean isStun(Player p) {
        boolean stun = false;
        if (!GetTimeOut(p)) {
            for (PotionEffect effect : p.getActivePotionEffects()) {
                // The effect is matched by its type name. The message is sent only when nausea was
                // found, not in the timeout case.
                if (effect.getType().getName().equals("CONFUSION")) {
                    stun = true;
                }
            }

            if (stun) {
                p.sendMessage(ChatColor.GOLD + plugin.conf.MSG_CannotTeleport);
            }
            pSetTimeOut(p, true);

            // resets timeout
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> pSetTimeOut(p, false), 10L);

        } else
        {
            stun = true;
        }
        return stun;
    }

    /**
     * Teleports entities to the destination stored in itemCoord. mode picks the source and the
     * targets: 0 rune, 1 splash potion, 2 lingering potion, 3 arrow, 4 potion, 5 redstone; unknown
     * values behave like rune. Rune and arrow modes read p's location, so they need a player.
     * getNear is read in every mode.
     */
    public void EntityTeleport(Player p, Entity getNear, ItemMeta itemCoord, boolean checkCost, int mode)
    {
        Location dest = TeleportLoc(itemCoord);
        boolean checkValidate = false;
        Boolean doStrike = false;

        if (dest.getWorld() == null)
        {
            if (p != null) {
                p.sendMessage(ChatColor.RED + "Location error");
            }
            return;
        }


        boolean splashPotionMode = false;
        boolean lingeringMode = false;
        boolean arrowMode = false;
        boolean potionMode = false;
        boolean redStoneMode = false;

        //mode 0 = rune
        //mode 1 = splash potion
        //mode 2 = lingering potion
        //mode 3 = arrow
        //mode 4 = potion
        //mode 5 = redstone

        switch(mode)
        {
            case 1:
                splashPotionMode = true;
                break;
            case 2:
                lingeringMode = true;
                break;
            case 3:
                arrowMode = true;
                break;
            case 4:
                potionMode = true;
                break;
            case 5:
                redStoneMode = true;
                break;
            default:
                break;
        }

        Location from;

        // Potion and redstone modes skip the cost check here and start the effects at getNear.
        // Rune and arrow modes only test the player's cost (apply false) and start the effects at
        // the player. The real charge happens per entity in EntityTeleportexe.
        if (splashPotionMode || lingeringMode || potionMode || redStoneMode)
        {
            checkValidate = true;
            from = getNear.getLocation();
        } else
        {
            checkValidate = RuneCost(p, false, checkCost);
            from = p.getLocation();
        }

        if (plugin.conf.StDebug) {
            plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] getNear position : " + getNear.getLocation());
        }


        Collection<Entity> entitieschecked = new ArrayList<>();
        List<UUID> uuids = new ArrayList<>();
        Collection<Entity> entities;

        int radius;
        // Splash and arrow modes have their own radius; every other mode uses the general teleport
        // radius.
        if (splashPotionMode)
        {
            radius = plugin.conf.ATR_SplashPotion_Radius;
        } else if (arrowMode)
        {
            radius = plugin.conf.ATR_Arrow_Radius;
        } else
        {
            radius = plugin.conf.ATR_Teleport_Radius;
        }



        // Lingering mode moves only getNear, and potion mode starts with no entities. Other modes
        // take everything in a box that reaches radius blocks along each axis around getNear.
        if (!lingeringMode) {
            if (!potionMode) {
                entities = getNear.getNearbyEntities(radius, radius, radius);
            } else
            {
                entities = new ArrayList<>();
            }
        } else {
            entities = new ArrayList<>();
            entities.add(getNear);
        }

        // The user joins the list when in the same world and within radius by straight-line
        // distance. The world check comes first because distance between different worlds throws.
        // In potion mode this is the only way anything gets teleported.
        if (!arrowMode && p != null) {
            if (Objects.equals(p.getLocation().getWorld(), getNear.getLocation().getWorld()) && p.getLocation().distance(getNear.getLocation()) <= radius) {
                entities.add(p);
            }
        }

        // Arrow mode moves getNear and its neighbours but never p.
        if(arrowMode)
        {
            entities.add(getNear);
            if (plugin.conf.StDebug) {
                plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] tp near : removed player");
            }

            entities.remove(p);
        }


        Entity entity;

        if (checkValidate) {
            boolean teleported = false;


            Iterator<Entity> iterator = entities.iterator();


            while (iterator.hasNext()) {
                entity = iterator.next();
                if (plugin.conf.StDebug) {
                    plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] tp found entitie : " + entity.getName());
                }

                // p can appear twice, once from getNearbyEntities and once from the explicit add;
                // this check skips the repeat.
                if (!entitieschecked.contains(entity)) {
                    entitieschecked.add(entity);

                    // Only creatures and players are picked as targets; their riders below move
                    // whatever their type.
                    if ((entity instanceof Creature) || (entity instanceof Player)) {
                        if (p != null) {
                            // In splash mode, separate permissions gate players and mobs. A
                            // missing permission skips that entity and sends the message once for
                            // each skipped entity.
                            if(splashPotionMode && entity instanceof Player && !p.hasPermission("telecraft.player.splashpotion.player"))
                            {
                                p.sendMessage(ChatColor.DARK_PURPLE + plugin.conf.MSG_NoPermsTPRune);
                                continue;
                            }
                            if (splashPotionMode && entity instanceof Creature && !p.hasPermission("telecraft.player.splashpotion.mobs"))
                            {
                                p.sendMessage(ChatColor.DARK_PURPLE + plugin.conf.MSG_NoPermsTPRune);
                                continue;
                            }
                        }

                            List<Entity> riders;

                            // Riders are ejected first and then teleported one by one after their
                            // mount, all to the same destination.
                            if (entity.getPassengers().size() > 0) {
                                riders = entity.getPassengers();
                                entity.eject();

                                // teleported is set even when the cost or the uuids check later
                                // turns the move down. So the cancel message below appears only
                                // when no creature or player passed the permission checks.
                                teleported = true;

                                // doStrike stays true once any entity or rider has moved, so the
                                // effects below play whenever anything was teleported.
                                doStrike |= EntityTeleportexe(entity, dest, uuids, checkCost);

                                for (Entity rider: riders) {
                                    doStrike |= EntityTeleportexe(rider, dest, uuids, checkCost);
                                }

                            } else {
                                teleported = true;
                                doStrike |= EntityTeleportexe(entity, dest, uuids, checkCost);
                            }

                    }
                }
            }

            // Effects play at both ends only if at least one entity was sent to teleport.
            if (doStrike) {
                from.getWorld().playSound(from, Sound.ENTITY_ENDERMAN_TELEPORT, 10,0);
                from.getWorld().spawnParticle(Particle.PORTAL, from, 3);
                dest.getWorld().playSound(dest, Sound.ENTITY_ENDERMAN_TELEPORT, 10,0);
                dest.getWorld().spawnParticle(Particle.PORTAL, dest, 10);
                dest.getWorld().strikeLightningEffect(dest);
            }

            // Only rune mode, plain potion mode and unknown modes report that nothing was found.
            if (!teleported && !splashPotionMode && !arrowMode && !lingeringMode && !redStoneMode) {
                p.sendMessage(ChatColor.DARK_PURPLE + plugin.conf.MSG_CancelTeleport);

            }
        }

    }

    /**
     * Moves one entity unless its UUID is already in uuids. The caller shares that list across the
     * whole call, so a rider or repeated entity is not moved twice. RuneCost with apply true
     * charges players here, and non-players always pass. The entity keeps its facing, and players
     * get nausea for the configured ticks, which isStun then detects.
     */
    public Boolean EntityTeleportexe(Entity entity, Location dest, List<UUID> uuids, boolean checkcost)
    {
        boolean tpaccept = false;
        // do not teleport entity that was already teleported
        if (!uuids.contains(entity.getUniqueId()) && plugin.stU.RuneCost(entity, true, checkcost)) {
            Vector direction = entity.getLocation().getDirection();
            // dest is the caller's shared Location and is changed in place, so each entity sets
            // its own direction just before the destination is used.
            dest.setDirection(direction);
            entity.teleport(getSafeLocation(dest), PlayerTeleportEvent.TeleportCause.PLUGIN);
            if (entity instanceof Player)
            {
            Player pentity = (Player)entity;
            pentity.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, plugin.conf.ATR_TeleportDelay_PLAYER, 1));
            }
            uuids.add(entity.getUniqueId());
            tpaccept = true;
        }
        return tpaccept;
    }

    /**
     * Passes when at least one of the feet and head blocks is air and at least one of the two
     * blocks under the feet is solid. For example, feet in air, head in stone, ground in water and
     * the block below in stone passes.
     */
    public boolean isSafeLocation(Location location) {

        Block feet = location.getBlock();
        Block head = feet.getRelative(BlockFace.UP);
        Block ground = feet.getRelative(BlockFace.DOWN);
        Block underground = ground.getRelative(BlockFace.DOWN);

        if (plugin.conf.StDebug) {
            plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] head block :" + head.getType());
        }
        if (plugin.conf.StDebug) {
            plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] feet block :" + feet.getType());
        }

        if (!feet.getType().isAir() && !head.getType().isAir()
                && (feet.getType() != Material.CAVE_AIR) && (head.getType() != Material.CAVE_AIR)) {
            return false;
        }

        if (!ground.getType().isSolid() && !underground.getType().isSolid())
        {
            return false;
        }
        return true;
    }

    /**
     * Tries the given spot, then the highest block of its column, then the same lookup by
     * Location, then a search outward. When the given Location is already safe, that same object
     * is returned.
     */
    public Location getSafeLocation(Location location) {

        Location safelocation = location;
        boolean safe = isSafeLocation(safelocation);
        if (!safe) {
            // Check the hightest block in the world
            safelocation =
                    safelocation.getWorld().getHighestBlockAt(safelocation.getBlockX(), safelocation.getBlockZ())
                            .getLocation();
            safe = isSafeLocation(safelocation);
            if (!safe) {
                // Check the default block in the world
                safelocation = safelocation.getWorld().getHighestBlockAt(safelocation).getLocation();
                safe = isSafeLocation(safelocation);

                if (!safe) {
                    if (plugin.conf.StDebug) {
                        plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] teleportation is not safe");
                    }
                    // Ring search: for each distance counter from 1 to 99, it tries +X, +Z, -X and
                    // -Z in that order. Each try first tests the original height and then the top
                    // of that column. At counter 3 the four tries are x+3, z+3, x-3 and z-3, so
                    // there are at most 396 offsets in all.
                    int counter = 1;
                    Location returnloc = safelocation;
                    while(!safe && counter < 100 )
                    {
                        Location tempLocation = safelocation.clone();
                        tempLocation.setX(tempLocation.getX() + counter);
                        if (!isSafeLocation(tempLocation)) {
                            tempLocation = tempLocation.getWorld().getHighestBlockAt(tempLocation).getLocation();
                            safe = isSafeLocation(tempLocation);
                        } else {safe = true;}
                        if (!safe) {
                            tempLocation = safelocation.clone();
                            tempLocation.setZ(tempLocation.getZ() + counter);
                            if (!isSafeLocation(tempLocation)) {
                                tempLocation = tempLocation.getWorld().getHighestBlockAt(tempLocation).getLocation();
                                safe = isSafeLocation(tempLocation);
                            } else {safe = true;}
                        }
                        if (!safe) {
                            tempLocation = safelocation.clone();
                            tempLocation.setX(tempLocation.getX() - counter);
                            if (!isSafeLocation(tempLocation)) {
                                tempLocation = tempLocation.getWorld().getHighestBlockAt(tempLocation).getLocation();
                                safe = isSafeLocation(tempLocation);
                            } else {safe = true;}
                            if (!safe) {
                                tempLocation = safelocation.clone();
                                tempLocation.setZ(tempLocation.getZ() - counter);
                                if (!isSafeLocation(tempLocation)) {
                                    tempLocation = tempLocation.getWorld().getHighestBlockAt(tempLocation).getLocation();
                                    safe = isSafeLocation(tempLocation);
                                } else {safe = true;}
                            }
                        }
                        // returnloc holds the last spot tried, so after the loop it is the safe
                        // spot that ended the loop or the final failed try.
                        returnloc = tempLocation;
                        counter++;
                    }
                    // If nothing passed, the column-top location from before the search is
                    // returned even though it failed the check.
                    if (isSafeLocation(returnloc)) {
                        safelocation = returnloc;
                    }
                }
            }
        }
        return safelocation;
    }

    /**
     * Checks the configured teleport cost and charges it when apply is true. Non-players, a
     * disabled cost setting, enable false, exempt players and an unrecognised cost type all return
     * true with nothing charged.
     */
    public boolean RuneCost(Entity entity, Boolean apply, boolean enable)
    {
        boolean tpok = true;

        if (entity instanceof Player && plugin.conf.ATR_CostToUse && enable) {
            Player p = (Player) entity;

            // no cost for exempted players
            if (p.hasPermission("telecraft.nocost.all") || (p.hasPermission("telecraft.nocost.creative") && p.getGameMode() == GameMode.CREATIVE)) {
                return true;
            }

            if (plugin.conf.ATR_CostToUseType.equals("HUNGER")) {
                // The cost amount is cast to int for hunger and levels but used as is for health.
                // Example: food 4 with amount 6 gives -2, so the use is refused and the message is
                // sent; food 20 gives 14, which is written only when apply is true.
                int foodLevel = p.getFoodLevel() - (int) plugin.conf.ATR_CostToUseAmount;
                // The first comparison holds only for a negative amount, which would raise the
                // value.
                if ((p.getFoodLevel() < foodLevel || foodLevel < 0)) {
                    tpok = false;
                    p.sendMessage(ChatColor.DARK_GRAY + plugin.conf.MSG_CostToUse);
                } else {
                    if (apply) {
                        p.setFoodLevel(foodLevel);
                    }
                    tpok = true;
                }

            } else if (plugin.conf.ATR_CostToUseType.equals("EXP")) {
                int expLevel = p.getLevel() - (int) plugin.conf.ATR_CostToUseAmount;
                if ((p.getLevel() < expLevel || expLevel < 0)) {
                    tpok = false;
                    p.sendMessage(ChatColor.DARK_GRAY + plugin.conf.MSG_CostToUse);
                } else {
                    if (apply) {
                        p.setLevel(expLevel);
                    }
                    tpok = true;
                }

            } else if (plugin.conf.ATR_CostToUseType.equals("LIFE")) {
                double healthLevel = p.getHealth() - plugin.conf.ATR_CostToUseAmount;
                if ((p.getHealth() < healthLevel || healthLevel < 0)) {
                    tpok = false;
                    p.sendMessage(ChatColor.DARK_GRAY + plugin.conf.MSG_CostToUse);
                } else {
                    if (apply) {
                        p.setHealth(healthLevel);
                    }
                    tpok = true;
                }
            }
        }
        return tpok;
    }

}
