/*
 * Describes one expected trade and checks whether program output reports it. Both trader names
 * must appear, and some number must fall within the seller-to-buyer price range.
 */
package lab2test;

import java.util.Scanner;

//"buyer" buys from "seller" for "price" because "seller_price"<=price<="buyer_price"
class Event {

	final String buyer, seller;
	final int buyer_price, seller_price;

	public Event(String buyer, String seller, int buyer_price, int seller_price) {
		this.buyer = buyer;
		this.seller = seller;
		this.buyer_price = buyer_price;
		this.seller_price = seller_price;
	}

	public boolean checkOutput(String output) {
		boolean inPriceRange = false;

		Scanner scan = new Scanner(output);
		scan.useDelimiter("\\D+");
		// Only digit runs are read, so a minus sign is lost, and intValue wraps numbers beyond int
		// range; one match anywhere is enough.
		while (scan.hasNextBigInteger()) {
			int foundInt = scan.nextBigInteger().intValue();
			if (seller_price <= foundInt && foundInt <= buyer_price) {
				inPriceRange = true;
			}
		}
		scan.close();

		return output.contains(buyer) && output.contains(seller) && inPriceRange;
	}

	public String toString() {
        return buyer + " köper från " + seller + " för " + seller_price + " kr";
	}
}
