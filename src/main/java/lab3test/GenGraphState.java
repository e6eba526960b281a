package lab3test;

import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class GenGraphState extends GraphState{
	
	private final int start_ix;
	
	/**
	 * Depth-first search over graph shapes: each stack level holds the edges still open and the
	 * index of the next one to try.
	 */
	private final Stack<List<Edge>> boundaries;
	private final Stack<Integer> indices;
	/**
	 * Node names are single letters A to Z, which limits the graph to 26 nodes.
	 */
	public  static final int MAX_NODES = 26;
	private final boolean randomize_weights;
	
	public int startNode(){
		return start_ix;
	}
	
	public GenGraphState(int nodes, int src_ix, boolean randomize_weights){
		super(nodes);
		if(src_ix < 0 || src_ix >= nodes || nodes < 1 || nodes > MAX_NODES) throw new IllegalArgumentException("nodes=" + nodes + ", src_ix=" + src_ix);
		this.randomize_weights = randomize_weights;
		start_ix = src_ix;
		// initialize the distance matrix with unreachable
		for(int i=0 ; i < nodes ; i++)
			for(int j=0 ; j < nodes ; j++)
				graph[i][j] = -1;
		// init cost
		for(int ix=0 ; ix < graph.length ; ix++) cost[ix] = -1;
		cost[start_ix] = 0;
		boundaries = new Stack<List<Edge>>();
		boundaries.add(initialBoundary(start_ix, graph.length));
		indices = new Stack<Integer>();
		indices.add(0);
	}
	private static List<Edge> initialBoundary(int src_ix, int nodes){
		List<Edge> result = new ArrayList<Edge>();
		for(int dst_ix = 0 ; dst_ix < nodes ; dst_ix++)
			// only insert those edges that go to different nodes
			if(src_ix != dst_ix)
				result.add(new Edge(src_ix, dst_ix));
		return result;
	}
	
	private void setWeight(final List<Edge> es, int node_ix){
		// when setting the weight of edges that target node n, set it
		// to some value that is high enough to make sure that no other edge has a lower weight.
		// this case handles incoming edges
		for(Iterator<Edge> ite = es.iterator() ; ite.hasNext() ;){
			Edge e = ite.next();
			// make sure there are no multiple edges
			assert e.dst != node_ix || graph[e.src][e.dst] == -1 :
				"w" + e + "=" + graph[e.src][node_ix] + "\n" + this;
			if(e.dst == node_ix){
				ite.remove();
				// edges from different sources must have a weight of more than one.
				int val = 
					Math.max(maxWeightFrom(e.src) + 1,  // <- this line is for input from a node not in the graph
					Math.max(1,                         // <- this line is for input from node on the graph
				     cost[e.dst] - cost[e.src] + 1));   // <- THIS LINE IS THE MOST IMPORTANT ONE.
				assert val > 1;
				
				graph[e.src][node_ix] = val + getRandomValue();
			}
		}
		// This case handles all outgoing edges from this node to other nodes.
		for(int dst_ix=0 ; dst_ix < graph.length ; dst_ix++)
			if(node_ix != dst_ix){ // <- avoid self edges
				// Edges to unplaced nodes become candidates; edges to placed nodes get only 0 to
				// 4, and weight 0 when not randomized.
				if(cost[dst_ix] == -1) es.add( new Edge(node_ix, dst_ix) );
				else graph[node_ix][dst_ix] = getRandomValue();
			}
	}
	
	private void unsetWeight(int n){
		assert cost[n] != -1;
		cost[n] = -1;
		
		for(int i=0 ; i < graph.length ; i++){
			graph[i][n] = -1;
		}
	}
	
	
	int cases = 0;
	
	@Override
	/** Generates the next graph case; returns false when there are no more cases. */
	public boolean next() {
		if(boundaries == null) return false;
		// if there is only one node, only generate one case (instead of NPE).
		if(cases == 0 && graph.length == 1){
			cases++;
			return true;
		}
		// main loop, repeat only if end of boundary list is reached:
		while(boundaries.size() != 0){
			List<Edge> boundary = boundaries.pop();
			int index = indices.pop();
			
			// if we should process a new edge from the boundary list, we first have to roll
			// back the weight of the previous edge
			if(index != 0){
				Edge prev = boundary.get(index-1);
				unsetWeight(prev.dst);
			}
			// if we are done with the current boundary list, then don't generate children
			// from it and instead pick the next value from some other list.
			if(index == boundary.size()){
				// this boundary list is exhausted; continue with the one below it
				continue;
			}
			
			// create a new boundary list that is a copy of the current one
			// but with one small change: one of the edges is removed.
			List<Edge> new_boundary = new ArrayList<Edge>(boundary);
			Edge next = new_boundary.remove(index);
			
			// set the weight
			int w = Math.max(maxWeightFrom(next.src) + 1,  // new w must be greater than all w(out) for all out edges
					Math.max(1, // w must be positive
				     cost[next.dst] - cost[next.src] + 1)); // THIS LINE IS THE MOST IMPORTANT ONE:
			// make sure we overwrite a vertex that does not already have a weight
			assert cost[next.dst] == -1;
			graph[next.src][next.dst] = w + getRandomValue();
			// Because w exceeds cost[dst] - cost[src] , e.g. 3 + 4 = 7, the new node's cost is
			// always positive.
			cost[next.dst] = cost[next.src] + graph[next.src][next.dst];
			assert cost[next.dst] > 0;
			setWeight(new_boundary, next.dst);
			// we are done with this index, move to the next index and insert it on the stack.
			boundaries.push(boundary);
			indices.push(index+1);
			// if the accompanying boundary list is empty, we are done.
			if(new_boundary.size() == 0){
				cases++;
				return true;
			}
			// choose from amongst the subproblems.
			boundaries.push(new_boundary);
			indices.push(0);
		}
		// there is no next case
		return false;
	}

	public List<String> getPath(int dst_ix){
		LinkedList<String> path = new LinkedList<String>();
		int current = dst_ix;
		path.add(nodeName(current));
		
		next_node : while(true){
			if(current == startNode()) break;
			for(int i = 0 ; i < graph.length ; i++){
				// Walks back along any edge whose weight exactly fills the cost difference; with
				// no such edge the node is unreachable and the path is empty.
				if(graph[i][current] != -1 && cost[i] + graph[i][current] == cost[current]
				                           && i != current
				){
					path.addFirst(nodeName(i));
					current = i;
					continue next_node;
				}
			}
			// no further node was found.
			return new LinkedList<String>();
		}
		return path;
	}
	
	
	public int nodeIndex(String name){
		if(name.length() != 1) throw new IllegalArgumentException("invalid node name");
		char ch = name.charAt(0);
		if(ch < 'A' || ch > 'Z') throw new IllegalArgumentException("invalid node name");
		// 'A' corresponds to index 0, 'Z' to index 25
		return ch - 'A';
	}
	
	public String nodeName(int ix){
		if(ix < 0 || ix >= 'Z' - 'A' + 1) throw new IllegalArgumentException("invalid node ix");
		// 'A' corresponds to index 0, 'Z' to index 25
		return "" + (char)(ix + 'A');
	}

	private int maxWeightFrom(int node){
		int result = 0;
		for(int dst=0 ; dst < graph.length ; dst++)
			result = Math.max(graph[node][dst], result);
		return result;
	}
	
	private int getRandomValue(){
		if(randomize_weights){
			// generate number from 0 to && smaller than 5
			return (int) (Math.random() * 5);
		}
		return 0;
	}
	
	protected Pair<List<BStop>, List<BLineTable>> createGraphDescription(){
		List<BStop> bstops = new ArrayList<BStop>();
		// create bus stops from the matrix.
		for(int i=0 ; i < graph.length ; i++){
			// place each node on a diagonal line.
			int latitude = 5*(i+1);
			int longitude = latitude;
			bstops.add(new BStop(nodeName(i), latitude, longitude));
		}
		List<BLineTable> btables = new ArrayList<BLineTable>();
		// for each pair of connected nodes, generate a bus line table going there and back.
		for(int src_ix=0 ; src_ix < graph.length ; src_ix++)
			// THIS MUST BE ONE-WAY!!! Otherwise bus lines are duplicated.
			for(int dst_ix=0 ; dst_ix < src_ix ; dst_ix++)
				// there should be an edge in at least one direction.
				if(graph[src_ix][dst_ix] != -1 || graph[dst_ix][src_ix] != -1){
					// fst = 0, snd = graph value and the other way around.
					int id = Integer.parseInt(src_ix + "" + dst_ix);
					BLineStop[] stops = new BLineStop[3];
					stops[0] = new BLineStop(nodeName(src_ix), 0);
					int dtime_out = graph[src_ix][dst_ix];
					// A missing direction becomes MAX_VALUE travel time, so the line exists but is
					// never worth taking.
					if(dtime_out == -1) dtime_out = Integer.MAX_VALUE;
					stops[1] = new BLineStop(nodeName(dst_ix), dtime_out);
					int dtime_in = graph[dst_ix][src_ix];
					if(dtime_in == -1) dtime_in = Integer.MAX_VALUE;
					stops[2] = new BLineStop(nodeName(src_ix), dtime_in);
					
					BLineTable table = new BLineTable(stops, id);
					btables.add(table);
				}
		return new Pair<List<BStop>, List<BLineTable>>(bstops, btables);
	}
}
