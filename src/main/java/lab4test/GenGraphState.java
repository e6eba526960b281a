package lab4test;

import Lab4Help.BLineStop;
import Lab4Help.BLineTable;
import Lab4Help.BStop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Generate graph states.
 * 
 * <h3>About the node-naming scheme</h3>
 * 
 * Node names are A,B,C,... A maximum of 26 nodes is handled.
 * 
 * <h3>About the tricky algorithm!</h3>
 * 
 * Generation of test cases is done very slowly since we must
 * try _all_ possible graphs for all starting nodes. Very large numbers
 * of test cases are needed to get good coverage.
 * 
 * The tricky part is that the stored costs must be the true shortest
 * distances. cost(i) denotes the cost of the shortest path from the start
 * node to i, or -1 while i is not yet reached.
 * 
 * This is implemented using sets of edges. At the top level, the boundary
 * B contains every edge from the start node to another node.
 * 
 * Choose an edge (src,dst) from B and set its weight. The weight is at least
 * maxw(src)+1 and at least cost(dst)-cost(src)+1; then a random value is added.
 * cost(dst) becomes cost(src) + weight.
 * 
 * At the next level, the boundary B' is B without the chosen edge. Remaining
 * boundary edges into dst get their weights set and are removed, edges from dst
 * to reached nodes get random weights, and edges from dst to unreached nodes are
 * added to B'.
 * 
 * A stack of boundaries and a stack of indices record which edge was chosen
 * at each depth. When a boundary becomes empty, a complete case is produced.
 * 
 * next() does the following:
 * 
 * pop current level.
 *   if index != 0: unset the weight of the previously chosen edge's destination.
 *   if index is past the end of the boundary: backtrack.
 *   otherwise choose the edge at index, produce the new boundary,
 *   push the current level with index+1, and push the new boundary unless it is empty.
 * 
 */
public class GenGraphState extends GraphState {
	/**
	 * Limited by single-letter names A to Z.
	 */
	public static final int MAX_NODES = 26;
	private final int start_ix;
	private final Stack<List<Edge>> boundaries;
	private final Stack<Integer> indices;
	private final boolean randomize_weights;
	
	@Override
	public int startNode() {
		return start_ix;
	}
	
	/**
	 * @param nodes amount of nodes, must be in range 1 .. 26
	 * @param src_ix node index to start
	 */ 
	public GenGraphState(int nodes, int src_ix, boolean randomize_weights) {
		super(nodes);

		if(src_ix < 0 || src_ix >= nodes || nodes < 1 || nodes > MAX_NODES) throw new IllegalArgumentException("nodes="+nodes+", src_ix="+src_ix);
		
		this.randomize_weights = randomize_weights;

		this.start_ix = src_ix;

		// initialize graph
		for(int i = 0; i < graph.length; i++) {
			for(int j = 0; j < graph.length; j++) {
				graph[i][j] = -1;
			}
		}
		for(int i = 0; i < cost.length; ++i) {
			cost[i] = -1;
		}
			
		cost[this.start_ix] = 0;

		boundaries = new Stack<List<Edge>>();
		// Level 0 of the search: every edge out of the start node is a candidate first edge.
		boundaries.add(initialBoundary(this.start_ix,graph.length));
		indices = new Stack<Integer>();
		indices.add(0);
	}
	
	private static List<Edge> initialBoundary(int start_ix, int nodes) {
		List<Edge> l = new ArrayList<Edge>();
		for(int i = 0; i < nodes; i++) {
			if(start_ix == i) continue;
			l.add(new Edge(start_ix,i));
		}
		return l;
	}
	
	/**
	 * @require all edges in list are valid
	 * @modify cost,graph
	 * @param list
	 * @param node_ix
	 */
	private void setWeight(List<Edge> list, int node_ix) {
		// update costs and weights for current vertex
		Iterator<Edge> it = list.iterator();
		while(it.hasNext()) {
			Edge e = it.next();
			// An edge into the newly reached node must not yet have a weight.
			assert(e.dst != node_ix || graph[e.src][e.dst] == -1) : "w"+e+"="+graph[e.src][node_ix] +"\n"+this;
			if(e.dst == node_ix) {
				it.remove();
				
				// Heavier than every edge already leaving src and long enough that reaching dst
				// through src is never shorter than cost(dst). Example: cost(src)=2, cost(dst)=5,
				// max out-weight 3 gives max(4, 4) = 4, so the path costs 6.
				int edge_weight = Math.max(maxWeightFrom(e.src)+1,Math.max(1,cost[e.dst]-cost[e.src]+1));
				assert(edge_weight > 1);
				int w = edge_weight + getRandomValue();
				graph[e.src][e.dst] = w;
			}
		}
		
		// add (node_ix,dst_ix) edges to list
		for(int i = 0; i < graph.length; i++) {
			if(node_ix != i) {
				// Unreached targets become new boundary edges; edges back to reached nodes get
				// small weights, at most 4, which never beat their fixed costs.
				if(cost[i] == -1) list.add(new Edge(node_ix,i));
				else graph[node_ix][i] = getRandomValue();
			}
		}
	}
	
	private void unsetWeight(int node_ix) {
		assert(cost[node_ix] != -1);
		// Clearing the whole column removes every edge into the node, including those set by
		// setWeight.
		cost[node_ix] = -1;
		for(int row = 0; row < graph.length; row++) {
			graph[row][node_ix] = -1;
		}
	}
	
