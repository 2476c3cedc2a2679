/*
 * Wraps a single root KeyedTreeNode and forwards child queries and inserts to it.
 */
package com.syrino.android.models.utils

class KeyedTree<K, V>(rootKey: K, rootValue: V? = null) {

    val root: KeyedTreeNode<K, V> = KeyedTreeNode(rootKey, rootValue)

    /*
     * Query Methods
     */

    fun childrenCount(): Int {
        return root.childrenCount()
    }

    /**
     * Treats the keys as a path from the root. For keys a, b it returns the root's child a's child
     * b, or null as soon as a step is missing. first() throws when no keys are given.
     */
    fun findNodeByKeys(vararg childrenKeys: K): KeyedTreeNode<K, V>? {
        val firstKey = childrenKeys.first()
        var currentNode = root

        if (!currentNode.hasChild(firstKey)) {
            return null
        }

        for (key in childrenKeys) {
            if (!currentNode.hasChild(key)) {
                return null
            }

            currentNode = currentNode.getChild(key)!!
        }

        return currentNode
    }

    fun getChild(key: K): KeyedTreeNode<K, V>? {
        return root.getChild(key)
    }

    fun hasChild(key: K): Boolean {
        return root.hasChild(key)
    }

    /*
     * Mutator Methods
     */

    fun putChild(key: K, value: V?): KeyedTreeNode<K, V> {
        return root.putChild(key, value)
    }
}
