package com.syrino.android.models.utils

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Process-unique ids: strings for models and fragment result requests, and request codes for
 * activity results (kept in the 16 bits that startActivityForResult allows).
 */
object IdFactory
{
    private const val MAX_REQUEST_CODE = 0xFFFF

    private val nextId = AtomicLong(1)
    private val nextRequestCode = AtomicInteger(1)

    @JvmStatic
    fun generate(): String = nextId.getAndIncrement().toString()

    /** An id naming the owner, e.g. "ProfileFragment:42"; owner may be an object or a class. */
    @JvmStatic
    fun generate(owner: Any): String
    {
        val name = if (owner is Class<*>) owner.simpleName else owner.javaClass.simpleName
        return "$name:${generate()}"
    }

    @JvmStatic
    fun generateUuid(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun generateActivityResultRequestCode(): Int =
        nextRequestCode.getAndUpdate { if (it >= MAX_REQUEST_CODE) 1 else it + 1 }
}
