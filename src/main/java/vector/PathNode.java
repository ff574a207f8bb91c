package vector;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * One command of vector path data with its parameters.
 */
public class PathNode {
    public char type;
    public float[] params;

    public PathNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public PathNode(PathNode source) {
        this(source.type, source.params.clone());
    }

    /** Appends the commands of nodes to path. */
    public static void nodesToPath(PathNode[] nodes, Path path) {
        StringBuilder data = new StringBuilder();
        for (PathNode node : nodes) {
            data.append(node.type);
            for (float param : node.params) {
                data.append(' ').append(param);
            }
        }
        path.addPath(PathParser.createPathFromPathData(data.toString()));
    }
}
