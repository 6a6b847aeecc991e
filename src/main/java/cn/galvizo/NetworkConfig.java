/*
 * Holds two public static mutable settings: a switch and version value.
 */
package cn.galvizo;

public final class NetworkConfig {
  public static boolean enabled = true;
  public static int buildVersion = 633;
}
