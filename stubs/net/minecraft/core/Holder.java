// Stand-in for Minecraft 1.21.1's Holder: a registry entry known by its key. Not the game's code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    boolean is(TagKey<T> tag);

    boolean is(ResourceKey<T> key);

    record Reference<T>(ResourceKey<T> key) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return tag.contains(key);
        }

        @Override
        public boolean is(ResourceKey<T> other) {
            return key.equals(other);
        }
    }
}