	int cases = 0;
	@Override
	public boolean next() {
		if(boundaries == null) return false;
		// A single-node graph has an empty boundary and no search; its one case is the initial
		// state.
		if(cases == 0 && graph.length == 1) {
			cases++;
			return true; // return first precomputed case
		}

		while(boundaries.size() != 0) {
			List<Edge> boundary = boundaries.pop(); // top of boundary stack
			int current = indices.pop();
			
			// unset weight of last case. may create new cost[i] = -1
			if(current != 0) {
				// The previously chosen edge sits at current-1; its destination's cost and
				// incoming edges are undone before trying the next edge.
				int node_ix = boundary.get(current-1).dst;
				assert(cost[node_ix] != -1);
				unsetWeight(node_ix);
			}
			
			// Every edge at this level has been tried, so the level is dropped and the loop
			// resumes with the parent.
			if(current == boundary.size()) {
				// past end: backup and return
				continue;
			}
			
			List<Edge> new_boundary = new ArrayList<Edge>(boundary);
			Edge e = new_boundary.remove(current);
			
			// set weight of edge
			int edge_weight = Math.max(maxWeightFrom(e.src)+1,Math.max(1,cost[e.dst]-cost[e.src]+1));
			assert(cost[e.dst] == -1);
			int w = edge_weight + getRandomValue();
			graph[e.src][e.dst] = w;
			cost[e.dst] = cost[e.src] + graph[e.src][e.dst];
			assert(cost[e.dst] > 0);
			
			// add (e.dst,dst_ix) edges to list
			setWeight(new_boundary,e.dst);
			
			// set next next_case
			boundaries.push(boundary);
			// Resuming this level later tries the following edge.
			indices.push(current+1);

			// An empty boundary means every node is reached, so the graph is complete.
			if(new_boundary.size() == 0) {
				cases++;
				return true; // case found
			}
			
			boundaries.push(new_boundary);
			indices.push(0);
		}
		
		return false;
	}
	
	@Override 
	public List<String> getPath(int node) {
		LinkedList<String> path = new LinkedList<String>();
		int current = node;
		path.add(nodeName(current));
		while(current != startNode()) {
			boolean found = false;
			for(int i = 0; i < graph.length; i++) {
				// Any predecessor whose cost plus edge weight equals this node's cost lies on a
				// shortest path.
				if(graph[i][current] != -1 && cost[i] + graph[i][current] == cost[current] && i != current) {
					current = i;
					path.addFirst(nodeName(current));
					found = true;
					break;
				}
			}
			if(!found) return new LinkedList<String>(); // no predecessor: path does not exist
		}
		return path;
	}
	
	@Override
	public int nodeIndex(String name) {
		if(name.length() != 1) throw new IllegalArgumentException("invalid node name");
		char c = name.charAt(0);
		if(c < 'A' || c > 'Z') throw new IllegalArgumentException("invalid node name");
		return c - 'A';
	}
	
	@Override
	public String nodeName(int node_ix) {
		if(node_ix < 0 || node_ix >= MAX_NODES) throw new IllegalArgumentException("invalid node ix");
		return String.valueOf((char)('A'+node_ix));
	}
	
	/**
	 * @param src_ix
	 * @return maximum weight of any edge leaving src_ix to another node.
	 */
	private int maxWeightFrom(int src_ix) {
		int max = 0;
		for(int i = 0; i < graph.length; i++) {
			// Missing edges are -1, so a node with no outgoing edges gives 0.
			max = Math.max(graph[src_ix][i],max);
		}
		return max;
	}

	private int getRandomValue() {
		return randomize_weights ? (int)(5*Math.random()) : 0;
	}

	@Override
	protected Pair<List<BStop>, List<BLineTable>> createGraphDescription() {
		// create stops
		List<BStop> lbs = new ArrayList<BStop>();
		for(int i = 0; i < graph.length; i++) {
			// Coordinates only need to be distinct per stop.
			int coord = 5*(i+1);
			lbs.add(new BStop(nodeName(i), coord, coord));
		}
		
		// create line tables
		List<BLineTable> lblt = new ArrayList<BLineTable>();
		for(int i = 0; i < graph.length; i++) {
			for(int j = 0; j < i; j++) {
				// Each pair with an edge becomes a three-stop line i, j, i; a missing direction is
				// encoded as MAX_VALUE.
				if(graph[i][j] == -1 && graph[j][i] == -1) continue;
				// Concatenated indices, e.g. i=12, j=3 gives 123; different pairs can give the
				// same number.
				int id = Integer.parseInt("" + i + j);
				BLineStop[] stops = new BLineStop[3];
				stops[0] = new BLineStop(nodeName(i),0);
				int weight = graph[i][j];
				if(weight == -1) weight = Integer.MAX_VALUE;
				stops[1] = new BLineStop(nodeName(j),weight);
				weight = graph[j][i];
				if(weight == -1) weight = Integer.MAX_VALUE;
				stops[2] = new BLineStop(nodeName(i),weight);
				BLineTable bl_tab = new BLineTable(stops,id);
				lblt.add(bl_tab);
			}
		}
		
		return new Pair<List<BStop>, List<BLineTable>>(lbs,lblt);
	}
}
