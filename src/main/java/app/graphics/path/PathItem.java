package app.graphics.path;

import java.util.List;

/**
 * An element of a path tree; containers such as {@link MergePaths} pass the two item lists on to
 * their children.
 */
public interface PathItem
{
	/**
	 * Containers forward both lists to every child unchanged.
	 */
	void collectPaths(List<PathItem> n, List<PathItem> l);
}
