/*
 * Copies each plug-in setting out of the loaded config.yml into a public field once, in the
 * constructor, so a changed file reaches the plug-in only through a new instance, while code may
 * still overwrite a field in place, as the cost test does with the cost type.
 */
package main.java.fr.catilinam.Telecraft;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The settings of config.yml, each under its own name.
 */
public class StrangeConfig {

    public boolean StDebug;
    public String NAME_StrangeRune;
    public String NAME_StrangeArrow;
    public String MSG_CannotTeleport;
    public String MSG_NoPermsTPRune;
    public String MSG_CancelTeleport;
    public String MSG_CostToUse;
    public boolean ATR_CostToUse;
    /**
     * RuneCost charges food for HUNGER, levels for EXP and health for LIFE, as the tests show.
     */
    public String ATR_CostToUseType;
    /**
     * The bundled value takes 2 points per use in the tests, for example food 20 down to 18.
     */
    public double ATR_CostToUseAmount;
    public int ATR_SplashPotion_Radius;
    public int ATR_Arrow_Radius;
    public int ATR_Teleport_Radius;
    public int ATR_TeleportDelay_PLAYER;

    public StrangeConfig(FileConfiguration config) {
        StDebug = config.getBoolean("StDebug");
        NAME_StrangeRune = config.getString("NAME_StrangeRune");
        NAME_StrangeArrow = config.getString("NAME_StrangeArrow");
        MSG_CannotTeleport = config.getString("MSG_CannotTeleport");
        MSG_NoPermsTPRune = config.getString("MSG_NoPermsTPRune");
        MSG_CancelTeleport = config.getString("MSG_CancelTeleport");
        MSG_CostToUse = config.getString("MSG_CostToUse");
        ATR_CostToUse = config.getBoolean("ATR_CostToUse");
        ATR_CostToUseType = config.getString("ATR_CostToUseType");
        ATR_CostToUseAmount = config.getDouble("ATR_CostToUseAmount");
        ATR_SplashPotion_Radius = config.getInt("ATR_SplashPotion_Radius");
        ATR_Arrow_Radius = config.getInt("ATR_Arrow_Radius");
        ATR_Teleport_Radius = config.getInt("ATR_Teleport_Radius");
        ATR_TeleportDelay_PLAYER = config.getInt("ATR_TeleportDelay_PLAYER");
    }
}
