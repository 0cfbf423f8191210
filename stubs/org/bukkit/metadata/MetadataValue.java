// Part of the Bukkit stand-in (see README).
package org.bukkit.metadata;

public abstract class MetadataValue {
}
