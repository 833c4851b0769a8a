/*
 * Builds real Paths (native graphics mode, so path operations and bounds are actually computed)
 * from 10-high rectangles. It places them before a MergePaths in an item list, lets moveChildren
 * take them, and compares the bounds of the merged path. Cases covered are add, intersect,
 * subtract in both orders, a translated group, the hidden flag, and which items moveChildren
 * removes from the list.
 */
package app.graphics.path

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import app.graphics.core.model.shape.PathOperation
import app.graphics.core.model.shape.PathOperation.Mode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** MergePaths combines the nodes before it on real Paths, by the operation's mode. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MergePathsTest {
    /**
     * A rectangle spanning x from l to r and y from 0 to 10. collectPaths does nothing, so only
     * getPath matters here.
     */
    private class Shape(l: Float, r: Float) : PathNode {
        private val path = Path().apply { addRect(l, 0f, r, 10f, Path.Direction.CW) }
        override fun getPath() = path
        override fun collectPaths(n: List<PathItem>, l: List<PathItem>) {}
    }

    private fun bounds(path: Path) = RectF().also { path.computeBounds(it, true) }

    /**
     * The merge goes last in the list, and the iterator starts past the end, so moveChildren walks
     * backwards over the earlier items.
     */
    private fun merge(mode: Mode, vararg before: PathItem, hidden: Boolean = false): RectF {
        val merge = MergePaths(PathOperation(mode, hidden))
        val items = mutableListOf(*before, merge)
        merge.moveChildren(items.listIterator(items.size))
        return bounds(merge.path)
    }

    @Test
    fun unionIntersectionAndSubtractionOfOverlappingRectangles() {
        val a = Shape(0f, 10f)
        val b = Shape(5f, 15f)
        assertEquals(RectF(0f, 0f, 15f, 10f), merge(Mode.ADD, a, b))
        assertEquals(RectF(5f, 0f, 10f, 10f), merge(Mode.INTERSECT, a, b))
        // [0,10] minus [5,15] leaves [0,5]. The reversed order leaves [10,15].
        assertEquals(RectF(0f, 0f, 5f, 10f), merge(Mode.SUBTRACT, a, b))
        assertEquals(RectF(10f, 0f, 15f, 10f), merge(Mode.SUBTRACT, b, a))
        val moved = PathGroup(listOf(Shape(0f, 10f)), Matrix().apply { setTranslate(8f, 0f) })
        // The group translates its [0,10] child by 8 to [8,18]; intersected with [0,10], that
        // gives [8,10].
        assertEquals(RectF(8f, 0f, 10f, 10f), merge(Mode.INTERSECT, a, moved))
        // The same inputs that add up to [0,15] give an empty path once the operation is hidden.
        assertTrue(merge(Mode.ADD, a, b, hidden = true).isEmpty)
    }

    @Test
    fun moveChildrenTakesEarlierNodesNearestFirst() {
        val a = Shape(0f, 10f)
        val b = Shape(5f, 15f)
        val after = Shape(20f, 30f)
        val merge = MergePaths(PathOperation(Mode.MERGE, false))
        val items = mutableListOf<PathItem>(a, b, merge, after)
        merge.moveChildren(items.listIterator(items.size))
        // Children come nearest first (b before a). The items before the merge are removed, and
        // the item after it stays.
        assertEquals(listOf<PathNode>(b, a), merge.children)
        assertEquals(listOf<PathItem>(merge, after), items)
        assertEquals(RectF(0f, 0f, 15f, 10f), bounds(merge.path))

        // A merge that is not in the list takes nothing, and the list is left as it was.
        val absent = MergePaths(PathOperation(Mode.MERGE, false))
        val others = mutableListOf<PathItem>(a, b)
        absent.moveChildren(others.listIterator(others.size))
        assertTrue(absent.children.isEmpty())
        assertEquals(listOf<PathItem>(a, b), others)
    }
}
