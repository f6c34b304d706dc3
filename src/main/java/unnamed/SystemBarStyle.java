package unnamed;

/**
 * The style of one system bar.
 */
public final class SystemBarStyle {
}
