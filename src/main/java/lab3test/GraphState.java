package lab3test;

import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.List;

/**
 * Represents a graph structured with stops and lines.
 */
public abstract class GraphState {
  protected GraphState(int size) {
    graph = new int[size][size];
    // cost has one slot per node, so getPathLength accepts any node index from 0 to size-1.
    cost = new int[graph.length];
  }
  
  /** The graph, a "matrix" of integers. The value -1 is shown as a missing arc. */
  protected final int[][] graph;
  
  /** This is set by the most recent call to next. */
  protected final int[] cost;
  
  /** A class used to represent an arc. Not comparable . */
  protected static class Edge {
    /** Initializes an Edge with source and destination. 
      * @param src A valid index into the field graph.
      * @param dst A valid index into the field graph.
      */
    public Edge(int src, int dst) {
      this.src = src;
      this.dst = dst;
    }
    public final int src;
    public final int dst;
    
    @Override
    public String toString() {
      return "(" + src + "," + dst + ")";
    }
  }
  
  /** The number of stops and therefore the height and width of the matrix graph. */
  public int amountOfNodes() {
    return graph.length;
  }
  
  /**
   * Returns -1 when the matrix is empty or holds no arc, since -1 is both the start value and the
   * marker for a missing arc.
   */
  protected int maxWeight() {
    int max = -1;
    for(int i=0;i<graph.length;++i)
      for(int j=0;j<graph.length;++j)
        max = Math.max(graph[i][j], max);
    return max;
  }
  
  /** Generate a different graph. All memory is reused.
    * @return false if no more different graphs exist and this is not the initial state.
    * @post If true is returned, the graph represents a graph different from the last call.
    */
  abstract boolean next();
  
  /** Computes the shortest path. Call this after next or next returned false.
    * All stops along the way are listed. This does not include the inverse of a path.
    * @return null if there is no path, otherwise a list containing all nodes along the path
    * (includes source and destination).
    */
  abstract List<String> getPath(int destination);
  
  /** Create the data structures of type List<BStop> and List<BLineTable> to represent the graph. */
  protected abstract Pair<List<BStop>,List<BLineTable>> createGraphDescription();
  
  /** Returns the length cost to the destination if there is a path. 
    * @pre getPath returned a non-null result.
    */
  public int getPathLength(int node) {
    return cost[node];
  }
  
  /** Translate node index to node name. */
  public abstract String nodeName(int ix);
  
  /** Translate node name to node index. Returns -1 when node not in graph. */
  public abstract int nodeIndex(String name);
  
  /** Returns the index of the source node.
    * @pre next has been called.
    */
  public abstract int startNode();
  
  /** Computes the cost of the path (based on this.graph). */
  public int costOfPath(List<String> path) {
    // An empty path costs 0; a single-node path also costs 0 because the loop body never runs.
    if (path.size()==0) return 0;
    int cost = 0;
    // Every name must be known to nodeIndex; a -1 from an unknown name would index outside graph.
    int index_src = nodeIndex(path.get(0));
    for(int i=1;i<path.size();++i) {
      int index_dst = nodeIndex(path.get(i));
      // Adds the raw matrix entry, so a step over a missing arc adds -1 instead of being rejected.
      cost += graph[index_src][index_dst];
      index_src = index_dst;
    }
    return cost;
  }
  
  public String toString() {
    int w;
    {
      int maxw = maxWeight();
      // Column width is the digit count of the largest weight, with 1 as the minimum so "_" still
      // fits; for a max of 120, w is 3.
      w = (maxw == -1) ? 1 : String.valueOf(maxw).length();
    }
    int digits_of_largest_index = String.valueOf(amountOfNodes()-1).length();
    
    int maxl_name = 1;
    for(int ix=0;ix<amountOfNodes();++ix)
      maxl_name = Math.max(maxl_name, nodeName(ix).length());
    int w_names = Math.max(w, maxl_name);
    int w_ixs   = Math.max(w, digits_of_largest_index);
    
    // Each of n columns takes width plus one separating space, plus the row label; for w_names 3
    // and 10 nodes that is 3*11+10 = 43, under the 80-character limit.
    if (w_names*(amountOfNodes()+1) + amountOfNodes() < 80) 
      return showTableWithNames(); 
    else if (w_ixs*(amountOfNodes()+1) + amountOfNodes() < 80) 
      return showTableWithIndices();
    else 
      return showTableOmitted();
  }
  
  private String showTableOmitted() {
    return "(table omitted. too big)\n";
  }
  
  private String showTableWithNames() {
    StringBuilder sb = new StringBuilder();
    sb.append("Graph matrix:\n");
    
    int w;
    {
      int maxw = maxWeight();
      w = (maxw == -1) ? 1 : String.valueOf(maxw).length();
    }
    
    // Offsets the header by one character; the row labels below use each name's own length, so
    // columns line up only when names are one character long.
    sb.append(' ');
    for(int i=0;i<graph.length;++i) {
      String node_i = nodeName(i);
      // pad node name to the column width
      int remainder = w - node_i.length();
      // The loop runs remainder+1 times, so every cell gets at least one leading space as a
      // separator.
      for(int j=0;j<=remainder;++j)
        sb.append(' ');
      sb.append(node_i);
    }
    sb.append('\n');
    
    for(int i=0;i<graph.length;++i) {
      sb.append(nodeName(i));
      for(int j=0;j<graph.length;++j) {
        // A missing arc (-1) prints as "_" so it keeps a width of one.
        String item = graph[i][j]==-1 ? "_" : ""+graph[i][j];
        // pad items:
        int remainder = w - item.length();
        assert remainder >= 0;
        for(int k=0;k<=remainder;++k)
          sb.append(' ');
        sb.append(item);
      }
      sb.append('\n');
    }
    
    return sb.toString();
  }
  
  private String showTableWithIndices() {
    StringBuilder sb = new StringBuilder();
    sb.append("Graph matrix:\n");
    
    int w;
    {
      int maxw = maxWeight();
      w = (maxw == -1) ? 1 : String.valueOf(maxw).length();
      // Widens columns so the largest index fits; for 26 nodes, index 25 needs 2 characters.
      w = Math.max(w, String.valueOf(amountOfNodes()-1).length());
    }
    
    sb.append(' ');
    for(int i=0;i<graph.length;++i) {
      String node_i = ""+i;
      // pad node index to the column width
      int remainder = w - node_i.length();
      assert remainder >= 0:"remainder: "+remainder;
      for(int j=0;j<=remainder;++j)
        sb.append(' ');
      sb.append(node_i);
    }
    sb.append('\n');
    
    for(int i=0;i<graph.length;++i) {
      sb.append(nodeName(i));
      for(int j=0;j<graph.length;++j) {
        String item = graph[i][j]==-1 ? "_" : ""+graph[i][j];
        // pad items:
        int remainder = w - item.length();
        assert remainder >= 0:"remainder: "+remainder;
        for(int k=0;k<=remainder;++k)
          sb.append(' ');
        sb.append(item);
      }
      sb.append('\n');
    }
    
    return sb.toString();
  }
}
