/*
 * Builds one Android Path from child path nodes, combined per the owner's operation. moveChildren
 * takes the nodes that come before this object in the shared content list. getPath then either
 * appends all child paths or runs Path.op on the first child against the rest. pathA, pathB and
 * resultPath are reused, so each getPath call overwrites the Path it returned before.
 */
package app.graphics.path;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

import app.graphics.core.model.shape.PathOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Merges paths with the {@link Path#op(Path, Path, Path.Op)} API.
 * <p>
 * Only available for KitKat and up!
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MergePaths implements PathNode, ChildCollector
{
	public final Path pathA = new Path();
	public final Path pathB = new Path();
	public final Path resultPath = new Path();
	public final List<PathNode> children;
	public final PathOperation owner;

	public MergePaths(final PathOperation m)
	{
		this.children = new ArrayList<>();

		// Path.op needs API 19, so construction fails on older levels before prepare is called on
		// the owner.
		if(Build.VERSION.SDK_INT < 19)
		{
			throw new IllegalStateException("Merge paths are not supported pre-KitKat.");
		}

		m.prepare();

		this.owner = m;
	}

	public final void mergeChildren()
	{
		for(int i = 0; i < this.children.size(); i++)
		{
			// No reset here, because getPath clears resultPath first; child paths are just
			// appended, with overlaps kept.
			resultPath.addPath(this.children.get(i).getPath());
		}
	}

	@Override
	public void collectPaths(List<PathItem> n, List<PathItem> l)
	{
		for(int i = 0; i < this.children.size(); i++)
		{
			this.children.get(i).collectPaths(n, l);
		}
	}

	@Override
	public void moveChildren(final ListIterator<PathItem> pathItemListIterator)
	{
		// Moves back past this item so the next previous() returns the item before it; if this
		// item is absent, the iterator ends at the start and nothing is collected.
		while(pathItemListIterator.hasPrevious() && pathItemListIterator.previous() != this)
		{
			/*
			 * Do nothing.
			 */
		}
		while(pathItemListIterator.hasPrevious())
		{
			PathItem item = pathItemListIterator.previous();
			// Only PathNode items move; other items stay in the list. Since the walk runs
			// backwards, children[0] is the node nearest this one.
			if(item instanceof PathNode)
			{
				this.children.add((PathNode) item);
				pathItemListIterator.remove();
			}
		}
	}

	// pathA is filled with the first child, pathB with all the others;
	// the result is pathA combined with pathB by the given operator.
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public final void applyOp(final Path.Op o)
	{
		pathB.reset();
		pathA.reset();

		// Runs from the last child down to index 1; a group's inner paths are also taken in
		// reverse, each put through the group's transform.
		for(int i = this.children.size() - 1; i >= 1; --i)
		{
			PathNode internalPathNode = this.children.get(i);
			if(internalPathNode instanceof PathGroup)
			{
				PathGroup localPathGroup = (PathGroup) internalPathNode;
				List<PathNode> localNodes = localPathGroup.getChildren();

				for(int j = localNodes.size() - 1; j >= 0; --j)
				{
					Path path = localNodes.get(j).getPath();
					path.transform(localPathGroup.getTransform());

					pathB.addPath(path);
				}
			}
			else
			{
				pathB.addPath(internalPathNode.getPath());
			}
		}

		PathNode pathNode = this.children.get(0);
		if(pathNode instanceof PathGroup)
		{
			PathGroup pathGroup = (PathGroup) pathNode;
			List<PathNode> pathNodes = pathGroup.getChildren();

			for(int i = 0; i < pathNodes.size(); i++)
			{
				Path path = pathNodes.get(i).getPath();
				path.transform(pathGroup.getTransform());

				this.pathA.addPath(path);
			}
		}
		else
		{
			pathA.set(pathNode.getPath());
		}

		resultPath.op(pathA, pathB, o);
	}

	@Override
	public Path getPath()
	{
		resultPath.reset();

		// An empty owner, or an op not listed below, returns an empty path.
		if(this.owner.isEmpty())
		{
			return resultPath;
		}

		switch(this.owner.getOp())
		{
			case MERGE:
			{
				this.mergeChildren();
				break;
			}
			case ADD:
			{
				this.applyOp(Path.Op.UNION);
				break;
			}
			case SUBTRACT:
			{
				// REVERSE_DIFFERENCE takes pathB minus pathA, so the result is the other children
				// minus the first.
				this.applyOp(Path.Op.REVERSE_DIFFERENCE);
				break;
			}
			case INTERSECT:
			{
				this.applyOp(Path.Op.INTERSECT);
				break;
			}
			case EXCLUDE_INTERSECTIONS:
			{
				this.applyOp(Path.Op.XOR);
				break;
			}
			default:
			{
				break;
			}
		}

		return resultPath;
	}
}
