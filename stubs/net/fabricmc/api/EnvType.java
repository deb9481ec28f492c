// Stand-in for Fabric Loader's EnvType (not served by any registry here).
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
