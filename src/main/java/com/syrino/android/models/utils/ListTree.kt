/*
 * Stores a tree flattened into one list, where each parent is followed directly by its children. A
 * child's flat slot is therefore parentIndex + 1 + childIndex. Nodes link to their parent, and
 * each parent counts its children. Those counts are what keep flat and child indexes in step, so
 * the mutators adjust them.
 */
package com.syrino.android.models.utils

import com.syrino.android.extensions.appendWithNewLine
import timber.log.Timber

class ListTree<T> : Iterable<T> {

    private val nodes = ArrayList<ListTreeNode<T>>()

    /*
     * Value Getters
     */

    operator fun get(index: Int): T {
        return nodes[index].value
    }

    operator fun get(parentIndex: Int, childIndex: Int): T {
        // For example, with a parent at 3 and children at 4 and 5, get(3, 1) reads slot 5. This
        // holds only while the earlier children have no children of their own.
        return nodes[parentIndex + 1 + childIndex].value
    }

    /*
     * Value Setters
     */

    operator fun set(index: Int, value: T) {
        nodes[index].value = value
    }

    operator fun set(parentIndex: Int, childIndex: Int, value: T) {
        nodes[parentIndex + 1 + childIndex].value = value
    }

    /*
     * Query Methods
     */

    fun convertToChildIndex(index: Int): Int {
        // For a child, steps from the first child slot over each sibling and that sibling's
        // children, counting siblings until it reaches the node. For example, with a parent at 2
        // and children at 3 and 4, index 4 gives 1. A top-level index is returned unchanged.
        if (nodes[index].parent == null) {
            return index // This index is a parent node, just return
        }

        // indexOf matches by identity because ListTreeNode does not override equals. The +1 moves
        // to the first child slot.
        val parentIndex = nodes.indexOf(nodes[index].parent) + 1
        var childIndex = 0

        var i = parentIndex

        while (nodes[i] != nodes[index] && i < size) {
            i += nodes[i].childrenCount + 1
            childIndex++
        }

        return childIndex
    }

    fun getChildrenCount(parentIndex: Int): Int {
        return nodes[parentIndex].childrenCount
    }

    fun getLastChildIndex(parentIndex: Int): Int {
        // Returns -1 when the parent has no children.
        return getChildrenCount(parentIndex) - 1
    }

    val size: Int
        get() {
            return nodes.size
        }

    override fun iterator(): Iterator<T> {
        return ListTreeIterator(this)
    }

    /*
     * Mutator Methods
     */

    fun add(value: T): Int {
        nodes.add(ListTreeNode(value, null))
        return size - 1
    }

    fun addChild(parentIndex: Int, value: T) {
        // The count is raised first so that parentIndex + count lands just after the current last
        // child. For example, a parent at 2 with one child at 3 gets the new child at 4.
        nodes[parentIndex].childrenCount++

        nodes.add(parentIndex + nodes[parentIndex].childrenCount, ListTreeNode(value, nodes[parentIndex]))
    }

    fun clear() {
        nodes.clear()
    }

    /**
     * Removes the slots from parentIndex + 1 through parentIndex + childrenCount and resets the
     * count. The first child's own children are cleared before that.
     */
    fun clearChildren(parentIndex: Int) {
        if (nodes[parentIndex].childrenCount > 0) {
            if (nodes[parentIndex + 1].childrenCount > 0) {
                clearChildren(parentIndex + 1)
            }

            nodes.subList(parentIndex + 1, parentIndex + nodes[parentIndex].childrenCount + 1).clear()

            nodes[parentIndex].childrenCount = 0
        }
    }

    /**
     * Inserts a top-level node. An index past the end appends. An index that lands on a child
     * steps back to that child's parent, so the new node goes in front of the whole family; for
     * example, with a parent at 2 and children at 3 and 4, insert(4, v) places v at 2. Returns the
     * slot actually used.
     */
    fun insert(index: Int, value: T): Int {
        var mutableIndex = index

        if (mutableIndex >= size) {
            return add(value)
        }

        if (nodes[mutableIndex].parent != null) {
            // Inserting here would cause a child to be separated from its parent, we need to find the root parent
            while (mutableIndex > 0 && nodes[mutableIndex].parent != null) {
                mutableIndex--
            }

            nodes.add(mutableIndex, ListTreeNode(value, null))
        } else {
            nodes.add(mutableIndex, ListTreeNode(value, null))
        }

        return mutableIndex
    }

    fun insertChild(parentIndex: Int, childIndex: Int, value: T) {
        // childIndex may range from 0 to the old count. A childIndex of 0 places the value right
        // after the parent and shifts existing children up by one.
        nodes[parentIndex].childrenCount++

        nodes.add(parentIndex + 1 + childIndex, ListTreeNode(value, nodes[parentIndex]))
    }

    fun removeAt(index: Int) {
        // A removed child leaves its parent with one child less.
        nodes[index].parent?.let { it.childrenCount-- }

        if (nodes[index].childrenCount > 0) {
            removeSubtree(index)
        }

        nodes.removeAt(index)
    }

    fun removeChild(parentIndex: Int, childIndex: Int) {
        // An out-of-range parent is logged and ignored. childIndex is used as given, so it has to
        // be below the parent's count.
        if (parentIndex < 0 || parentIndex >= nodes.size) {
            Timber.e("parentIndex out of bounds, index: $parentIndex, tree size: ${nodes.size}")
            return
        }

        // A parent with no children is left untouched, so the call cannot delete the slot of the
        // next entry.
        if (nodes[parentIndex].childrenCount > 0) {
            nodes.removeAt(parentIndex + 1 + childIndex)
            nodes[parentIndex].childrenCount--
        }
    }

    private fun removeSubtree(index: Int) {
        if (nodes[index].childrenCount > 0) {
            removeSubtree(index + 1)
        }

        nodes.subList(index, index + nodes[index].childrenCount).clear()
    }

    override fun toString(): String {
        val sb = StringBuilder()

        for (node in nodes) {
            // Depth is counted by following parent links up to the top, and each level indents by
            // four spaces.
            var scale = 0
            var nodeParent = node.parent

            while (nodeParent != null) {
                scale++
                nodeParent = nodeParent.parent
            }

            val indent = " ".repeat(4 * scale)
            sb.appendWithNewLine("$indent$node")
        }

        return sb.toString()
    }

    private class ListTreeIterator<T>(private val tree: ListTree<T>) : Iterator<T> {

        private var position: Int = 0

        override fun hasNext(): Boolean {
            return position < tree.size
        }

        override fun next(): T {
            // Visits every flat slot, parents and children alike, in list order.
            return tree[position++]
        }
    }

    private class ListTreeNode<T>(var value: T, val parent: ListTreeNode<T>?) {

        /**
         * Counts direct children only, and the flat index arithmetic depends on this count being
         * exact.
         */
        var childrenCount: Int = 0

        override fun toString(): String {
            return "ListTreeNode { hasParent: ${parent != null}, childrenCount: $childrenCount, value: $value }"
        }

    }
}
