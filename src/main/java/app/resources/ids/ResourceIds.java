/*
 * Holds one generated integer resource id in a mutable static field.
 */
package app.resources.ids;

public abstract class ResourceIds {
public static int view_tree_lifecycle_owner = 2131231360;
}
