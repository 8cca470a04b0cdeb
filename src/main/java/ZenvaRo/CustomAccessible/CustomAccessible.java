package ZenvaRo.CustomAccessible;

/**
 * Marks an accessible object that the bridge itself provides in place of a component's own.
 */
public interface CustomAccessible {
}
