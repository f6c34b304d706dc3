/*
 * Holds an untyped owner, which MenuAndTextTest sets to an ActionViewHolder.
 */
package unnamed;

public class MenuItemHolder {
    public Object owner;
}
