/*
 * A sell ask moving from its old price to a new one, printed with NS.
 */
package lab2test;

class ChangeSellAction extends ChangeAction {

    public ChangeSellAction(String name, int old_price, int price) {
        super(name, old_price, price);
    }

    public String toString() {
        return name + " NS " + old_price + " " + price;
    }
}
