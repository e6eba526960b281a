package lab3test;

import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/** This class represents graphs from files. In this
 * representation, computing a valid distance matrix is of course easy. */


public class FileGraphState extends GraphState{

	/**
	 * Starts at -1 so the first next() selects node 0 and computes its costs.
	 */
	private int start_ix;
	int[] prev;
	private final List<BStop> lbs;
	private final List<BLineTable> lblt;
	private final String[] node_names;
	private final Map<String,Integer> node_indices;
	
	public int startNode(){
		return start_ix;
	}
	
	public String nodeName(int ix){
		assert node_names.length == amountOfNodes();
		if(ix < 0 || ix >= node_names.length) 
			throw new IllegalArgumentException("node index out of bounds. index=" + ix + ", nodes=" + node_names.length);
		return node_names[ix];
	}
	
	public int nodeIndex(String name){
		Object ix = node_indices.get(name);
		if(ix instanceof Integer) return (Integer) ix;
		throw new IllegalArgumentException("node name invalid");
	}
	
	public boolean next(){
		if(start_ix + 1 < amountOfNodes()){
			start_ix++;
			computeCosts();
			return true;
		}
		return false;
	}
	public List<String> getPath(int dst_ix){
		LinkedList<String> result = new LinkedList<String>();
		int current = dst_ix;
		while(current != -1){
			result.addFirst(nodeName(current));
			int prev_ix = prev[current];
			// The start node points to itself, which ends the walk; reaching -1 means dst_ix is
			// unreachable and an empty path is returned.
			if(prev_ix == current) return result; // we are finished.
			current = prev_ix;
		}
		return new LinkedList<String>();
	}
	
	public FileGraphState(List<BStop> lbs, List<BLineTable> lblt){
		super(lbs.size());
		this.lbs = lbs;
		this.lblt = lblt;
		prev = new int[lbs.size()];
		// Checked after prev is allocated, but before any indexing, so an empty stop list never
		// reaches the loops.
		if(lbs.size() == 0) throw new IllegalArgumentException("empty graph!");
		start_ix = -1;
		int amount = lbs.size();
		node_names = new String[amount];
		node_indices = new HashMap<String,Integer>();
		{
			int node_ix = 0;
			for(BStop stop : lbs){
				node_names[node_ix] = stop.getName();
				node_indices.put(node_names[node_ix], node_ix);
				node_ix++;
			}
		}
		// compute the distance matrix by using the list of bus stops:
		for(int out = 0 ; out < amount ; out++)
			for(int in = 0 ; in < amount ; in++)
				graph[out][in] = -1; // initialize with unreachable
		for(BLineTable bus_line : lblt){
			BLineStop[] stops = bus_line.getStops();
			String start_name = stops[0].getName();
			// Each line is a chain of consecutive stops; getTime is taken as the time from the
			// previous stop.
			int src_ix = node_indices.get(start_name);
			for(int i=1 ; i<stops.length ; i++){
				int dst_ix = node_indices.get(stops[i].getName());
				int old_time = graph[src_ix][dst_ix];
				int time = stops[i].getTime();
				// if the old time is greater than the new time, insert the new time
				if(old_time == -1 || time < old_time) graph[src_ix][dst_ix] = time;
				src_ix = dst_ix;
			}
		}
	}
	
	private void computeCosts(){
		// init cost and prev
		for(int ix=0 ; ix < graph.length ; ix++){
			cost[ix] = Integer.MAX_VALUE;
			prev[ix] = -1;
		}
		boolean[] done = new boolean[graph.length];
		PriorityQueue<Pair<Integer,Integer>> q = new PriorityQueue<Pair<Integer,Integer>>(graph.length, new Comparator<Pair<Integer,Integer>>(){
			public int compare(Pair<Integer, Integer> o1, Pair<Integer, Integer> o2) {
				return o1.fst.compareTo(o2.fst);
			}
		});
		cost[start_ix] = 0;
		prev[start_ix] = start_ix;
		// Every node is queued, even unreachable ones at MAX_VALUE; stale duplicates are skipped
		// via done.
		for(int node_ix = 0 ; node_ix < graph.length ; node_ix++) q.add(new Pair<Integer,Integer>(cost[node_ix], node_ix));
		
		while(!q.isEmpty()){
			Pair<Integer,Integer> next = q.poll();
			// position of minimal element
			int n = next.snd;

			// if the node is already done, skip:
			if(done[n] == true) continue;
			// else, save its final cost:
			cost[n] = next.fst;
			done[next.snd] = true;
			// iterate over all vertices v:
			for(int v=0 ; v < graph.length ; v++){
				// -1 marks no edge; self-edges and finished nodes are ignored.
				if(graph[n][v] != -1 && v != n && done[v] == false){
					// Check if d[n] + weight(n,v) < d[v], without int overflow
					if((long) cost[n] + graph[n][v] < cost[v]){
						// save new length to list:
						cost[v] = cost[n] + graph[n][v];
						// save backpointer:
						prev[v] = n;
						// append v to q
						q.add(new Pair<Integer, Integer>(cost[v], v));
					}
				}
			}
			
		}
	}
	protected Pair<List<BStop>, List<BLineTable>> createGraphDescription(){
		return new Pair<List<BStop>, List<BLineTable>>(lbs, lblt);
	}
}
