/*
 * Single-method contract for objects that refresh their state through update().
 */
package unnamed;

public interface Updatable {

    void update();

}
