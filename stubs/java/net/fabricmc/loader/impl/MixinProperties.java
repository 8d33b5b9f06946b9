// Part of the Fabric Loader stand-in: Mixin's global properties, kept in a map.
package net.fabricmc.loader.impl;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

public final class MixinProperties implements IGlobalPropertyService {
    private static final Map<String, Object> VALUES = new HashMap<>();

    private static final class Key implements IPropertyKey {
        final String name;
        Key(String name) { this.name = name; }
    }

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key) { return (T) VALUES.get(((Key) key).name); }

    @Override public void setProperty(IPropertyKey key, Object value) { VALUES.put(((Key) key).name, value); }

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key, T fallback) {
        return (T) VALUES.getOrDefault(((Key) key).name, fallback);
    }

    @Override public String getPropertyString(IPropertyKey key, String fallback) {
        Object value = VALUES.get(((Key) key).name);
        return value == null ? fallback : value.toString();
    }
}
