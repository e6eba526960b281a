/*
 * A new buy bid, printed as the name, K, then the price.
 */
package lab2test;

class BuyAction extends Action {

    public BuyAction(String name, int price) {
        super(name, price);
    }

    public String toString() {
        return name + " K " + price;
    }
}
