/*
 * Builds a directed weighted adjacency matrix from stops and line tables, then gives the reference
 * answers for one start node at a time. Each call to next() advances the start index and reruns a
 * Dijkstra search that fills cost and prev. getPath walks prev backwards, and the inherited
 * getPathLength reads cost. The constructor leaves start_ix at -1, so next() must be called once
 * before any path query.
 */
package lab4test;

import Lab4Help.BLineStop;
import Lab4Help.BLineTable;
import Lab4Help.BStop;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * GraphState subclass that reads its graph from a file. Shortest paths are computed once per start node.
 * Test cases are generated for each source location.
 */
public class FileGraphState extends GraphState {
	/**
	 * Starts at -1; each successful next() moves it through 0, 1, ... up to amountOfNodes()-1.
	 */
	private int start_ix;
	/**
	 * Predecessor of each node on its shortest path: the start node points to itself and unreached
	 * nodes hold -1.
	 */
	int[] prev;
	private final List<BStop> lbs;
	private final List<BLineTable> lblt;
	private final String[] node_names;
	/**
	 * Maps a stop name to its index; with duplicate names the later stop's index wins.
	 */
	private final Map<String,Integer> node_indices;
	
	@Override
	public int startNode() {
		return start_ix;
	}
	
	@Override
	public String nodeName(int node_ix) {
		assert(node_names.length == amountOfNodes());
		if(node_ix < 0 || node_ix >= node_names.length) throw new IllegalArgumentException("node index out of bounds. index="+node_ix+", nodes="+node_names.length);
		return node_names[node_ix];
	}
	
	@Override
	public int nodeIndex(String node_name) {
		Object o = node_indices.get(node_name);
		if(o instanceof Integer) return (Integer)o;
		else throw new IllegalArgumentException("node name invalid");
	}
	
	@Override
	public boolean next() {
		if(start_ix+1 < amountOfNodes()) {
			start_ix++;
			computeCosts();
			return true;
		} else {
			return false;
		}		
	}
	
	@Override
	public List<String> getPath(int ix) {
		LinkedList<String> path = new LinkedList<String>();
		int current = ix;
		// Stops at the start node's self-link; reaching -1 means the chain began at an unreached
		// node.
		while(current != -1) {
			path.addFirst(nodeName(current));
			int n = prev[current];
			if(n == current) {
				return path;
			} else {
				current = n;
			}
		}
		return new LinkedList<String>(); // start node was not reached: path from start node to ix does not exist
	}

	
	public FileGraphState(List<BStop> lbs, List<BLineTable> lblt) {
		super(lbs.size());

		this.lbs = lbs;
		this.lblt = lblt;
		prev = new int[lbs.size()];
		if(lbs.size() == 0) throw new IllegalArgumentException("empty graph!");
		// Kept at -1 so that the first next() selects node 0 and computes its costs.
		start_ix = -1;

		// store names
		node_names = new String[lbs.size()];
		node_indices = new HashMap<String,Integer>();
		int ix = 0;
		for(BStop s : lbs) {
			node_names[ix] = s.getName();
			node_indices.put(node_names[ix], ix);
			ix++;
		}

		// fill graph
		for(ix = 0; ix < graph.length; ix++) {
			for(int ix2 = 0; ix2 < graph.length; ix2++) {
				graph[ix][ix2] = -1;
			}
		}
		
		// Consecutive stops of a line form a directed edge weighted by the later stop's time. For
		// example, stops A, B(3), C(5) give A→B = 3 and B→C = 5, and when several lines share an
		// edge the smallest time is kept. A stop name that is not among the stops makes the
		// unboxing throw NullPointerException.
		for(BLineTable bl : lblt) {
			BLineStop[] stops = bl.getStops();
			String src_name = stops[0].getName();
			int src = node_indices.get(src_name);
			for(int i = 1; i < stops.length; i++) {
				String dst_name = stops[i].getName();
				int dst = node_indices.get(dst_name);
				if(graph[src][dst] == -1 || stops[i].getTime() < graph[src][dst]) {
					graph[src][dst] = stops[i].getTime();
				}
				src = dst;
			}
		}
		
		// we might want to ban non-existing edges, but it's not required.
	}
	
	private void computeCosts() {
		for(int  i = 0; i < graph.length; ++i) {
			cost[i] = Integer.MAX_VALUE;
			prev[i] = -1;
		}
		boolean[] finalized = new boolean[graph.length];
		// Dijkstra with lazy deletion: every node is queued once up front, improved costs are
		// queued again, and stale entries are skipped through finalized. Entries with equal cost
		// come out in no fixed order.
		PriorityQueue<Pair<Integer,Integer>> queue = new PriorityQueue<Pair<Integer,Integer>>(graph.length,new Comparator<Pair<Integer,Integer>>() {
			@Override
			public int compare(Pair<Integer, Integer> o1,Pair<Integer,Integer> o2) {
				return o1.fst.compareTo(o2.fst);
			}
		}); // sort by first pair element
		
		cost[start_ix] = 0;
		prev[start_ix] = start_ix;
		for(int i = 0; i < graph.length; i++) {
			queue.add(new Pair<Integer,Integer>(cost[i],i));
		}
		while(!queue.isEmpty()) {
			Pair<Integer,Integer> minimum = queue.poll();
			int min = minimum.snd;
			if(finalized[min]) continue; // shortest path to min already computed!
			cost[min] = minimum.fst;
			finalized[minimum.snd] = true;
			for(int i = 0; i < graph.length; i++) {
				// The MAX_VALUE check stops unreached nodes from relaxing edges, where cost[min] +
				// weight would overflow.
				if(graph[min][i] != -1 && i != min && !finalized[i] && cost[min] != Integer.MAX_VALUE && cost[min] + graph[min][i] < cost[i]) {
					cost[i] = cost[min] + graph[min][i];
					prev[i] = min;
					queue.add(new Pair<Integer,Integer>(cost[i],i)); // add new cost (possibly updated)
				}
			}
		}
	}

	@Override
	protected Pair<List<BStop>, List<BLineTable>> createGraphDescription() {
		return new Pair<List<BStop>,List<BLineTable>>(lbs, lblt);
	}
}
