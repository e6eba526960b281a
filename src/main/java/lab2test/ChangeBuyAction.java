/*
 * A buy bid moving from its old price to a new one, printed with NK.
 */
package lab2test;

class ChangeBuyAction extends ChangeAction {

    public ChangeBuyAction(String name, int old_price, int price) {
        super(name, old_price, price);
    }

    public String toString() {
        return name + " NK " + old_price + " " + price;
    }
}
