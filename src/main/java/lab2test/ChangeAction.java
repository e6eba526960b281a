package lab2test;

//an existing person changes price. previously, the price was "old_price"
abstract class ChangeAction extends Action {
    /**
     * Price this participant had before the change; the new one is in price.
     */
    public final int old_price;

    protected ChangeAction(String name, int old_price, int price) {
        super(name, price);
        this.old_price = old_price;
    }
}
