package lab4test;

import Lab4Help.BLineTable;
import Lab4Help.BStop;

import java.util.List;

/**
 * Keep track of a graph and connectivity.
 *
 */
public abstract class GraphState {
	protected final int[][] graph;
	/**
	 * Holds -1 or MAX_VALUE for unreached nodes depending on the subclass.
	 */
	protected final int[] cost; // array of shortest distance from start node
	protected GraphState(int node_count) {
		this.graph = new int[node_count][node_count];
		this.cost = new int[this.graph.length];
	}
	
	protected static class Edge {
		public final int src;
		public final int dst;
		public Edge(int src, int dst) {
			this.src = src;
			this.dst = dst;
		}
		@Override
		public String toString() {
			return "("+src+","+dst+")";
		}
	}

	public int amountOfNodes() {
		return graph.length;
	}
	
	protected int maxWeight() {
		// Starts at -1 so an edgeless graph reports -1, which toString treats as one character
		// wide.
		int max = -1;
		for(int i = 0; i < graph.length; i++) {
			for(int j = 0; j < graph.length; j++) {
				max = Math.max(graph[i][j],max);
			}
		}
		return max;
	}
	
	/**
	 * @return true if a next case exists. if false the graph state remains the same on return.
	 */
	abstract boolean next();
	
	/**
	 * @require 0 <= node < nodes
	 * @param node_ix
	 * @return path from start-node to node_ix, or empty list if it does not exist.
	 */
	abstract List<String> getPath(int node_ix);
	
	/**
	 * @return static data structures representing a new graph equivalent to the current graph.
	 */
	protected abstract Pair<List<BStop>,List<BLineTable>> createGraphDescription();
	
	/**
	 * @require 0 <= node < nodes
	 * @param node_ix
	 * @return path length to node_ix, or MAX_VALUE if it does not exist.
	 */
	public int getPathLength(int node_ix) {
		// The unreached marker differs by subclass: MAX_VALUE in FileGraphState, -1 in
		// GenGraphState.
		return cost[node_ix];
	}
	
	public abstract String nodeName(int node_ix);
	
	public abstract int nodeIndex(String node_name);
	
	public abstract int startNode();
	
	/**
	 * @require all edges between list[i] and list[i+1] exists.
	 * @param list
	 * @return the cost of the path formed by list.
	 */
	public int costOfPath(List<String> list) {
		// An empty path costs 0, as does a single node.
		if(list.size() == 0) return 0;
		int cost = 0;
		int a = nodeIndex(list.get(0));
		for(int i = 1; i < list.size(); i++) {
			int b = nodeIndex(list.get(i));
			// A missing edge would add -1; the caller must ensure every edge exists.
			cost += graph[a][b];
			a = b;
		}
		return cost;
	}
	
	@Override
	public String toString() {
		int max_weight = maxWeight();
		int max_weight_chars = max_weight == -1 ? 1 : String.valueOf(max_weight).length();

		int max_column_names = 1;
		for(int i = 0; i < amountOfNodes(); i++) {
			max_column_names = Math.max(max_column_names,nodeName(i).length());
		}
		
		int max_column_names_chars = Math.max(max_weight_chars,max_column_names);
		int max_column_index_chars = Math.max(max_weight_chars,String.valueOf(amountOfNodes()-1).length());
		
		// There is a space after the traditional end of the column, 
		//  and between all elements except the elements immediately after 0 (the index/name).
		// So we need the max weight chars, times amount of columns, plus the weight column
		// and all the spaces:
		if(max_column_names_chars*(amountOfNodes()+1) + amountOfNodes() < 80) {
			// graph fits on screen with node names
			return showTableWithNames();
		}
		// too big, try with column indices:
		if(max_column_index_chars*(amountOfNodes()+1) + amountOfNodes() < 80) {
			// graph fits on screen with column indices
			return showTableWithIndices();
		}
		// way too big, omit:
		return showTableOmitted();
	}
	
	private String showTableOmitted() {
		return "(table omitted. too big)\n";
	}
	
	private String showTableWithNames() {
		StringBuilder sb = new StringBuilder();
		sb.append("Graph matrix:\n");
		
		int max_weight = maxWeight();
		int max_weight_chars = max_weight == -1 ? 1 : String.valueOf(max_weight).length();
		
		// print column names. [0] should be a space
		int max_column_names_chars = max_weight_chars;
		
		// stop_name display is done by hand:
		sb.append(' ');
		for(int i = 0; i < graph.length; i++) {
			String char_rep = nodeName(i);
			int spaces = max_column_names_chars - char_rep.length();
			// The loop runs spaces+1 times, right-aligning each entry with one separating space.
			for(int j = 0; j <= spaces; j++) sb.append(' ');
			sb.append(char_rep);
		}
		sb.append('\n');
		
		for(int i = 0; i < graph.length; i++) {
			// row name
			sb.append(nodeName(i)); 
			
			// print columns
			for(int j = 0; j < graph.length; j++) {
				// Missing edges print as an underscore.
				String char_rep = graph[i][j] == -1 ? "_" : ""+graph[i][j];
				int spaces = max_column_names_chars - char_rep.length();
				assert(spaces >= 0);
				for(int k = 0; k <= spaces; k++) sb.append(' ');
				sb.append(char_rep);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	private String showTableWithIndices() {
		StringBuilder sb = new StringBuilder();
		sb.append("Graph matrix:\n");
		
		int max_weight = maxWeight();
		int max_weight_chars = max_weight == -1 ? 1 : String.valueOf(max_weight).length();
		// Indices can be wider than node names; the width uses the larger of weight and index.
		int max_column_index_chars = String.valueOf(amountOfNodes()-1).length();
		
		// print column names. [0] should be a space
		int max_column_names_chars = Math.max(max_weight_chars,max_column_index_chars);
		
		// stop_name display is done by hand:
		sb.append(' ');
		for(int i = 0; i < graph.length; i++) {
			String char_rep = ""+i;
			int spaces = max_column_names_chars - char_rep.length();
			assert(spaces >= 0) : "remainder: "+spaces;
			for(int j = 0; j <= spaces; j++) sb.append(' ');
			sb.append(char_rep);
		}
		sb.append('\n');
		
		for(int i = 0; i < graph.length; i++) {
			// row name
			sb.append(nodeName(i)); 
			
			// print columns
			for(int j = 0; j < graph.length; j++) {
				String char_rep = graph[i][j] == -1 ? "_" : ""+graph[i][j];
				int spaces = max_column_names_chars - char_rep.length();
				assert(spaces >= 0) : "remainder: "+spaces;
				for(int k = 0; k <= spaces; k++) sb.append(' ');
				sb.append(char_rep);
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
