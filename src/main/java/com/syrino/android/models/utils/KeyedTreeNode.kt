/*
 * A tree node that owns a hash map of its direct children, keyed by each child's key. Helpers test
 * or collect which of several keys exist among those children.
 */
package com.syrino.android.models.utils

@Suppress("MemberVisibilityCanBePrivate")
class KeyedTreeNode<K, V>(val key: K, var value: V?) {

    val children = HashMap<K, KeyedTreeNode<K, V>>()

    /**
     * A keyed tree node currently does not track its parent, so this is always null.
     */
    val parent: KeyedTreeNode<K, V>? = null

    /*
     * Query Methods
     */

    fun childrenCount(): Int {
        return children.size
    }

    /**
     * Keeps the caller's argument order and repeats duplicate keys. Only direct children are
     * checked.
     */
    fun findAnyChildrenKeys(vararg keys: K): List<K> {
        val foundKeys = mutableListOf<K>()

        for (key in keys) {
            if (hasChild(key)) {
                foundKeys.add(key)
            }
        }

        return foundKeys
    }

    fun getChild(key: K): KeyedTreeNode<K, V>? {
        return children[key]
    }

    fun hasAnyChild(vararg keys: K): Boolean {
        for (key in keys) {
            if (hasChild(key)) return true
        }

        return false
    }

    fun hasChild(key: K): Boolean {
        return children.containsKey(key)
    }

    /*
     * Mutator Methods
     */

    fun putChild(key: K, value: V?): KeyedTreeNode<K, V> {
        // Always builds a fresh node, so putting an existing key replaces that child and drops its
        // whole subtree.
        val node = KeyedTreeNode(key, value)

        children[key] = node

        return node
    }
}
