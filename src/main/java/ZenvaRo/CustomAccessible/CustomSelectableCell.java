package ZenvaRo.CustomAccessible;

/**
 * Marks a custom cell whose items are selected like a combo box's.
 */
public interface CustomSelectableCell {
}
