/*
 * Holds one sell order; SEState.addAction inserts its price and name into the seller queue.
 */
package lab2test;

class SellAction extends Action{
	
	public SellAction(String name, int price){
		super(name, price);
	}
	
	public String toString(){
		// Forms the input line written by writeActions, e.g. name x and price 70 give "x S 70".
		return name + " S " + price;
	}
}
