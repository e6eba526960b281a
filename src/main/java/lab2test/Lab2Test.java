package lab2test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import testing.TestCaseGenerator;

/**
 * Tests null, then steps with smallest integers possible.
 * Tests all possible orders of actions.
 *
 * This uses statePath and actionTree to implement a lazy fully materialized
 *  depth-first test recursion tree.
 * getTestAmount() returns Long.MAX_VALUE, we cannot possibly
 * be sure we will manage to create all test cases.
 *
 */
abstract class Lab2Test extends TestCaseGenerator {
    protected Method main;

    protected boolean pure = false;

    protected List<SEState> statePath;
    protected List<List<Action>> actionTree;
    
    protected SEState lastState;
    
    protected int depth; // depth of test tree

    /**
     * Restarts the search one level deeper; depth 0 keeps paths empty so next yields the empty
     * state once.
     */
    private void initDepth(int newDepth) {
        this.depth = newDepth;
        this.statePath = new ArrayList<SEState>();
        this.actionTree = new ArrayList<List<Action>>();

        SEState nullState = new SEState();
        if (newDepth == 0) {
            this.lastState = null;
        } else {
            statePath.add(nullState);
            actionTree.add(createPossibleActions(nullState));
        }
    }

    public Lab2Test () {
        initDepth(0);
    }

    /**
     * Depth-first walk: each level keeps the actions not yet tried, and a test is returned once a
     * path has depth actions.
     */
    public Lab2TestCase next () {
        int cd = statePath.size()-1;

        while (true) {
            if (cd == -1) {
                // Only at depth 0 and only once: lastState is set so the empty case is not
                // repeated.
                if (depth == 0 && lastState == null) {
                    lastState = new SEState();
                    return new Lab2TestCase(++number, main, pure, lastState);
                }
                // Every path at this depth is used up, so tests grow by one action.
                initDepth(depth+1);
                return next();
            }
            
            assert cd >= 0;
            SEState prevState = statePath.get(cd);
            List<Action> actions = actionTree.get(cd);
            if (actions.isEmpty()) {
                // go back in state
                actionTree.remove(cd);
                statePath.remove(cd);
                cd--;
                continue;
            }
            
            // Popping from the end consumes this level's list, so backtracking never repeats an
            // action.
            Action action = actions.remove(actions.size()-1);
            SEState state = prevState.clone();
            state.addAction(action);

            // The last action of a full path is returned directly and never pushed, so statePath
            // stays at depth entries.
            if ((depth-1) == cd) {
                assert depth == statePath.size(): "depth="+depth+", pathlength="+statePath.size()+", cd="+cd;
                return new Lab2TestCase(++number, main, pure, state);
            }
            
            statePath.add(state);
            actionTree.add(createPossibleActions(state));

            cd++;
        }
    }

    abstract List<Action> createPossibleActions (SEState prevState);

    public boolean concurrencySupported () {
        // Only the pure mode runs without shared stdin, so only it allows tests in parallel.
        return pure;
    }

    public long getTestAmount() {
        return Long.MAX_VALUE;
    }


    /**
     * Skipping still builds each case, since the tree is walked lazily.
     */
    public void skip(long n) {
        while (n > 0) {
            n--;
            next();
        }
    }
}
