package app.graphics.path;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.List;

/**
 * A {@link PathNode} made of child nodes that share one transform.
 */
public class PathGroup implements PathNode
{
	/**
	 * One Path per group, so a caller keeping an earlier getPath result sees it change on the next
	 * call.
	 */
	private final Path path = new Path();
	private final List<PathNode> children;
	private final Matrix transform;

	public PathGroup(final List<PathNode> children, final Matrix transform)
	{
		this.children = children;
		this.transform = transform;
	}

	public List<PathNode> getChildren()
	{
		return this.children;
	}

	public Matrix getTransform()
	{
		return this.transform;
	}

	@Override
	public void collectPaths(List<PathItem> n, List<PathItem> l)
	{
		// Only forwards both lists to the children, in order; the group adds nothing itself.
		for(int i = 0; i < this.children.size(); i++)
		{
			this.children.get(i).collectPaths(n, l);
		}
	}

	/**
	 * The children's paths added together with the transform applied; the children's own paths
	 * are left as they were. The same Path object is returned and reused on every call.
	 */
	@Override
	public Path getPath()
	{
		// Drops the previous call's contours; without it every call would append the children
		// again.
		path.reset();

		for(int i = 0; i < this.children.size(); i++)
		{
			path.addPath(this.children.get(i).getPath(), this.transform);
		}

		return path;
	}
}
