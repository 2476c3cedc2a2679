/*
 * True only for annotations retained at runtime, since reflection cannot see any others.
 */
package com.syrino.android.extensions

fun <T : Annotation> Class<*>.hasAnnotation(annotationClass: Class<T>): Boolean =
    isAnnotationPresent(annotationClass)
