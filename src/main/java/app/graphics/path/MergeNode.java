package app.graphics.path;

import app.graphics.core.model.PathSource;

/**
 * A {@link PathItem} that is also a {@link PathSource}.
 */
public interface MergeNode extends PathSource, PathItem
{

}
