/*
 * Holds one mutable static InstanceHolder reference that stays null until something assigns it.
 */
package holder;

public final class InstanceHolder {

  public static InstanceHolder instance;
}
