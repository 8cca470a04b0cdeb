package ZenvaRo.CustomAccessible;

/**
 * Marks a custom node whose items can be listed.
 */
public interface CustomSelectableNode {
}
