package hierarchy;

/**
 * Settings of a drawee hierarchy being built.
 */
public class HierarchyBuilder {
    public RoundingOptions roundingParams;
}
