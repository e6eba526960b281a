package lab2test;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mirrors a stock-exchange order book: adding an action updates the queues, and any resulting
 * trade is recorded as an event that checkOutput later looks for in program output.
 */
public class SEState implements OutputTester{
	
	private final PQ<Integer, String> sell_pq;
	/**
	 * Ordered by ReverseIntegerComparator, so min() is the highest bid, while sell_pq's min() is
	 * the lowest ask.
	 */
	private final PQ<Integer, String> buy_pq;
	private final List<Action> actions;
	private final List<Event> events;
	
	public List<Integer> buyPrices() {return buy_pq.keys();}
	
	public List<Integer> sellPrices() {return sell_pq.keys();}
	
	public List<String> sellerNames() {return sell_pq.values();}
	
	public List<PQ.PQEntry<Integer, String>> sellerEntries() { return sell_pq.entries();}
	
	public List<PQ.PQEntry<Integer, String>> buyerEntries() {return buy_pq.entries();}
	
	public List<String> buyerNames() {return buy_pq.values();}
	
	public int sellers() {return sell_pq.size();}
	
	public int buyers() {return buy_pq.size();}
	
	public PQ.PQEntry<Integer, String> sellMin() {return sell_pq.min();}
	
	public PQ.PQEntry<Integer, String> buyMin() {return buy_pq.min();}
	
	public int actionAmount() {return actions.size();}
	
	/** Returns a problem description on failure.
	 * The description is null if the test succeeded.*/
	public String checkOutput(int testNumber, String output){
		// Problems are appended here; an empty string at the end means success and is turned into
		// null.
		String problemDescription = "";
		Scanner scanner = new Scanner(output);
		{ // Check if the right events have happend between the input and the output of the program.
			Iterator<Event> ite = events.iterator();
			int index = 0;
			eventIteration:
			while(ite.hasNext()){
				// One-based so the message matches how a person counts events.
				index++;
				Event next = ite.next();
				String inputLine = "";
				while(scanner.hasNextLine()){
					// Lines are concatenated without separators until the event matches, so an
					// event split over several lines is still found; lines used up here are not
					// seen by later events.
					inputLine += scanner.nextLine();
					if(next.checkOutput(inputLine)) continue eventIteration;
				}
				// Reached only when the scanner ran out, so every later event is also reported
				// missing.
				problemDescription += "Event " + index + " (" + next + ") not found in output\n";
			}
		}
		// determine how we should check the output of the application.
		List<PQ.PQEntry<Integer, String>> sellers = sell_pq.entries();
		List<PQ.PQEntry<Integer, String>> buyers = buy_pq.entries();
		
		// collect the remaining lines of output
		String finalOutput = "";
		{ 
			while(scanner.hasNextLine()){
				finalOutput += scanner.nextLine();
			}
			scanner.close();
		}
		boolean sellersFirst = false;
		// Order of the two sections is guessed from where the first seller and first buyer name
		// appear; with either book empty, buyers-first is assumed.
		if(sellers.size() != 0 && buyers.size() != 0){
			int indexFirstSeller = finalOutput.indexOf(sellers.get(0).value);
			int indexFirstBuyer = finalOutput.indexOf(buyers.get(0).value);
			sellersFirst = indexFirstSeller < indexFirstBuyer;
		}
		if(sellersFirst){
			// Check that each seller is properly represented by a price value, and vice versa.
			
			Pair<String, Integer> sol = null;
			if(sellers.size() != 0){
				sol = checkFinalOutput(sellers, finalOutput, 0);
					
				if(sol.left != null){
					problemDescription += sol.left;
				}
			}
			if(buyers.size() != 0){
				// Resumes from where the sellers' check ended so buyers must come after sellers; a
				// failed check returns 0 and restarts at the beginning.
				sol = checkFinalOutput(buyers, finalOutput, sol == null ? 0 : sol.right);
					
				if(sol.left != null){
					problemDescription += sol.left;
				}
			}
		}
		else{ // buyers before sellers
			Pair<String, Integer> sol = null;
			if(buyers.size() != 0){
				sol = checkFinalOutput(buyers, finalOutput, 0);
					
				if(sol.left != null){
					problemDescription += sol.left;
				}
			}
			if(sellers.size() != 0){
				sol = checkFinalOutput(sellers, finalOutput, sol == null ? 0 : sol.right);
					
				if(sol.left != null){
					problemDescription += sol.left;
				}
			}
		}
		{ // Make sure that we do not output something that shouldn't be there.
			// Names that traded away or never rested must not appear in the order book part of the
			// output.
			for(String missing: getMissingFinalNames()){
				if(finalOutput.contains(missing)){
					problemDescription += "Name \"" + missing + "\" found in final output, but should not be here.\n";
				}
			}
		}
		return problemDescription.equals("") ? null : problemDescription;
	}
	/** Checks that each name has an associated price in the right order. Returns the problem
	 * description (or null) and the position where the check ended.
	 * @param index the index where the last sub-solution ended or 0 when there was no sub solution. */
	public Pair < String, Integer > checkFinalOutput(List < PQ.PQEntry < Integer,String > > entries,
			String finalOutput, int index
	){
		// first determine if prices or names occur first in the string
		PQ.PQEntry<Integer, String> entry = entries.get(0);
		// Decides per list whether output is "price name" or "name price" from the first entry,
		// searched from index, with the price as a whole number; an entry whose key is absent
		// gives -1 and so counts as prices first.
		Matcher price = Pattern.compile("(?<![0-9])" + entry.key + "(?![0-9])").matcher(finalOutput);
		boolean pricesFirst = 
			(price.find(index) ? price.start() : -1) < finalOutput.indexOf(entry.value, index);
		String problemDescription = null;
		{
			Iterator<PQ.PQEntry<Integer, String>> ite = entries.iterator();
			entry = ite.next();
			while(true){
				if(!pricesFirst){
					// Each search starts at the previous match, so entries must appear in queue
					// order and each price after its own name.
					index = finalOutput.indexOf(entry.value, index);
					if(index == -1) break;
					index = finalOutput.indexOf(entry.key.toString(), index);
					if(index == -1) break;
				}else{
					index = finalOutput.indexOf(entry.key.toString(), index);
					if(index == -1) break;
					index = finalOutput.indexOf(entry.value, index);
					if(index == -1) break;
				}
				if(ite.hasNext()){
					entry = ite.next();
					continue;
				}
				break; // done!
			}
		}
		// Reports only the first entry not found; the returned index resets to 0 so the next list
		// is searched from the start.
		if(index == -1){// if some entry was missing:
			index = 0;
			problemDescription = "missing \"" + entry.value + "\" with price \"" + entry.key +
			"\" in final output.\n";
		}
		return new Pair<String, Integer>(problemDescription, index);
	}
	/** The names of buyers and sellers that are no longer in the order book.*/
	public Set<String> getMissingFinalNames(){
		// The TreeSet from getActionListNames is a fresh set, so removing from it leaves actions
		// unchanged.
		Set<String> missingNames = getActionListNames();
		// remove the names of the buyers and sellers.
		for(PQ.PQEntry<Integer, String> entry : sell_pq){
			missingNames.remove(entry.value);
		}
		for(PQ.PQEntry<Integer, String> entry : buy_pq){
			missingNames.remove(entry.value);
		}
		return missingNames;
	}
	/** Returns a list of all names provided in the input.*/
	public Set<String> getActionListNames(){
		Set<String> result = new TreeSet<String>();
		for(Action a : actions) result.add(a.name);
		return result;
	}
	
