package app.graphics.core.model.shape;

/**
 * Describes a merge-paths shape: how its child paths are combined, and whether it is hidden.
 */
public class PathOperation
{
	public enum Mode
	{
		MERGE,
		ADD,
		SUBTRACT,
		INTERSECT,
		EXCLUDE_INTERSECTIONS
	}

	private final Mode mode;
	/**
	 * When true, isEmpty reports the operation as empty whatever its mode.
	 */
	private final boolean hidden;

	public PathOperation(final Mode mode, final boolean hidden)
	{
		this.mode = mode;
		this.hidden = hidden;
	}

	/**
	 * Returns the constructor's mode unchanged; the constructor does not check it for null.
	 */
	public Mode getOp()
	{
		return this.mode;
	}

	/**
	 * A hidden operation is empty: it yields an empty path.
	 */
	public boolean isEmpty()
	{
		return this.hidden;
	}

	/**
	 * Called once before the operation is used. The description is immutable, so there is
	 * nothing to set up.
	 */
	public void prepare()
	{
	}
}
