// Part of the Bukkit stand-in (see README).
package org.bukkit.persistence;

public class PersistentDataType<T, Z> {
    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<Double, Double> DOUBLE = new PersistentDataType<>(Double.class);
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);

    /**
     * Unlike Bukkit's interface, there is no primitive type or conversion.
     */
    final Class<Z> complexType;

    private PersistentDataType(Class<Z> complexType) {
        this.complexType = complexType;
    }
}
