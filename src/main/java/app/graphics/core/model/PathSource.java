package app.graphics.core.model;

/**
 * Marks a source of paths; it declares no members of its own.
 */
public interface PathSource
{

}
