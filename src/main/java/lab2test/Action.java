/*
 * Common base of market actions: a trader's name and integer price.
 */
package lab2test;

abstract public class Action {
    public final String name;
    public final int price;

    protected Action(String name, int price) {
        this.name = name;
        this.price = price;
    }

}
