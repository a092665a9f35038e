// Stand-in for NeoForge's Dist: the physical side. Not NeoForge's code.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
