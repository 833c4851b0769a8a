package app.graphics.path;

import android.graphics.Path;

/**
 * A {@link PathItem} that provides a {@link Path}.
 */
public interface PathNode extends PathItem
{
	/**
	 * MergePaths may transform the returned Path in place.
	 */
	Path getPath();
}
