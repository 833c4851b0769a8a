package app.graphics.path;

import java.util.ListIterator;

/**
 * Path子项容器接口，如{@link MergePaths}.
 */
public interface ChildCollector
{
	/**
	 * Takes the path children that precede this collector out of the content list
	 * and adds them to its own children list.
	 */
	void moveChildren(ListIterator<PathItem> paths);
}