	public String getInputDescription(){
		StringBuilder result = new StringBuilder();
		for(Action a : actions){
			result.append(a.toString() + "\n");
		}
		return result.toString();
	}
	
	public String getOutputDescription(){
		StringBuilder result = new StringBuilder();
		
		if(events.size() != 0){
			for(Event e : events){
				result.append(e.toString() + "\n");
			}
		}
		result.append("Orderbok:\n");
		result.append("Säljare: ");
		{
			List<PQ.PQEntry<Integer, String>> entries = sell_pq.entries();
			if(entries.size() > 0){
				for(PQ.PQEntry<Integer, String> entry : entries){
					result.append(entry.value + " " + entry.key + ", ");
				}
				// Drops the trailing ", " after the last entry; skipped when empty to avoid
				// cutting the header.
				result.setLength(result.length()-2);
			}
		}
		result.append("\n");
		
		result.append("Köpare: ");
		{
			List<PQ.PQEntry<Integer, String>> entries = buy_pq.entries();
			if(entries.size() > 0){
				for(PQ.PQEntry<Integer, String> entry : entries){
					result.append(entry.value + " " + entry.key + ", ");
				}
				result.setLength(result.length()-2);
			}
		}
		result.append("\n");
		
		return result.toString();
	}
	
	public String getInput(){
		String result = "";
		for(Action a : actions){
			result += a + "\n";
		}
		return result;
	}
	
	public void writeActions(File f) throws IOException{
		PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(f)));
		for(Action a : actions){
			writer.println(a);
		}
		writer.flush();
		writer.close();
	}
	
	public SEState(){
		sell_pq = new PQ<Integer, String>(new IntegerComparator());
		buy_pq = new PQ<Integer, String>(new ReverseIntegerComparator());
		actions = new ArrayList<Action>();
		events = new ArrayList<Event>();
	}
	
	/**
	 * Copies queues and lists so the clone can take further actions without changing this state;
	 * Action and Event objects are shared.
	 */
	private SEState(SEState state){
		// Copy the state.
		sell_pq = state.sell_pq.clone();
		buy_pq = state.buy_pq.clone();
		actions = new ArrayList<Action>(state.actions);
		events = new ArrayList<Event>(state.events);
	}
	
	@Override
	public SEState clone(){
		return new SEState(this);
	}
	
	public void addAction(Action action){
		// Add action to list
		actions.add(action);
		// Change state
		if(action instanceof BuyAction) 
			buy_pq.insert(action.price, action.name);
		else if(action instanceof SellAction)
			sell_pq.insert(action.price, action.name);
		else if(action instanceof ChangeBuyAction){
			ChangeBuyAction cba = (ChangeBuyAction)action;
			// Moves the order with this name from old_price to the new price.
			buy_pq.replaceKey(cba.old_price, 
					action.name, // old value
					action.price // new key
			);
		}
		else if(action instanceof ChangeSellAction){
			ChangeSellAction csa = (ChangeSellAction)action;
			sell_pq.replaceKey(csa.old_price, 
					action.name, // old value
					action.price // new key
			);
		}
		else throw new RuntimeException("unknown action instance");
		
		// Lastly: Check heaps to send out messages if necessary:
		checkHeaps();
	}

	/**
	 * At most one trade per added action: one insert or price change can cross the books only
	 * once.
	 */
	private void checkHeaps(){
		if(sell_pq.isEmpty() || buy_pq.isEmpty()) return;
		// A trade happens when the lowest ask is at or below the highest bid; equal prices also
		// match.
		if(sell_pq.min().key <= buy_pq.min().key){
			// remove the two elements that match (min element of each set)
			PQ.PQEntry<Integer, String> best_seller = sell_pq.removeMin();
			PQ.PQEntry<Integer, String> best_buyer = buy_pq.removeMin();

			events.add(new Event(
					best_buyer.value, best_seller.value, // names
					best_buyer.key, best_seller.key // values
			));
		}
	}
	
}
